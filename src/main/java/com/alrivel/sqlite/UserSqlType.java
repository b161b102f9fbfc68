/*
 * Holds one user row as public text fields plus an integer ID, which stays -1 unless
 * User_SqlHelper filled it from the _id column while reading.
 */
package com.alrivel.sqlite;

public class UserSqlType
{
	
	// 未初始化用户
	public UserSqlType()
	{
	}
	
	// ID
	public int ID = -1;	
	// 用户编号
	public String uid;
	// 用户名称
	public String name;
	// 用户电话
	public String phone;	
	// 性别
	public String sex;	
	// 是否vip用户
	public String vip;		
	// 经验
	public String exp;		
	//积分
	public String score;		
	//好评度
	public String rep;	
	//使用次数
	public String sum;		
	//账号
	public String userAccount;	
	//账户余额
	public String balance;	
	//当前状态
	public String nowState;	
	
	// 添加字符串描述
	public String toString()
	{
		// Each field is appended with its label even when null, which prints as "null", and the
		// trailing separator is kept.
		String result = "";
		
		result += "ID："+ID+"，";					
		result += "用户编号："+uid+"，";
		result += "用户名称："+name+"，";
		result += "用户电话："+phone+"， ";
		result += "性别："+sex+"， ";
		result += "vip："+vip+"， ";
		result += "经验："+exp+"，";
		result += "积分："+score+"，";
		result += "好评度："+rep+"， ";
		result += "使用次数："+sum+"，";
		result += "账号："+userAccount+"，";
		result += "帐户余额："+balance+"， ";
		result += "当前状态："+nowState+"， ";

		return result;
	}
}
