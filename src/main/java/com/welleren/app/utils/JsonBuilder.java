/*
 * Converts between Java objects and JSON through one shared Gson instance created once in a static
 * block. toJsonString serializes any object. toObject parses a single JSON object. toObjectArray
 * parses a JSON array one element at a time. Parse failures are printed and sent through
 * CommonMethodReqUtil.uploadErrLog.
 */
package com.welleren.app.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * json帮助类
 * 
 */
public class JsonBuilder {

	private static Gson mGson;

	static {
		mGson = new Gson();
	}

	/**
	 * 将传入的对象序列成JSON字符串
	 * 
	 * @param obj
	 * @return
	 */
	public static String toJsonString(Object obj) {
		return mGson.toJson(obj);
	}

	/**
	 * 将JSON字符串转化成相应的对象
	 * 
	 * @param jsonStr
	 * @param clazz
	 * @return
	 */
	public static <T> T toObject(String jsonStr, Class<T> clazz) {
		T obj = null;
		// Empty input does not give null: a fresh instance is built with the class's no-argument
		// constructor, and null is returned only if that construction fails.
		if (TextUtils.isEmpty(jsonStr) || clazz == null) {
			try {
				obj = clazz.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
				CommonMethodReqUtil.getInstance().uploadErrLog(e);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				CommonMethodReqUtil.getInstance().uploadErrLog(e);
			}
		} else {
			obj = mGson.fromJson(jsonStr, clazz);
		}

		return obj;
	}

	/**
	 * 将JSON数组字符串转成对应的数组对象
	 * 
	 * @param jsonStr
	 * @param clazz
	 * @return
	 */
	public static <T> List<T> toObjectArray(String jsonStr, Class<T> clazz) {
		if (!TextUtils.isEmpty(jsonStr) && clazz != null) {
			try {
				JSONArray jsonArray = new JSONArray(jsonStr);
				int arrayLength = jsonArray.length();
				List<T> retList = new ArrayList<T>(arrayLength);
				for (int i = 0; i < arrayLength; i++) {
					// Each element is re-read as a JSON string and parsed on its own, so one Gson
					// call handles one element of type T.
					String jsonObjStr = jsonArray.getString(i);
					T obj = mGson.fromJson(jsonObjStr, clazz);
					retList.add(obj);
				}
				return retList;
			} catch (JSONException e) {
				e.printStackTrace();
				CommonMethodReqUtil.getInstance().uploadErrLog(e);
			}
		}
		// Empty input, a null class or invalid array JSON all give an empty list rather than null.
		return new ArrayList<T>();
	}

}
