/*
 * A broadcast receiver whose onReceive does nothing, so any intent delivered to it is ignored.
 */
package com.torralor.cms.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
