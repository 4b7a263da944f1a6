/*
 * Share screen that reports its visibility to a notification receiver by broadcast. onStart sends
 * status "clear". onPause sends status "ongoing" with an activity name unless the user left with
 * the Back key. The ongoing flag links these steps.
 */
package com.torralor.cms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 分享页面
 * */
public class MainShareActivity extends Activity {
	
	/**
	 * Reset to true in each onStart and cleared by a Back key press, so only leaving by other
	 * means sends the "ongoing" broadcast.
	 */
	boolean ongoing=true;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onRestart() {
	
		super.onRestart();
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
	}
	
	@Override
	protected void onResume() {
	
		super.onResume();
	}
	
	@Override
	protected void onStart() {
	
		super.onStart();
		ongoing=true;
		Intent intent=new Intent();
		intent.putExtra("status", "clear");
		intent.setAction("com.torralor.memail.notification.receiver");
		getBaseContext().sendBroadcast(intent);
	}
	
	@Override
	protected void onStop() {
	
		super.onStop();
	}
	
	@Override
	protected void onPause() {

		super.onPause();
		if(ongoing){
			Intent intent=new Intent();
			intent.putExtra("status", "ongoing");
			// The receiver is given this activity name, presumably to return to the screen from
			// the notification.
			intent.putExtra("activity", "com.torralor.memail.ShareActivity");
			intent.setAction("com.torralor.memail.notification.receiver");
			getBaseContext().sendBroadcast(intent);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.layout_share);	
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_titlebar);
		TextView textTitle = (TextView) findViewById(R.id.Custom_Txt_Title);
		textTitle.setText("Memail资讯");
	
		Toast.makeText(getApplicationContext(), "分享", Toast.LENGTH_SHORT).show();
		
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean blResult = false;
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Cleared before super handles Back, so the onPause that follows skips the broadcast.
			ongoing=false;
			blResult = super.onKeyDown(keyCode, event);
		} 
		else {
			blResult = super.onKeyDown(keyCode, event);
		}

		return blResult;
	}
}
