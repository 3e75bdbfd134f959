/*
 * Static helpers that parse a JSON string and read one top-level key, returning a default when the
 * key is absent.
 */
package com.ixremex.hfaxsdk.util;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json 操作工具类
 */
public class JsonUtils {
    // 获取json  value
    public static int getInt(String data, String key) throws JSONException {
        JSONObject object = new JSONObject(data);
        // An absent key yields 0, so a stored 0 and a missing key look the same.
        if (object.has(key)) return object.getInt(key);
        return 0;
    }

    public static String orDefaultJson(String data) {
        // Null or empty input becomes "{}", which the getters parse without throwing.
        return TextUtils.isEmpty(data) ? "{}" : data;
    }

    // 获取json  value
    public static String getString(String data, String key) throws JSONException {
        JSONObject object = new JSONObject(data);
        if (object.has(key)) return object.getString(key);
        return "";
    }

    public static JSONObject getJSONObject(String data, String key) throws JSONException {
        // Unlike the other getters, null data returns null instead of being parsed.
        if (null != data) {
            JSONObject object = new JSONObject(data);
            if (object.has(key)) {
                return object.getJSONObject(key);
            }
        }
        return null;
    }


}
