package com.alrivel.dao;

import com.alrivel.bean.Custom;

/**
 * 用户类
 */
public interface CustomDao {
	/**
	 * 登录操作并返回值
	 * @param custom 客户对象，传入username和password
	 * @return 提示语:login_login，如 lu_ls
	 */
	String login(Custom custom);
}
