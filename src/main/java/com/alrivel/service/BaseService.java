/*
 * Holds the server base address that the service classes prefix to their request paths.
 */
package com.alrivel.service;

/**
 * 服务基类
 */
public class BaseService {
	
	public static final String URL = "http://www.carservice.example:6670"; //服务器地址
}
