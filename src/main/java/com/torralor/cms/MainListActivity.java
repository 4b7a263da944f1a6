/*
 * Shows a channel's article list under a tab bar built from the database's channel list, and
 * restores the last chosen channel from the "Channel" preferences. After the first load, loads
 * start from the tab listener: the refresh button, the footer button and menu item 0 each call
 * setCurrentTab on the current position, and the footer button sets isGetNextPage first.
 * curArticleId is shared state: "0" makes LoadThread fetch a first page and replace the adapter,
 * while any other value fetches a page that LoadHandler appends. The loading and loadWaiting flags
 * keep at most one LoadThread running, and any further requests collapse into one queued load.
 */
package com.torralor.cms;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.torralor.common.adapter.MyRss_ListViewAdapter;
import com.torralor.common.custom.PanelBackInterpolator;
import com.torralor.common.custom.PanelEasingType;
import com.torralor.common.custom.PanelLayout;
import com.torralor.common.custom.TabBarLayout;
import com.torralor.common.db.ChannelBean;
import com.torralor.common.db.Database;
import com.torralor.common.db.DatabaseImpl;
import com.torralor.common.gateway.GetListViewData;
import com.torralor.common.util.GlobalVariable;
import com.mobclick.android.MobclickAgent;
import com.mobclick.android.UmengUpdateListener;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Channel article list with a tab per channel, a paged list with a footer "next page" button and a
 * bottom menu panel. Loads run on a LoadThread and report back through LoadHandler.
 */
public class MainListActivity extends BaseActivity implements View.OnClickListener,PanelLayout.OnPanelListener,UmengUpdateListener{
	/**
	 * Holds one tab per entry of mChannelList, in the same order, so a tab index is also an index
	 * into that list.
	 */
	TabBarLayout mTabbar;
	ListView mListView;
	MyRss_ListViewAdapter mAdapter=null;
	/**
	 * Rows of the shown list, replaced on the worker thread by getFirstPage and grown on the UI
	 * thread by LoadHandler. Item click positions index it directly, since the list has no header
	 * views.
	 */
	ArrayList<HashMap<String, Object>> listItem;
	private ProgressBar progressBar;
	private PanelLayout bottomPanel;
	List<ChannelBean> mChannelList;
	TextView title;
	/**
	 * "0" means the next load fetches a first page; otherwise it holds the article id cut from the
	 * last row's link, and LoadThread passes that id to getListItem for a further page.
	 */
	private String curArticleId = "0";
	/**
	 * Passed unchanged as the third argument of every getListItem call.
	 */
	private String curPageNum="20";
	private String curLink="";
	private String curChannelName="";
	private String curChannelDescription="";
	/**
	 * Index of the selected tab, saved to and restored from the Channel preferences.
	 */
	private int curPosition = 0;
	/**
	 * Set by the footer button just before it reselects the current tab; onTabSelected reads it
	 * and then clears it.
	 */
	boolean isGetNextPage = false;
	/** True while a LoadThread load runs; loadWaiting, when another was asked for meanwhile. */
	private boolean loading = false;
	private boolean loadWaiting = false;
	/** The page getNextPage fetched, which LoadHandler appends. */
	private ArrayList<HashMap<String, Object>> nextListItem;
	
