/*
 * Holds the SDK's entry state in one lazily created instance: the method, base URL, WeChat id and
 * request parameters. It also holds static flags that pages share. The flags belong to the class,
 * not the instance, so their values persist across getInstance calls. getFullUrl builds page
 * addresses from the base URL (DEFAULT_BASE_URL when unset or empty), a path and the parameters as
 * a key-sorted query string.
 */
package com.ixremex.hfaxsdk.core;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * SDK状态：入口参数(method, baseurl, wxid 及其余请求参数)与页面间共享的标志
 */
public class AppState {
    /** 未传 baseurl 时使用的SDK页面地址 **/
    public static final String DEFAULT_BASE_URL = "https://hfax.example";
    /** 0 页面进度条，1 加载对话框 **/
    public static int progressStyle = 0;
    /** 下次 onRestart 时结束页面 **/
    public static boolean finishOnRestart = false;
    /** "other" 入口的页面路径 **/
    public static String otherEntryPath = "";
    public static boolean isPopToEntry = false;
    public static boolean isExit = false;

    private static AppState instance;

    private String method;
    private String baseUrl;
    private String wxId;
    private HashMap<String, Object> params = new HashMap<String, Object>();

    /**
     * Synchronized so that two threads calling this for the first time cannot each create a
     * separate instance.
     */
    public static synchronized AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getBaseUrl() {
        // An empty string falls back to the default just as null does.
        return TextUtils.isEmpty(baseUrl) ? DEFAULT_BASE_URL : baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getWxId() {
        return wxId;
    }

    public void setWxId(String wxId) {
        this.wxId = wxId;
    }

    /**
     * 分享使用的微信 appid
     */
    public String getShareId() {
        // Returns the same field as getWxId; there is no separate share id.
        return wxId;
    }

    /**
     * Returns the live map, so a caller's changes show up in later getFullUrl results.
     */
    public HashMap<String, Object> getParams() {
        return params;
    }

    public void setParams(HashMap<String, Object> params) {
        // Null becomes an empty map, so getFullUrl can always iterate params.
        this.params = params == null ? new HashMap<String, Object>() : params;
    }

    /**
     * baseUrl + path，再以 query 附上入口参数(按 key 排序，null 为空值)
     */
    public String getFullUrl(String path) {
        StringBuilder url = new StringBuilder(getBaseUrl());
        if (path != null) {
            url.append(path);
        }
        char sep = url.indexOf("?") < 0 ? '?' : '&';
        // The TreeMap copy sorts the keys without reordering params itself. A null key in params
        // would make this copy throw NullPointerException, because TreeMap's natural ordering
        // rejects null keys.
        for (Map.Entry<String, Object> entry : new TreeMap<String, Object>(params).entrySet()) {
            url.append(sep).append(encode(entry.getKey())).append('=')
                    .append(entry.getValue() == null ? "" : encode(String.valueOf(entry.getValue())));
            sep = '&';
        }
        return url.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
