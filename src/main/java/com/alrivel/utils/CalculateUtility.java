/*
 * Computes a ride fare from a car type and a distance, using per-kilometre and base prices held in
 * SAXXMLHandler's parsed lists, then rounds the fare to two decimals.
 */
package com.alrivel.utils;

import java.math.BigDecimal;

public class CalculateUtility {
	/**
	 * 运价计算器
	 */
	public static float calculateRentPrice(int cartype, float distance) {
		
		float mp = 0;
		float sp = 0;
		// Car types 1–5 select list indexes 0–4; any other type leaves both prices at zero, so the
		// fare is 0.
		if (cartype == 1) {
			mp = Float.parseFloat(SAXXMLHandler.mpDate.get(0));
			sp = Float.parseFloat(SAXXMLHandler.spDate.get(0));
		} else if (cartype == 2) {
			mp = Float.parseFloat(SAXXMLHandler.mpDate.get(1));
			sp = Float.parseFloat(SAXXMLHandler.spDate.get(1));
		} else if (cartype == 3) {
			mp = Float.parseFloat(SAXXMLHandler.mpDate.get(2));
			sp = Float.parseFloat(SAXXMLHandler.spDate.get(2));
		} else if (cartype == 4) {
			mp = Float.parseFloat(SAXXMLHandler.mpDate.get(3));
			sp = Float.parseFloat(SAXXMLHandler.spDate.get(3));
		} else if (cartype == 5) {
			mp = Float.parseFloat(SAXXMLHandler.mpDate.get(4));
			sp = Float.parseFloat(SAXXMLHandler.spDate.get(4));
		}
		// Distance is divided by 1000, so it is taken in metres: 2500 with mp 3 and sp 10 gives
		// 17.5.
		float price = (distance / 1000 * mp) + sp;
		System.out.println("price==" + price);

		return round(price);
	}

	public static float round(float value) {
		// Going through Float.toString rounds the printed decimal, so 2.345 becomes 2.35 half-up.
		return new BigDecimal(Float.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP)
				.floatValue();
	}
}
