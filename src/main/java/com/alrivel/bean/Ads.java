/*
 * Holds one picture advertisement: the picture's address and its priority. The priority can be set
 * but not read back through this class.
 */
package com.alrivel.bean;

/**
 * 图片广告类
 */
public class Ads {
	private String picture; //图片地址
	private int priority; //优先级

	public String getPicture() {
		return picture;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
}
