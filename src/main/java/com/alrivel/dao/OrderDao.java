package com.alrivel.dao;

import com.alrivel.bean.Order;

/**
 * 订单类
 */
public interface OrderDao {
	/**
	 * 修改订单状态
	 * @param ddid 订单号
	 * @param uid 修改人的id
	 * @param FranchiUID 订单选中的收费店id
	 * @return 返回修改的结果
	 */
	String setResponse(String ddid,String uid,String FranchiUID);
	/**
	 * 取消我的叫车
	 * @param ddid 订单号
	 * @param uid 修改人的id
	 * @param opuid 操作人id(取消订单操作此id与uid相同)
	 * @return 返回修改的结果
	 */
	String conFirmLeavetaxi(String ddid,String uid,String opuid,String State);
	/**
	 * 发布确认上车
	 * @param ddid 订单号
	 * @param uid 修改人的id
	 * @return 返回修改的结果
	 */
	String conFirmonTaxi(String ddid,String uid);
	/**
	 * 获取指定类型的客户订单
	 * @param getContTour (订单的状态 0、已预约 1、已上车 2、已收费 3、已评价 4、已取消)
	 * @param uid 指定人，指定类型的订单
	 * @return 返回此人此状态的订单
	 */
	Order getCustomSelfOrder(int getContTour,String uid);
	/**
	 * 通过订单号主动取消订单
	 * @param order 要取消订单的对象，属性有订单号，以及订单状态
	 * @return 返回修改的结果
	 */
	String cancelOrderByCustomer(Order order);
	/**
	 * 通过订单号获取订单状态
	 * @param ddid 订单号
	 * @return 返回此订单状态
	 */
	String getOrderStateByDdid(String ddid);
	/**
	 * 创建直接叫车的订单
	 * @param order 订单的信息
	 * @return  返回此订单的反馈状态
	 */
	String createorder(Order order);
}
