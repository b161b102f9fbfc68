/*
 * Data bean for a car order: places, coordinates, times, prices, the requested driver and service
 * options. It is held as plain fields with getters and setters and has no logic or validation.
 * Order and boarding times are java.sql.Date objects, while the other time values are plain
 * Strings. Coordinates are doubles and money values are floats.
 */
package com.alrivel.bean;

import java.sql.Date;

/**
 * 下单类
 */
public class Order {
	/**
	 * A plain int with no range check, as are cartype, state and methods; any value a caller sets
	 * is kept.
	 */
	private int type;
	private Date djtime;//订单时间
	private String start; //出发地
	private String end; //目的地
	/**
	 * java.sql.Date is the SQL DATE subclass of java.util.Date, not the general-purpose type.
	 */
	private Date dstime ; //上车时间
	private int cartype;
	private float tip; //附加费
	private String Talk; //留言
	private float paytype; //支付方式
	private String udid; //用户id
	private String ddid; //订单id
	private String uid; //请求帮你司机id
	/**
	 * Coordinates default to 0.0, so an order whose coordinates were never set can't be told apart
	 * from one at latitude or longitude zero.
	 */
	private double elat;
	private double elon;
	private int state;
	private double slat; //始终点经维度
	private double slon;
	/**
	 * Holds a reference, so changes made later to the Driver passed to setDriver show through this
	 * order.
	 */
	private Driver driver; //所请求司机信息
	/**
	 * Stored as a float, as is pay, so amounts carry binary rounding; for example 0.1f is not
	 * exactly one tenth.
	 */
	private float budget; //本次消费总金额
	private float pay; //d付款
	private String dcyy;
	private int methods;
	private String usedays;//包日
	private String flight; //航班号
	private String lgtime;//乘坐列车时间
	/**
	 * uftime and lgtime have setters only, so these values can be written but never read back
	 * from this class.
	 */
	private String uftime;//实际用车时间
	private String uctime;//客户用车时间
	private String xctype; //是否需要型车号
	private String xcarno; //型车牌号
	private String xcar; //是否需要型车
	private String demand; //服务要求
	private String ctype;	
	
	public String getUctime(){
		return uctime;
	}
	public void setUctime(String uctime){
		this.uctime = uctime;
	}
	public void setLgtime(String lgtime){
		this.lgtime = lgtime;
	}
	public void setUftime(String uftime){
		this.uftime = uftime;
	}
	
	public String getCtype(){
		return ctype;
	}
	public void setCtype(String ctype){
		this.ctype = ctype;
	}
	
	public String getDemand(){
		return demand;
	}
	public void setDemand(String demand){
		this.demand = demand;
	}
	public String getXctype(){
		return xctype;
	}
	public void setXctype(String xctype){
		this.xctype = xctype;
	}
	public String getXcarno(){
		return xcarno;
	}
	public void setXcarno(String xcarno){
		this.xcarno = xcarno;
	}
	public String getXcar(){
		return xcar;
	}
	public void setXcar(String xcar){
		this.xcar = xcar;
	}
	/**
	 * The field is capitalized, but the accessors are getTalk and setTalk.
	 */
	public String getTalk() {
		return Talk;
	}

	public void setTalk(String Talk) {
		this.Talk = Talk;
	}
	
	public double getSlat() {
		return slat;
	}

	public void setSlat(double slat) {
		this.slat = slat;
	}
	
	public double getSlon() {
		return slon;
	}

	public void setSlon(double slon) {
		this.slon = slon;
	}
	
	public double getElat() {
		return elat;
	}

	public void setElat(double elat) {
		this.elat = elat;
	}
	
	public double getElon() {
		return elon;
	}

	public void setElon(double elon) {
		this.elon = elon;
	}
	
	public Driver getDriver() {
		return driver;
	}

	/**
	 * Stores the caller's object as is; nothing here copies it or checks it for null.
	 */
	public void setDriver(Driver driver) {
		this.driver = driver;
	}
	public String getDcyy() {
		return dcyy;
	}

	public void setDcyy(String dcyy) {
		this.dcyy = dcyy;
	}
	
	public String getDdid() {
		return ddid;
	}

	public void setDdid(String ddid) {
		this.ddid = ddid;
	}
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * Returns the stored Date object itself, as getDjtime does, so a caller that mutates it
	 * changes this order's value.
	 */
	public Date getDstime() {
		return dstime;
	}

	public void setDstime(Date dstime) {
		this.dstime = dstime;
	}

	public Date getDjtime() {
		return djtime;
	}

	public void setDjtime(Date djtime) {
		this.djtime = djtime;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}
    
	public int getCartype() {
		return cartype;
	}

	public void setCartype(int cartype) {
		this.cartype = cartype;
	}

	public float getTip() {
		return tip;
	}

	public void setTip(float tip) {
		this.tip = tip;
	}
	public int getMethods() {
		return methods;
	}

	public void setMethods(int methods) {
		this.methods = methods;
	}
	public String getUsedays(){
		return usedays;
	}
	public void setUsedays(String usedays){
		this.usedays = usedays;
	}
	public String getFlight(){
		return flight;
	}
	public void setFlight(String flight){
		this.flight = flight;
	}
	
	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
	
	public String getUdid() {
		return udid;
	}

	public void setUdid(String udid) {
		this.udid = udid;
	}
	
	public float getBudget() {
		return budget;
	}

	/**
	 * budget and pay are independent fields; nothing here derives one from the other or keeps them
	 * consistent.
	 */
	public void setBudget(float budget) {
		this.budget = budget;
	}
	
	public float getPay() {
		return pay;
	}

	public void setPay(float pay) {
		this.pay = pay;
	}
	
	public float getPaytype() {
		return paytype;
	}

	/**
	 * Takes and keeps a float, matching the field's type.
	 */
	public void setPaytype(float paytype) {
		this.paytype = paytype;
	}
}