	View gridViewLayout;
	/**
	 * The only what value LoadThread sends; LoadHandler's default branch just hides the progress
	 * bar.
	 */
	private static final int MSG_NOTIFYDATASETCHANGED_LISTVIEW = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate; when the "exit" extra is true it calls finish(), and onCreate
		// stops there.
		doExitOrNot();
		super.onCreate(savedInstanceState);
		// doExitOrNot may already have called finish(). Without this return, the layout and a
		// network load would still be set up for an activity that is closing.
		if(isFinishing()) return;
		
		
		// GlobalVariable.checkUpdate makes the update check run once rather than on every creation
		// of this activity. If the SDK string fails to parse, versionInt stays 4 and the check
		// still runs; it is skipped only when the parsed level is 3 or lower.
		if(!GlobalVariable.checkUpdate){
			int versionInt = 4;
			try{
				String sdkVersion = Build.VERSION.SDK;
				versionInt = Integer.parseInt(sdkVersion);
			}catch(Exception ex){}
			if(versionInt >3){
				MobclickAgent.setUpdateListener(this);
				MobclickAgent.setUpdateOnlyWifi(false);
				MobclickAgent.update(this);
				GlobalVariable.checkUpdate = true;
			}
			
		}
		
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.layout_mainlist);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_titlebar);
        title = (TextView)findViewById(R.id.Custom_Txt_Title);
        title.setText(getString(R.string.app_name));
        progressBar = (ProgressBar)findViewById(R.id.progress_small_title);
		Button refreshBtn = (Button)findViewById(R.id.btn_refresh);
        refreshBtn.setVisibility(View.VISIBLE);
        refreshBtn.setBackgroundResource(R.drawable.selector_refresh_btn);
        // The view id is set to the drawable's resource id so that onClick can tell this button
        // apart by that value; the footer button uses the same scheme.
        refreshBtn.setId(R.drawable.selector_refresh_btn);
        refreshBtn.setOnClickListener(this);
		
        initTabBar();
		initPanel();
		initListView();
	}
	
	private void initListView(){
		
		mListView = (ListView)findViewById(android.R.id.list); 
		
		LinearLayout mLinear = new LinearLayout(this.getBaseContext());   
		mLinear.setOrientation(LinearLayout.VERTICAL);
		mLinear.setGravity(Gravity.CENTER);
		
		//点击显示下20条
		Button btn_NextPage = new Button(this);
		btn_NextPage.setId(R.drawable.selector_nextpage_btn);
		btn_NextPage.setText("点击显示下20条");
		btn_NextPage.setTextSize(18);
		btn_NextPage.setTextColor(Color.WHITE);
		btn_NextPage.setBackgroundResource(R.drawable.selector_nextpage_btn);
		btn_NextPage.setOnClickListener(this);
		LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		layoutParams.setMargins(0, 20, 0, 20);
		mLinear.addView(btn_NextPage, layoutParams);
		// On older Android the footer must be added before setAdapter; the adapter is set later,
		// in LoadHandler.
		mListView.addFooterView(mLinear);
		
		//点击事件
		mListView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			// Live channels open MainLiveActivity with only the tapped row's link; every other
			// channel passes the whole list plus the tapped position to MainArticleActivity.
			public void onItemClick(AdapterView<?> adapterView, View v,
					int position, long id) {
				//判断当前频道类型是否是live类
				if(curChannelDescription.equals("live")){
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), MainLiveActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("CurLink", listItem.get(position).get("ITEM_LINK").toString()); 
					intent.putExtra("position", position);
					intent.putExtras(bundle);
					startActivity(intent);
				}else{
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), MainArticleActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("LIST_ITEM", listItem); 
					intent.putExtra("position", position);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		
		//滚动事件
		mListView.setOnScrollListener(new AbsListView.OnScrollListener(){
			 // Marks when the last row is in view and clears the mark once scrolling stops. Apart
			 // from logging, reaching the bottom triggers no load; more rows come only from the
			 // footer button.
			 boolean isBottom = false;  
	         public void onScroll(AbsListView view, int firstVisibleItem,  
	                 int visibleItemCount, int totalItemCount) {  
	             if((firstVisibleItem + visibleItemCount) == totalItemCount){    
	                 isBottom = true;  
	             }  
	         }  
	         public void onScrollStateChanged(AbsListView view, int scrollState) {  
	             if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && isBottom){  
	                 Log.d("StkNewsActivity1", "onScrollStateChanged1");  
	                 isBottom = false;  
	             }  
	         }
        });
		
		// The first load starts here rather than through the tab listener, so loading is set by
		// hand to make a tab tapped meanwhile wait for it.
		progressBar.setVisibility(View.VISIBLE);
		loading = true;
		LoadThread loadThread = new LoadThread();
		loadThread.start();
		
	}
	
	private void initTabBar() {
		mTabbar = (TabBarLayout)findViewById(R.id.tabbar);
		Database db = new DatabaseImpl(this, null, null, 0);
		
		mChannelList = db.getChannelList();
		
		for(int i = 0; i < mChannelList.size(); i++)
		{
			ChannelBean bean = mChannelList.get(i);
			mTabbar.addTab(new TabBarLayout.TabSpec(bean.getTitle(), null));
		}
		mTabbar.pack();
		
		SharedPreferences sharedata = getSharedPreferences("Channel", MODE_PRIVATE); 
	    curPosition = sharedata.getInt("curPosition", 0);
	    // These defaults from the first channel are evaluated before getString runs, so an empty
	    // channel list throws here even when the preferences hold saved values.
	    curLink = sharedata.getString("curLink", mChannelList.get(0).getLink());
	    curChannelName = sharedata.getString("curChannelName", mChannelList.get(0).getTitle());
	    curChannelDescription = sharedata.getString("curChannelDescription", mChannelList.get(0).getDescription());
	    mTabbar.setCurrentTab(curPosition);
	    // Records the restored channel's type once at startup; each later tab selection records it
	    // again.
	    countType();
	    
		mTabbar.setOnTabSelectedListener(new TabBarLayout.OnTabSelectedListener() {
			public void onTabSelected(int index) {
				ChannelBean bean = mChannelList.get(index);
				
				// isGetNextPage is set only by the footer button and is cleared below, so every
				// other tab selection, and a next page of an empty list, reloads from the first page.
				if(isGetNextPage && !listItem.isEmpty()){
					String articleUrl = listItem.get(listItem.size()-1).get("ITEM_LINK").toString();
					// For a link ending in "...&aid=512", this gives curArticleId "512", which is
					// everything after the first "&aid=".
					curArticleId = articleUrl.substring(articleUrl.indexOf("&aid=")+5, articleUrl.length());
				}else{
					curArticleId = "0";
				}
				isGetNextPage = false;
				
				curLink = bean.getLink();
				curChannelName = bean.getTitle();
                curChannelDescription = bean.getDescription();
				countType();
				curPosition = index;
				// Saved with commit so that the channel chosen here is the one initTabBar restores
				// on the next start.
				SharedPreferences.Editor sharedata = getSharedPreferences("Channel", MODE_PRIVATE).edit();
		    	sharedata.putInt("curPosition", index);
		    	sharedata.putString("curLink", curLink);
		    	sharedata.putString("curChannelName", curChannelName);
		    	sharedata.putString("curChannelDescription", curChannelDescription);
		    	sharedata.commit();
		    	
		    	progressBar.setVisibility(View.VISIBLE);
		    	// One load at a time: one asked for meanwhile runs when the running load ends, so the
		    	// newest load's page is the one left showing.
		    	if(loading){
		    		loadWaiting = true;
		    		return;
		    	}
		    	loading = true;
				LoadThread loadThread = new LoadThread();
				loadThread.start();
				
				
			}
		});
	}
	
	private void initPanel() {
		bottomPanel = (PanelLayout)findViewById(R.id.bottomPanel);
		bottomPanel.setOnPanelListener(this);
		bottomPanel.setInterpolator(new PanelBackInterpolator(PanelEasingType.Type.OUT, 0.1f));
		GridView gridView = (GridView) findViewById(R.id.GridView);
		ArrayList<HashMap<String, Object>> imageItem = new ArrayList<HashMap<String, Object>>();
		//获取数据
		for(int i=0;i<GlobalVariable.KEYCODE_MENU_ICON.length;i++)
		{
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("ItemImage", GlobalVariable.KEYCODE_MENU_ICON[i]);//图像资源的ID
			item.put("ItemText", GlobalVariable.KEYCODE_MENU_TXT[i]);
			imageItem.add(item);
		}
		//生成适配器的ImageItem 与动态数组的元素相对应
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, 
				imageItem,
				R.layout.keycode_menu,
				new String[] {"ItemImage","ItemText"}, 
				new int[] {R.id.GirdViewImg,R.id.GirdViewTxt});
		gridView.setAdapter(simpleAdapter);
		gridView.setOnItemClickListener(new MenuItemClickListener());
	}
	
	class MenuItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
			// Every tap toggles the panel first; positions other than 0, 1 and 2 do nothing more.
			bottomPanel.setOpen(!bottomPanel.isOpen(), true);
			switch(position){
				//关于
				case 1:
					PackageManager pm = getPackageManager();
					PackageInfo pi = null;
					try {
						pi = pm.getPackageInfo(getString(R.string.package_name), 0);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					alertDlg(getResources().getText(R.string.app_name).toString(),
							getResources().getText(R.string.app_about_version).toString()+pi.versionName+"\n"+
							getResources().getText(R.string.app_about_tel).toString()+"\n"+
							getResources().getText(R.string.app_about_copyright).toString(), "确定");		
					break;
				//我的关注
				case 2:
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), MainFavoriteActivity.class);
					startActivity(intent);
					break;
				case 0:
					// Behaves the same as the refresh button.
					mTabbar.setCurrentTab(curPosition);
					break;
					
			}
		}
	}
	
	private void getFirstPage()throws Exception{
		// Replaces both the list and the adapter from the worker thread; LoadHandler attaches the
		// new adapter.
		listItem = new GetListViewData().getListItem(curLink, curArticleId, curPageNum);
		mAdapter = new MyRss_ListViewAdapter(this,listItem, R.layout.listview_items_myrss);
	}
	
	private void getNextPage()throws Exception{
		//滚动更新加新数据
		// LoadHandler appends it on the UI thread to the list the adapter holds, and notifies it.
		nextListItem = new GetListViewData().getListItem(curLink, curArticleId, curPageNum);
	}
	
	class LoadThread extends Thread{
		private LoadHandler loadHandler;
		/**
		 * A plain Thread has no Looper, so the main Looper is used and handleMessage runs on the
		 * UI thread, where it can touch the views.
		 */
		public void run(){
			if(Looper.myLooper() != null){
				loadHandler = new LoadHandler(Looper.myLooper());
			}else{
				loadHandler = new LoadHandler(Looper.getMainLooper());
			}
			boolean networkStatus = isNetworkAvailable(getApplicationContext());
			loadHandler.removeMessages(0);
			Message msg = null;
			// arg1 is 1 when the network was available and 0 when it was not. arg2 is 1 on
			// success, 2 for a SocketException and 0 for any other exception. obj carries
			// curArticleId on success and the exception message otherwise.
			if(networkStatus){
				try{
					//设置数据返回给主控制类
					if(curArticleId.equals("0"))
						getFirstPage();
					else
						getNextPage();
					// curArticleId is captured here so the handler knows which kind of load
					// finished, even if a tab tap changes the field before the message arrives.
					msg = loadHandler.obtainMessage(MSG_NOTIFYDATASETCHANGED_LISTVIEW, 1, 1, curArticleId);
				}catch(SocketException ce){
					msg = loadHandler.obtainMessage(MSG_NOTIFYDATASETCHANGED_LISTVIEW, 1, 2, ce.getMessage());
				}catch(Exception ex){
					msg = loadHandler.obtainMessage(MSG_NOTIFYDATASETCHANGED_LISTVIEW, 1, 0, ex.getMessage());
				}
			}else{
				//没有可用网络时
				msg = loadHandler.obtainMessage(MSG_NOTIFYDATASETCHANGED_LISTVIEW, 0, 0, null);
			}
			loadHandler.sendMessage(msg);
			Log.d("MainListActivity", "thread end.......");
		}
	}
	
	class LoadHandler extends Handler{
		public LoadHandler(){
			super();
		}
		public LoadHandler(Looper looper){
			super(looper);
		}
		
		public void handleMessage(Message msg){
			switch(msg.what){
			case MSG_NOTIFYDATASETCHANGED_LISTVIEW:
				progressBar.setVisibility(View.GONE);
				// Cleared before the result is shown, so the block at the end can start a queued
				// load.
				loading = false;
				if (msg.arg1 == 1){
					if (msg.arg2 == 1){
						// "0" means getFirstPage ran, so its new adapter is attached; any other id
						// means nextListItem is appended to the existing rows.
						if(msg.obj.toString().equals("0"))
							mListView.setAdapter(mAdapter);
						else
							listItem.addAll(nextListItem);
						mAdapter.notifyDataSetChanged();
						title.setText(getString(R.string.app_name)+" - "+curChannelName);
						
					}else if(msg.arg2 == 2){
						// Error branches ignore msg.obj and show a fixed message, and they leave
						// the current list as it was.
						alertDlg("网络连接异常", "网络连接异常，请您稍后再试。", "关闭");
					}else{
						alertDlg("数据解析异常", "数据解析异常，请您稍后再试。", "关闭");
					}
				}else{
					// arg1 of 0 means LoadThread found no network and made no request.
					alertDlg("网络异常", "网络连接失败，请检查您的互联网连接或稍后再试。", "关闭");
				}
				// The load asked for while this one ran starts once this one's page is shown.
				if(loadWaiting){
					loadWaiting = false;
					progressBar.setVisibility(View.VISIBLE);
					loading = true;
					new LoadThread().start();
				}
				break;
			default:
				progressBar.setVisibility(View.GONE);
				break;
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("MainListActivity", "destory........");
	}
	
	/**
	 * Without a call to super, the framework saves and restores no view state; the channel comes
	 * back from the preferences in initTabBar instead.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState){
	} 
	

	@Override
	protected void onSaveInstanceState(Bundle outState){
	}

	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.drawable.selector_back_btn:
				this.finish();
  				break;
			case R.drawable.selector_nextpage_btn:
				// With 200 or more rows shown, the footer only shows a toast, so the list stops
				// growing at that size.
				if(listItem.size()>=200){
					Toast.makeText(getApplicationContext(), "最多显示200条", Toast.LENGTH_SHORT).show();
				}else{
					// Reselecting the current tab makes onTabSelected see this flag and load with
					// the last row's article id.
					isGetNextPage = true;
					mTabbar.setCurrentTab(curPosition);
				}
				break;
			case R.drawable.selector_refresh_btn:
				// Reselecting the current tab with isGetNextPage false reloads the channel from
				// its first page.
				mTabbar.setCurrentTab(curPosition);
				break;
		}   
	}
	
	@Override
	public void onPanelClosed(PanelLayout panel) {
	}
	
	@Override
	public void onPanelOpened(PanelLayout panel) {
	}
	
    /**
     * Back and Menu are always consumed: Back closes an open panel and otherwise calls quit(), and
     * Menu toggles the panel. Other keys get the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event){
    	boolean flag = false;
    	if(keyCode == KeyEvent.KEYCODE_BACK){
    		if(bottomPanel.isOpen()){
    			bottomPanel.setOpen(!bottomPanel.isOpen(), true);
    		}else{
    			quit();
    		}
    		flag = true;
    	}else if(keyCode == KeyEvent.KEYCODE_MENU){
    		bottomPanel.setOpen(!bottomPanel.isOpen(), true);
    		flag = true;
    	}else{
    		flag = super.onKeyDown(keyCode, event);
    	}
		return flag;
	}

	/**
     * 处理如果是从上个页面直接退出
     */
    private void doExitOrNot(){
    	Intent intent = getIntent();
    	boolean isExit = intent.getBooleanExtra("exit", false);
    	if(isExit){
    		finish();
    	}
    }
    
    /**
     * 功能：获得当前频道类型
     * @param curLinkString 
     * @return 频道类型字符串
     */
    private String getType(String curLinkString){
    	String type = null;
    	String key = "type=";
    	if(curLinkString!=null && curLinkString.contains(key)){
    		// With "a?type=news&x=1" this leaves "type=news&x=1", and the lines below give "news".
    		// With no "&" after it, the rest of the string is used. A link with no "type=" has no type.
    		String tmpString = curLinkString.substring(curLinkString.indexOf(key));
    		int pos = tmpString.indexOf("&");
    		if(pos > 0){
	    		type = tmpString.substring(0, pos);
	    	}else{
	    		type=tmpString;
	    	}
    		type = type.substring(key.length());
    	}
    	return type;
    }
    
    /**
     * 功能：统计频道类型点击率
     */
    private void countType(){
    	// type is null when curLink has no "type=", and that null is passed to onEvent as the
    	// label.
    	String type = getType(curLink);
    	Log.d("MainListActivity", "curLink="+curLink);
    	Log.d("MainListActivity", "type="+type);
    	MobclickAgent.onEvent(this,"type_label",type);
    }
    
	public void onUpdateReturned(int arg0) {
		// Only logs the result code that the update check passes back.
		Log.d("MainListActivity", "updateFlag="+arg0);
	}

}
