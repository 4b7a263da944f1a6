/*
 * Stand-in for the analytics and update SDK, which no package registry serves: it sends nothing,
 * it logs each call it gets under the tag "MobclickAgent", and its update check always answers
 * "no update" (1) to the listener.
 */
package com.mobclick.android;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";
	private static UmengUpdateListener updateListener;

	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + context.getClass().getSimpleName());
	}

	public static void onError(Context context) {
		Log.d(TAG, "onError " + context.getClass().getSimpleName());
	}

	public static void onEvent(Context context, String event, String label) {
		Log.d(TAG, "onEvent " + event + " " + label);
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		Log.d(TAG, "setUpdateOnlyWifi " + onlyWifi);
	}

	public static void update(Context context) {
		Log.d(TAG, "update " + context.getClass().getSimpleName());
		if (updateListener != null) {
			updateListener.onUpdateReturned(1);
		}
	}
}
