package com.alrivel.dao;

import com.alrivel.bean.Ads;

import java.util.List;

/**
 * 广告接口
 */
public interface AdsDao {
	/**
	 * 获取广告列表
	 * @return 返回广告列表
	 * @throws Exception(不能正常获取则抛出异常)
	 */
	public List<Ads> getList() throws Exception;
	
}
