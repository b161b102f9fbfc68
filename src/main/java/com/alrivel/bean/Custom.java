/*
 * Holds one passenger's account, profile and counters. The identity fields (uid, upid, user,
 * password) can only be given through the four-argument constructor and have getters but no
 * setters. Profile fields (phone, name, sex) and counters (vip level, experience, score,
 * reputation, ride count) can be read and changed freely.
 */
package com.alrivel.bean;

/**
 * 乘客类
 */
public class Custom {
	private String uid; //用户id
	private String upid; //手机串号
	private String user; //用户名
	private String password; //密码
	private String phone; //电话
	private String name; //姓名
	private int sex; //性别
	private int vip; //会员等级
	private float exp; //经验
	private int score; //积分
	private float rep; //信誉
	private int sum; //叫车次数

	/**
	 * Leaves every String field null and every number 0, so fields not set afterwards read as null
	 * or 0.
	 */
	public Custom() {
	}

	/**
	 * Fills only the four identity fields; the profile fields and counters stay null or 0 until
	 * their setters are called.
	 */
	public Custom(String uid, String upid, String user, String password) {
		this.uid = uid;
		this.upid = upid;
		this.user = user;
		this.password = password;
	}

	public String getUid() {
		return uid;
	}
	public String getUpid() {
		return upid;
	}
	public String getUser() {
		return user;
	}
	public String getPassword() {
		return password;
	}

	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public int getVip() {
		return vip;
	}
	public void setVip(int vip) {
		this.vip = vip;
	}
	public float getExp() {
		return exp;
	}
	public void setExp(float exp) {
		this.exp = exp;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public float getRep() {
		return rep;
	}
	public void setRep(float rep) {
		this.rep = rep;
	}
	public int getSum() {
		return sum;
	}
	public void setSum(int sum) {
		this.sum = sum;
	}
}
