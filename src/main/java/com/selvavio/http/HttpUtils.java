/*
 * Builds a key=value&key=value string from a parameter map, URL-encoding values in the given
 * charset.
 */
package com.selvavio.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * HTTP的一些工具
 */
public class HttpUtils {

	public static String endcodeParamsUTF8(Map<String, String> params) {
		return endcodeParams(params, "utf-8");
	}

	public static String endcodeParams(Map<String, String> params, String encode) {
		String content = "";
		if (params.size() > 0) {
			StringBuilder paramsContent = new StringBuilder();

			Map<String, String> paramsCopy = null;

			// Copies the map under its own monitor so iteration works on a snapshot. Keys are
			// appended without encoding.
			synchronized (params) {
				paramsCopy = new HashMap<String, String>(params);
			}

			try {
				for (String key : paramsCopy.keySet()) {
					paramsContent.append(key);
					paramsContent.append("=");
					paramsContent.append(URLEncoder.encode(
							paramsCopy.get(key).toString(), encode));

					paramsContent.append("&");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			content = paramsContent.toString();
			if (content.length() > 0) {
				// Removes the trailing "&", so {a=1} gives "a=1", and an empty map gives an empty
				// string.
				content = content.substring(0, paramsContent.length() - 1);
			}
		}
		return content;
	}

}
