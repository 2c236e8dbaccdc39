package com.elvorio.wsy;

import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.util.Comparator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class Utils {

	/**
	 * 请求参数的值，按参数名升序连接（签名用）；params 为 null 或为空时返回 ""。
	 */
	public static String getRequestParamValueList(RequestParams params) {
		if (params == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		try {
			List<NameValuePair> pairs = URLEncodedUtils.parse(params.getEntity(null));
			pairs.sort(Comparator.comparing(NameValuePair::getName));
			for (NameValuePair pair : pairs) {
				sb.append(pair.getValue());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
}
