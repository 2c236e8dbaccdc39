package org.selrivo;

import android.content.Context;

import com.elvorio.wsy.GlobalConst;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

public class MyUtil {

	// 今天零点（本地时间）的毫秒数
	public static long getTodayTimestamp() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}

	// UTF-8 字节的 MD5，小写十六进制
	public static String getMD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static boolean checkAlreadyDowned(String path) {
		return new File(path).exists();
	}

	public static String readSecurePrefer(Context context, String key) {
		return context.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE).getString(key, "");
	}
}
