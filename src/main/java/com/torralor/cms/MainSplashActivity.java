/*
 * Shows a fullscreen splash screen with the app version, then checks the network and downloads the
 * channel list on a background thread. The outcome is packed into one message: arg1 says whether
 * the network was up, arg2 whether the fetch succeeded, and obj holds the list. LoadHandler
 * receives that message on the main looper and stores the channels in the database. On success it
 * opens MainListActivity after three seconds and finishes; on any failure it shows an alert dialog
 * and goes no further.
 */
package com.torralor.cms;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.torralor.common.db.ChannelBean;
import com.torralor.common.db.Database;
import com.torralor.common.db.DatabaseImpl;
import com.torralor.common.gateway.GetListViewData;
import com.torralor.common.util.GlobalVariable;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MainSplashActivity extends BaseActivity {
    /**
     * The what code shared by the message LoadThread sends and the case LoadHandler switches on.
     */
    private final int MSG_GET_BLOG_CHANNEL = 1;
    TextView info;
    /**
     * Written only on the main thread, when the handler takes the downloaded list out of the
     * message.
     */
    ArrayList<ChannelBean> list;
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		GlobalVariable.checkUpdate = false;
		MobclickAgent.onError(this);
		
		// Must run before setContentView, because window features cannot be requested once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,      
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
		setContentView(R.layout.layout_splash);
		
        ImageView imageLogo = (ImageView) findViewById(R.id.MainSplashActivity_Logo);
        info = (TextView)findViewById(R.id.MainSplashActivity_Info);
        TextView txtVersion=(TextView)findViewById(R.id.SplashScreenActivity_VersionNumber);
        PackageManager manager = getPackageManager();
		try {
			// Looks the package up by the name in a string resource; if it is not found, the
			// version view keeps its layout text.
			PackageInfo packageInfo = manager.getPackageInfo(getString(R.string.package_name), 0);
	        String strVersion="V"+packageInfo.versionName;
	        txtVersion.setText(strVersion);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
        
        info.setText("启动中,正在检测网络连接...");
        LoadThread loadThread = new LoadThread();
        loadThread.start();
	}
	
	private ArrayList<ChannelBean> getChannel() throws Exception{
		// Any exception from the network or parsing propagates to LoadThread, which reports it as
		// arg2 == 0.
		return new GetListViewData().getChannel("http://mobilephone.newsportal.example/channel.php?key=cms&ver=1.1.0");
	}
	
	private boolean addToBlogChannel(List<ChannelBean> list){
		// Opens a new database helper on every call; the boolean from batchAddChannel decides
		// whether initialisation counts as done.
		Database db=new DatabaseImpl(MainSplashActivity.this, null, null, 0);
		return db.batchAddChannel(list);
	}
	
	class LoadThread extends Thread{
		private LoadHandler loadHandler;
		
		@Override
		public void run(){
			// LoadThread never calls Looper.prepare(), so myLooper() is null here and the handler
			// binds to the main looper. That keeps handleMessage on the UI thread, where it may
			// touch views.
			if(Looper.myLooper() != null){
				loadHandler = new LoadHandler(Looper.myLooper());
			}else{
				loadHandler = new LoadHandler(Looper.getMainLooper());
			}
			
			boolean networkStatus = isNetworkAvailable(MainSplashActivity.this.getApplicationContext());
			loadHandler.removeMessages(0);
			Message msg = null;
			if(networkStatus){
				try {
					ArrayList<ChannelBean> msgList = getChannel();
					msg = loadHandler.obtainMessage(MSG_GET_BLOG_CHANNEL, 1, 1, msgList);//msg.arg1==1表示网络并接连接正常
				} catch (Exception e) {
					msg = loadHandler.obtainMessage(MSG_GET_BLOG_CHANNEL, 1, 0, null);//msg.arg1==1表示网络并接连接正常,msg.arg2==0表示解析错误
				}
			}else{
				msg = loadHandler.obtainMessage(MSG_GET_BLOG_CHANNEL, 0, 0, null);//msg.arg1==0表示网络并接连接失败
			}
			loadHandler.sendMessage(msg);
			
		}
	}
	
	class LoadHandler extends Handler{
		public LoadHandler(){
			super();
		}
		
		public LoadHandler(Looper looper){
			super(looper);
		}
		
		@Override
		public void handleMessage(Message msg){
			switch(msg.what){
			case MSG_GET_BLOG_CHANNEL://Activity MainSplashActivity初始化
				boolean isInitOK=true;
				if(msg.arg1==1){
					if(msg.arg2 == 1){//成功获取到数据
						info.setText("启动中,正在初始化数据...");
						list = (ArrayList<ChannelBean>)msg.obj;
						boolean isInit=false;
						// A null or empty list leaves isInit false, so an empty response ends in
						// the same error dialog as a failed insert.
						if(list!=null && list.size()>0){
							isInit=addToBlogChannel(list);
						}
							
						if(!isInit){
							isInitOK=false;
							alertDlg("提示信息", "初始化数据异常，请退出软件后重新打开。", "关闭", true);
						}
						
					}else{//解析数据异常
						isInitOK=false;
						alertDlg("数据异常", "解析数据异常，请检查您的互联网连接或稍候再试。", "关闭", true);
					}
				}else{//网络连接失败
					isInitOK=false;
					alertDlg("网络异常", "网络连接失败，请检查您的互联网连接或稍候再试。", "关闭", true);
				}
				if(isInitOK){
					// This handler is created on the main thread, so the delayed launch also runs
					// there.
					new Handler().postDelayed(new Runnable(){
		    			public void run(){
			    		    Intent mainIntent = new Intent();
			    		    // Calling finish after startActivity removes the splash screen from
			    		    // the back stack, so Back from the list does not return to it.
			    		    mainIntent.setClass(MainSplashActivity.this, MainListActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    		    startActivity(mainIntent);
			    		    finish();
		    			}
		    		}, 3000);
				}
				break;
			}
		}
	}
}
