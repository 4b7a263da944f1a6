package com.torralor.cms.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class ToastReceiver extends BroadcastReceiver {
	public void onReceive(Context context, Intent i) {
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent it = new Intent();
		it.setAction("com.torralor.memail.event_alerm");
		// Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending broadcast for this
		// action, so only one such PendingIntent exists at a time.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, it,
				PendingIntent.FLAG_CANCEL_CURRENT);// 重复定时器

		int TIME = 5000; // 时间单位为毫秒

		// RTC uses wall-clock time to match currentTimeMillis(). The first fire is 5000 ms from now,
		// then every 5000 ms.
		am.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + TIME, TIME, pi);
		Toast.makeText(context, "闹钟", Toast.LENGTH_SHORT).show();

		// 取消警报，否则会重复
		am.cancel(pi);
	}
}
