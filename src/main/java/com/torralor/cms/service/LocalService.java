/*
 * Runs as an Android service that announces its start and its stop by sending a broadcast with the
 * action com.torralor.memail.event_alerm and a str extra. A client that binds to it gets a
 * LocalBinder, which hands back the running service instance. A static helper reports whether any
 * network is connected.
 */
package com.torralor.cms.service;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.HashMap;

public class LocalService extends Service {
	private final IBinder mBinder = new LocalBinder(); // 声明一个本地IBinder对象。
	ArrayList<HashMap<String, Object>> listItem;

	@Override
	public void onCreate() {

	}

	/**
	 * 第一次启动时会执行oncreate和onstart方法，以后再启动只需要执行onstart方法即可。
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		// This runs on every start request, not only the first, so receivers can get the service
		// start broadcast several times.
		super.onStart(intent, startId);  
		Intent it = new Intent(); 
		it.setAction("com.torralor.memail.event_alerm");
		it.putExtra("str", "service start");
		getBaseContext().sendBroadcast(it);
	}

	@Override
	public void onDestroy() {

		Intent it = new Intent();
		it.setAction("com.torralor.memail.event_alerm");
		it.putExtra("str", "service stop");
		getBaseContext().sendBroadcast(it);

	}

	@Override
	public IBinder onBind(Intent arg0) { // 该方法在服务被绑定时执行，这里 我们返回mBinder对象。
		return mBinder;
	}

	// 声明一个内部类，这个类继承Binder，然后实现getService方法。
	public class LocalBinder extends Binder {
		/**
		 * Returns the enclosing service itself, so a caller in the same process can call its
		 * methods directly.
		 */
		public LocalService getService() {
			return LocalService.this;
		}
	}


	/**
	 * 利用手机网络状态判断
	 * 
	 * @return 是否有已连接的网络
	 */
	public static boolean isNetworkAvailable(Activity activity) {
		Context context = activity.getApplicationContext();
		ConnectivityManager connect = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The method returns false when there is no connectivity manager, when the info array is
		// null or empty, or when no entry is connected. It returns true as soon as it finds a
		// connected entry.
		if (connect == null) {
			return false;
		} else {
			// get all network info
			NetworkInfo[] info = connect.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].isConnected()) {
						return true;
					}
				}
			}
		}
		return false;
	}

}
