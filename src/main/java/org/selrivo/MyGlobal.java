package org.selrivo;

import android.app.Application;

import com.elvorio.wsy.UtilsMe;

public class MyGlobal extends Application {
	public UserInfo user = new UserInfo();

	@Override
	public void onCreate() {
		super.onCreate();
		UtilsMe.initStorage();
	}
}
