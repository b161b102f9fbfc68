/*
 * Declares the account calls the app makes to its server. Each call returns a reply code string
 * for callers to compare against fixed codes, except getinfo, which returns a Custom.
 */
package com.alrivel.dao;

import com.alrivel.bean.Custom;

public interface RegisteredDao {

	String register(String name, String vifcode, String password);
	String UserRegistration(String user, String uid, String password,String name,String phone,String sex);
	String changPwd(String uid, String upid, String password);
	String checkVercode(String vctype, String vercode,String phone);
	
	String sendMessageCode(String vctype,String phone);
	
	/**
	 * 获取个人信息
	 * @param uid
	 * @return
	 */
	Custom getinfo(String uid,String upid);
	String updatebaseinfo(String uid,String upid,String name,String phone,String sex);
	/**
	 * 注销登录
	 */
	String logout(String uid);

}
