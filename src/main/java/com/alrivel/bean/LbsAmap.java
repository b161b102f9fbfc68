/*
 * Holds one place in the place list: name, district, district code, and latitude and longitude.
 * The coordinates are kept as the strings read from text, so callers can pass them on as-is;
 * anyone who needs numbers must parse them.
 */
package com.alrivel.bean;

/**
 * 地图搜索结果类
 */
public class LbsAmap {
	private String name; //名称
	private String district; //区域
	private String adcode; //区域编码
	private String lat; //纬度
	private String lon; //经度

	public String getName() {
		return name;
	}
	public String getDistrict() {
		return district;
	}
	public String getAdcode() {
		return adcode;
	}
	public String getLat() {
		return lat;
	}
	public String getLon() {
		return lon;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setDistrict(String district) {
		this.district = district;
	}
	public void setAdcode(String adcode) {
		this.adcode = adcode;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public void setLon(String lon) {
		this.lon = lon;
	}
}
