/*
 * Holds one car row; ID stays -1 unless CarManger_SqlHelper filled it from the _id column.
 */
package com.alrivel.sqlite.order;

public class OrderqlType
{
	
	// 默认构造函数
	public OrderqlType()
	{
	}
	
	// ID
	public int ID = -1;	
	// 车牌号码
	public String carnum;	
	// 车品牌型号
	public String cartype;	
	// 添加字符串描述
	public String toString()
	{
		String result = "";	
		result += "ID："+ID+"，";					
		result += "车牌号码："+carnum+"，";
		result += "车品牌型号："+cartype+"，";

		return result;
	}
}
