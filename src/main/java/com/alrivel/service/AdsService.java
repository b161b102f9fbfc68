/*
 * Turns ad data held in static SAXXMLHandler lists into Ads objects, and caches ad images as local
 * files. getList pairs the picture and priority lists by index. getImage maps a URL to a cache
 * file and downloads it over HTTP only when that file is missing.
 */
package com.alrivel.service;

import android.net.Uri;

import com.alrivel.bean.Ads;
import com.alrivel.dao.AdsDao;
import com.alrivel.utils.MD5;
import com.alrivel.utils.SAXXMLHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片广告服务访问实现
 */
public class AdsService extends BaseService implements AdsDao {

	private static final String TAG = "AdsService";
	
	/*
	 * 图片广告数据列表存储
	 */
	@Override
	public List<Ads> getList() throws Exception {
		List<Ads> adsList = new ArrayList<Ads>();
		// Both lists are read at index i, so Prioritydate needs at least as many entries as
		// Bitmapdate, or get(i) throws.
		for (int i = 0; i < SAXXMLHandler.Bitmapdate.size(); i++) {
			Ads ads = new Ads();
			ads.setPicture(SAXXMLHandler.Bitmapdate.get(i));
			
			System.out.println("bbbbbbbbbbbb"+SAXXMLHandler.Bitmapdate.get(i));
			
			String priority = SAXXMLHandler.Prioritydate.get(i);
			// Priority text is parsed as a decimal integer; non-numeric text throws
			// NumberFormatException out of getList.
			Integer prio = new Integer(priority);
			ads.setPriority(prio);
			adsList.add(ads);
		}

		return adsList;
	}
	
	
	public static Uri getImage(String path,File saveDir)throws Exception{
		Uri uri;
		// The cache name is the MD5 of the whole URL plus the text from its last dot, e.g. a path
		// ending "b.png" gives "<md5>.png"; a path with no dot makes substring(-1) throw.
		File file = new File(saveDir,MD5.getMD5(path)+path.substring(path.lastIndexOf(".")));
		if(file.exists()){
			uri=Uri.fromFile(file);
		}else{
			HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			// Any status other than 200 returns null and writes no file.
			if(conn.getResponseCode()==200){
				// 先写入临时文件，读完整后才改名，中断的下载不会留在缓存里
				File part = new File(saveDir, file.getName() + ".part");
				InputStream inStream = conn.getInputStream();
				FileOutputStream outStream = new FileOutputStream(part);
				try {
					byte buffer[] = new byte[1024];
					int len = 0;
					while((len = inStream.read(buffer))!=-1){
						outStream.write(buffer, 0, len);
					}
				} finally {
					inStream.close();
					outStream.close();
				}
				part.renameTo(file);
				uri=Uri.fromFile(file);
			}else{
				uri=null;
			}
		}
		return uri;
	}
}
