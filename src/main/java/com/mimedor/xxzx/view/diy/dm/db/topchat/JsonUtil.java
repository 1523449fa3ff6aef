/*
 * Thin wrappers over fastjson for turning objects into JSON text and back; all but getJsonAndThrow
 * catch and print any exception, then return "" or null.
 */
package com.mimedor.xxzx.view.diy.dm.db.topchat;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 *   功能简述   JSON的处理工具
 */
public class JsonUtil {

	/**
	 * 获取JSON字符串
	 **/
	public static String getJson(Object o) {
		try {
			return JSON.toJSONString(o);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 根据json串获取对象模型的集合
	 **/
	public static <T> List<T> getArray(String json, Class<T> clazz) {
		List<T> list = null;
		try {
			list = JSON.parseArray(json, clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 根据json串获取对象模型
	 **/
	public static <T> T getObject(String json, Class<T> clazz) {
		T obj = null;
		try {
			obj = JSON.parseObject(json, clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}
	
	/**
	 * 获取JSON字符串（会抛出异常）
	 **/
	public static String getJsonAndThrow(Object o) {
		// Unlike getJson, errors from serialization reach the caller.
		return JSON.toJSONString(o);
	}

}
