/*
 * Holds the driver who took an order: id, name, phone, plate, car and car type, and reputation.
 * The class has setters only, so its fields can be filled but not read back through its own
 * methods.
 */
package com.alrivel.bean;

/**
 * 接单司机类
 */
public class Driver {
	private String udid; //司机id
	private String name; //姓名
	private String phone; //电话
	private String carnum; //车牌号
	private String car; //车型
	private String cartype; //车型id
	private float rep; //信誉

	public void setUdid(String udid) {
		this.udid = udid;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setCarnum(String carnum) {
		this.carnum = carnum;
	}
	public void setCar(String car) {
		this.car = car;
	}
	public void setCartype(String cartype) {
		this.cartype = cartype;
	}
	public void setRep(float rep) {
		this.rep = rep;
	}
}
