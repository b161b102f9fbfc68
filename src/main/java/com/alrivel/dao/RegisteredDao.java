package com.alrivel.dao;

import com.alrivel.bean.Custom;

public interface RegisteredDao {

	String register(String phone, String pwd, String vercode);
	String UserRegistration(String phone, String pwd, String vercode,String username,String gender,String authid);
	String changPwd(String phone, String newpwd, String vercode);
	String checkVercode(String phone, String vercode,String type);
	
	String sendMessageCode(String phone,String type);
	
	/**
	 * 获取个人信息
	 * @param conTour
	 * @return
	 */
	Custom getinfo(String conTour,String id);
	/**
	 * Returns a status string. UserInfoActivity treats "us_ds" as success and "us_de" as failure.
	 */
	String updatebaseinfo(String uid,String upid,String name,String phone,String sex);
	/**
	 * 注销登录
	 */
	String logout(String uid);

}
