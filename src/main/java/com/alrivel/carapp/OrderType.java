/*
 * Six order kinds, each bound to a fixed integer id running from 1 to 6.
 */
package com.alrivel.carapp;

public enum OrderType {

	T_Sjsd(1), T_Yyyc(2), T_Ctyc(3), T_Lybc(4),T_Jcjs(5), T_Swzc(6);

	/** 类型 */
	private final int Id;

	private OrderType(int id) {
		this.Id = id;
	}

	public int getId() {
		return this.Id;
	}

}
