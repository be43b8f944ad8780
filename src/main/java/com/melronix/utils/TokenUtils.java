/*
 * Builds request signatures and reads query parameters. generateSign reduces the URL to scheme,
 * host and path, tags the method, and appends the sorted parameters from queryParams. It then
 * lowercases the result, adds the KeyConfig server key and hashes twice with SafeTools.md5, adding
 * the key again between the two hashes.
 */
package com.melronix.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.melronix.config.KeyConfig;

import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class TokenUtils {

    private static final String TAG = "TokenUtils";

    /**
     * 利用URI对象获取参数列表
     * @param str
     * @return
     */
    public static HashMap<String, String> getParams(String str)
    {
        HashMap<String, String> paramCollection = new HashMap<String, String>();
        Uri uri = Uri.parse(str);
        Set<String> paramNames = uri.getQueryParameterNames();
        // For a repeated name, getQueryParameter returns only the first value.
        Set<String> paramSet = new HashSet<String>(paramNames);
        for (String paramName : paramSet)
        {
            String paramValue = null;
            try {
                paramValue = uri.getQueryParameter(paramName);
                paramCollection.put(paramName, paramValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return paramCollection;
    }

    private static String getBaseUrl(String strUrl) {
        Uri url = Uri.parse(strUrl);
        String host = url.getHost();
        String scheme = url.getScheme();
        String path = url.getPath();
        return scheme+"://"+host+path;
    }

    /**
     * 利用公式生成签名结果字符串
     * md5(md5(url) + "&" + key)
     * @param url
     * @param type get or post
     * @param params 参数列表
     */
    public static String generateSign(String url, String type, Map<String, String> params) {
        System.currentTimeMillis();
        StringBuilder md5Url = new StringBuilder();

        //添加基本的URL
        md5Url.append(getBaseUrl(url));

        //判断网络请求的类型
        if (TextUtils.equals(type.toLowerCase(), "GET".toLowerCase())) {
            md5Url.append("&get&");
        } else if (TextUtils.equals(type.toLowerCase(), "POST".toLowerCase())) {
            md5Url.append("&post&");
        }

        //添加对应的参数列表
        Set<String> set = params.keySet();
        TreeSet<String> treeSet = new TreeSet<String>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        treeSet.addAll(set);
        String paramStr = queryParams(treeSet, params);

        //组合url
        md5Url.append(paramStr);

        //转换为小写字符串
        StringBuilder md5UrlLower = new StringBuilder(md5Url.toString().toLowerCase());
        md5UrlLower.append("&");
        md5UrlLower.append(KeyConfig.getServerKey());
        String serverKey = KeyConfig.getServerKey();

        String token = SafeTools.md5(SafeTools.md5(md5UrlLower.toString()) + "&" + serverKey);
        return token;
    }

    private static String queryParams(Set<String> treeSet, Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        String paramValue;
        String paramStr;

        if (treeSet != null && treeSet.size() > 0) {
            for (String paramKey : treeSet) {
                paramValue = params.get(paramKey);
                builder.append(paramKey);
                builder.append("=");
                builder.append(paramValue);
                builder.append("&");
            }
            paramStr = builder.toString();
            // Drops the trailing "&"; an empty key set gives "", and a key mapped to null is
            // written as "key=null".
            paramStr = paramStr.substring(0, builder.length() - 1);
        } else {
            paramStr = builder.toString();
        }
        return paramStr;
    }
}
