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
	 * @param rep 评分
	 * @return 返回修改的结果
	 */
	String setResponse(String uid,String ddid,String rep);
	/**
	 * 取消我的叫车
	 * @param ddid 订单号
	 * @param uid 修改人的id
	 * @param pay 支付金额
	 * @param paytype 支付方式
	 * @return 返回修改的结果
	 */
	String conFirmLeavetaxi(String uid,String ddid,String pay,String paytype);
	/**
	 * 发布确认上车
	 * @param ddid 订单号
	 * @param uid 修改人的id
	 * @return 返回修改的结果
	 */
	String conFirmonTaxi(String uid,String ddid);
	/**
	 * 获取指定类型的客户订单
	 * @param type 订单类型
	 * @param uid 指定人，指定类型的订单
	 * @return 返回此人此状态的订单
	 */
	Order getCustomSelfOrder(int type,String uid);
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
