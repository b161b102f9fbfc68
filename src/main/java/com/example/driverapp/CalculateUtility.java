package com.example.driverapp;

import java.math.BigDecimal;

public class CalculateUtility 
{

	/**
	 * 根据车型和路程计算费用
	 * @param cartype 车型
	 * @param distance距离  单位米
	 * @return 费用结果 单位元 小数点后两位
	 */
	public static float calculateRentPrice(int cartype,float distance)
	{
		float cost = 0;
		
		// Example: cartype 2 over 5000 m costs 10 + 5 * 2.8 = 24.00. Any cartype not listed costs
		// 0.
		if(( cartype == 1) || (cartype == 0))
			cost = 10 + (distance/1000)*2f;
		else if(cartype == 2)
			cost = 10 + (distance/1000)*2.8f;
		else if(cartype == 3)
			cost = 10 + (distance/1000)*4f;
		else if(cartype == 4)
			cost = 20 + (distance/1000)*5f;
		else if(cartype == 5)
			cost = 30 + (distance/1000)*5.5f;

		cost = round(cost);
		
		return cost;
	}
	
	/**
	 * 四舍五入  保留两位小数
	 * @param money
	 * @return
	 */
	public static float round(float money){
		// Going through Float.toString rounds the value as it is printed, not its binary
		// expansion.
		BigDecimal bg = new BigDecimal(Float.toString(money));
		return bg.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
	}
}
