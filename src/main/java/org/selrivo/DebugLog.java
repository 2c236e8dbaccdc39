package org.selrivo;

import android.util.Log;

public class DebugLog {

	public static void i(String msg) {
		if (MyHttpConnection.DEBUGLOG) {
			Log.i("DebugLog", msg);
		}
	}
}
