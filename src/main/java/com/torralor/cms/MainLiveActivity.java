/*
 * Shows a list of live entries fetched from the "CurLink" intent extra, with a header showing the
 * live title and author, and a bottom menu panel. onCreate may start a one-time update check
 * guarded by GlobalVariable.checkUpdate, then builds the panel and the list, and starts the first
 * LoadThread. Each LoadThread fetches on a background thread into shared fields (listItem,
 * moreListItem, live_title, live_author, mAdapter) and posts a result message to LoadHandler.
 * LoadHandler runs on the main looper, fills the header, attaches the adapter or prepends new
 * entries, and updates livenum. livenum being 0 is what makes the next LoadThread do a first load
 * rather than an incremental one.
 */
package com.torralor.cms;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.torralor.common.adapter.MyLive_ListViewAdapter;
import com.torralor.common.custom.PanelBackInterpolator;
import com.torralor.common.custom.PanelEasingType;
import com.torralor.common.custom.PanelLayout;
import com.torralor.common.gateway.GetListViewData;
import com.torralor.common.util.GlobalVariable;
import com.mobclick.android.MobclickAgent;
import com.mobclick.android.UmengUpdateListener;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as click listener for its own header and footer buttons, as panel listener (both callbacks
 * are empty) and as update listener (the result is only logged).
 */
public class MainLiveActivity extends BaseActivity implements
		View.OnClickListener, PanelLayout.OnPanelListener,UmengUpdateListener {

	ListView mListView;
	private final static int MSG_NOTIFYDATASETCHANGED_LISTVIEW = 1;
	private ProgressBar progressBar;
	private PanelLayout bottomPanel;

	TextView title,txtView_Title,txtView_name,txtView_zhuanjia;
	MyLive_ListViewAdapter mAdapter = null;
	ArrayList<HashMap<String, Object>> listItem;
	/** The entries getMoreLiveList fetched, which LoadHandler puts on top. */
	ArrayList<HashMap<String, Object>> moreListItem;

	View gridViewLayout;
	/**
	 * Read from the intent; any value other than 0 hides the refresh button and the divider image
	 * in the list header.
	 */
	int position = 0;
	
	String curLink = "";
	String live_title,live_author;
	/**
	 * 0 until the first successful load; afterwards it holds the list size, and getMoreLiveList
	 * uses livenum + 1 as the page value in the next link.
	 */
	int livenum = 0 ;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		
		//收到退出标记时直接退出
		doExitOrNot();
		super.onCreate(savedInstanceState);
		
        //设置友盟更新功能
        if(!GlobalVariable.checkUpdate){
        	// Defaults to 4, so the update check still runs if the SDK string fails to parse; it
        	// is skipped only on a parsed level of 3 or lower.
        	int sdkVersion = 4;
    		try{
				String strSDK = android.os.Build.VERSION.SDK;
				sdkVersion = Integer.parseInt(strSDK);       		
    		}catch(Exception e){}
    		
    		if(sdkVersion>3){
    			MobclickAgent.setUpdateListener(this);
    	        MobclickAgent.setUpdateOnlyWifi(false);
    	        MobclickAgent.update(this);
    	        GlobalVariable.checkUpdate = true;        			
    		}
        }

		// 设置自定义标题栏
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.layout_mainlive);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_titlebar);
		title = (TextView) findViewById(R.id.Custom_Txt_Title);
		title.setText(getString(R.string.app_name));
		
		//标题栏进度条
		progressBar = (ProgressBar) findViewById(R.id.progress_small_title);
		
		//菜单按钮
		initPanel();
		//加载页面
		initListView();
		
	}
	
    private void initListView() {

		position = this.getIntent().getIntExtra("position", 0);
		curLink = this.getIntent().getStringExtra("CurLink");

		// 直播列表
		mListView = (ListView) findViewById(android.R.id.list);

		LinearLayout topLinear = new LinearLayout(getBaseContext());
		topLinear.setOrientation(LinearLayout.VERTICAL);
		topLinear.setGravity(Gravity.CENTER);
		LinearLayout footLinear = new LinearLayout(getBaseContext());
		footLinear.setOrientation(LinearLayout.VERTICAL);
		footLinear.setGravity(Gravity.CENTER);

		// 刷新按钮
		Button btn_refresh = new Button(this);
		// The drawable resource id doubles as the view id, which is what onClick switches on.
		btn_refresh.setId(R.drawable.selector_nextpage_btn);
		btn_refresh.setText("刷新直播列表");
		btn_refresh.setTextSize(18);
		btn_refresh.setTextColor(Color.WHITE);
		btn_refresh.setBackgroundResource(R.drawable.selector_nextpage_btn);
		btn_refresh.setOnClickListener(this);

		// 返回顶部按钮
		Button btn_ToTop = new Button(this);
		btn_ToTop.setId(R.drawable.selector_totop_btn);
		btn_ToTop.setText("返回顶部");
		btn_ToTop.setTextSize(18);
		btn_ToTop.setTextColor(Color.WHITE);
		btn_ToTop.setBackgroundResource(R.drawable.selector_totop_btn);
		btn_ToTop.setOnClickListener(this);
		
		// 列表头部额外控件
    	ImageView imgview = new ImageView(this);
		imgview.setBackgroundResource(R.drawable.a_linespacing);
		txtView_Title = new TextView(this);
		txtView_name = new TextView(this);

		// 非首项时隐藏刷新按钮和分隔线
		if (position != 0) {
			btn_refresh.setVisibility(View.GONE);
			imgview.setVisibility(View.GONE);
		}
		
		// 设置布局参数		
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		param.gravity = Gravity.CENTER;
		param.setMargins(0, 5, 0, 5);

		LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		param2.gravity = Gravity.CENTER;
		param2.setMargins(0, 20, 0, 5);

		LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		param3.gravity = Gravity.CENTER;
		param3.setMargins(0, 20, 0, 20);

		// 添加到列表页
		topLinear.addView(btn_refresh, param2);
		topLinear.addView(imgview, param);
		topLinear.addView(txtView_Title, param);
		topLinear.addView(txtView_name, param);
		footLinear.addView(btn_ToTop, param3);
		// Header and footer are added before any adapter is set; the adapter is attached later in
		// LoadHandler on the first load.
		mListView.addHeaderView(topLinear);
		mListView.addFooterView(footLinear);

		// 创建OnScrollListener
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			// Set when the last visible row reaches the total count; on an idle scroll state it is
			// only logged and reset, so no load is triggered.
			boolean isBottom = false;

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 判断是否已滚动到底端
				if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
					isBottom = true;
				}
				
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (isBottom) {
						//到达底端
						Log.d("StkNewsActivity1", "onScrollStateChanged1");
						isBottom = false;
					}
				}
			}
		});

		// The progress bar is shown here and hidden by LoadHandler whichever message arrives.
		progressBar.setVisibility(View.VISIBLE);
		LoadThread loadThread = new LoadThread();
		loadThread.start();

	}
    
	private void initPanel() {
		
		this.bottomPanel = (PanelLayout) findViewById(R.id.bottomPanel);
		this.bottomPanel.setOnPanelListener(this);
		this.bottomPanel.setInterpolator(new PanelBackInterpolator(
				PanelEasingType.Type.OUT, 0.1f));
		
		GridView gridview = (GridView) findViewById(R.id.GridView);
		ArrayList<HashMap<String, Object>> imageItem = new ArrayList<HashMap<String, Object>>();
		
		// Menu positions follow the order of KEYCODE_MENU_ICON, which MenuItemClickListener relies
		// on (0 reload, 1 about, 2 favorites); KEYCODE_MENU_TXT must be at least as long.
		for(int i=0;i<GlobalVariable.KEYCODE_MENU_ICON.length;i++){
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", GlobalVariable.KEYCODE_MENU_ICON[i]);
			map.put("ItemText", GlobalVariable.KEYCODE_MENU_TXT[i]);
			imageItem.add(map);
		}
		
		SimpleAdapter saImageItems = new SimpleAdapter(this, imageItem,
				R.layout.keycode_menu, new String[] { "ItemImage","ItemText" },
				new int[] { R.id.GirdViewImg, R.id.GirdViewTxt });
		gridview.setAdapter(saImageItems);
		gridview.setOnItemClickListener(new MenuItemClickListener());		

	}
	
	/**
	 * The first row of the response is a header holding title and author, not a live entry. An
	 * empty response makes get(0) throw, which LoadThread reports as a parse error. Runs on the
	 * worker thread.
	 */
	private int getLiveList() throws Exception {
		
		listItem = new GetListViewData().getLiveListItem(curLink);

		live_title = listItem.get(0).get("ITEM_TITLE").toString();
		live_author =listItem.get(0).get("ITEM_AUTHOR").toString();
		
		listItem.remove(0);
		
		// The adapter is built on the worker thread over listItem, but it is attached only later,
		// on the main thread, by LoadHandler.
		mAdapter = new MyLive_ListViewAdapter(this, listItem,R.layout.listview_items_live);
				
		// The count excludes the removed header row and becomes msg.obj for the toast.
		return listItem.size();
	}
	
	private int getMoreLiveList() throws Exception {
		// Keeps curLink up to and including its last comma and appends the next page value; e.g.
		// "list,0" with livenum 20 gives "list,21". Without a comma, only the number remains.
		String link = curLink.substring(0, curLink.lastIndexOf(",") + 1) + (livenum + 1);

		ArrayList<HashMap<String, Object>> list = new GetListViewData().getLiveListItem(link);
		
		// Drops the header row, as in getLiveList; an empty response throws here and is reported
		// as a parse error.
		list.remove(0);
		
		// LoadHandler puts them on top of the list the adapter holds, on the UI thread.
		moreListItem = list;
		return list.size();
	}

	/**
	 * Fetches on a background thread: the first load when livenum is 0, later loads through
	 * getMoreLiveList. The result is posted to LoadHandler.
	 */
	class LoadThread extends Thread {

		private LoadHandler loadHandler;

		private LoadThread() {
		}

		@Override
		public void run() {

			// A plain Thread has no looper unless it prepares one, so this normally falls through
			// to the main looper, which makes handleMessage run on the UI thread.
			if (Looper.myLooper() != null) {
				loadHandler = new LoadHandler(Looper.myLooper());
			} else {
				loadHandler = new LoadHandler(Looper.getMainLooper());
			}
			
			Message msg;

			boolean networkStatus = isNetworkAvailable(getApplicationContext());
			loadHandler.removeMessages(0);

			if (networkStatus) {
				int iRet = 0;
				try {
					if (livenum ==0){
						iRet = getLiveList();
					}else{
						iRet = getMoreLiveList();
					}
					
					// arg1 1 means the network was available; arg2 is 1 for success, 2 for a
					// SocketException and 0 for any other failure; obj carries the count, which
					// stays 0 on failure.
					msg = loadHandler.obtainMessage(
							MSG_NOTIFYDATASETCHANGED_LISTVIEW, 1, 1, iRet);
				} catch (SocketException se) {
					msg = loadHandler.obtainMessage(
							MSG_NOTIFYDATASETCHANGED_LISTVIEW, 1, 2, iRet);
				} catch (Exception e) {
					msg = loadHandler.obtainMessage(
							MSG_NOTIFYDATASETCHANGED_LISTVIEW, 1, 0, iRet);
				}
			} else {
				// arg1 0 signals no network; LoadHandler shows the no-connection dialog for it.
				msg = loadHandler.obtainMessage(
						MSG_NOTIFYDATASETCHANGED_LISTVIEW, 0, 0, null);
			}

			loadHandler.sendMessage(msg);

			Log.d("MainListActivity", "thread end.......");
		}

	}

	class LoadHandler extends Handler {

		public LoadHandler(Looper looper) {
			super(looper);
		}

		public LoadHandler() {
			super();
		}

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MSG_NOTIFYDATASETCHANGED_LISTVIEW:

				progressBar.setVisibility(View.GONE);

				// 正常数据
				if (msg.arg1 == 1) {

					// Only on success are the header texts, the title bar and the list touched, so
					// a failed load leaves the earlier list as it was.
					if (msg.arg2 == 1) {
						txtView_Title.setText(live_title);
						txtView_Title.setTextColor(getResources().getColor(R.color.live_title));
						txtView_Title.setTextSize(18);
						txtView_name.setText("座堂专家   "+live_author);
						txtView_name.setTextColor(getResources().getColor(R.color.black));
						txtView_name.setTextSize(15);
						title.setText(getString(R.string.app_name) + " - 直播");
						// obj is the boxed count set by LoadThread whenever arg2 is 1.
						if ((Integer) msg.obj == 0) {
							Toast.makeText(getApplicationContext(), "没有最新直播",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getApplicationContext(),
									"已拉取" + msg.obj + "条直播", Toast.LENGTH_SHORT)
									.show();
						}
						// The adapter is attached only on the first load; later loads change
						// listItem in place, here.
						if(livenum ==0){
							mListView.setAdapter(mAdapter);
						}else{
							// Walking backwards while inserting at index 0 keeps the fetched
							// order; e.g. [a, b] over [x, y] gives [a, b, x, y].
							for (int i = moreListItem.size() - 1; i >= 0; i--) {
								listItem.add(0, moreListItem.get(i));
							}
						}
						// e.g. a first load with 20 entries sets livenum to 20, so the next fetch
						// requests page 21 and uses the incremental path.
						livenum = listItem.size();
						
						mAdapter.notifyDataSetChanged();
						
					}

					// 网络异常
					if (msg.arg2 == 2) {

						alertDlg("网络连接异常", "网络连接异常，请您稍后再试。", "关闭");

					}

					// 解析异常
					if (msg.arg2 == 0) {

						alertDlg("数据解析异常", "数据解析异常，请您稍后再试。", "关闭");

					}

					// Both arg1 branches break, so the default case only handles other message
					// codes.
					break;
				}
				// 无网络连接
				else {

					alertDlg("网络异常", "网络连接失败，请检查您的互联网连接或稍后再试。", "关闭");

					break;
				}
			default:
				progressBar.setVisibility(View.GONE);
				break;

			}// switch

		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		Log.d("MainListActivity", "destory........");
	}

	/**
	 * Neither override calls super, so no view state is saved or restored across recreation.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Refresh and to-top ids match the setId calls in initListView; refresh starts another
		// LoadThread, which is incremental once livenum is non-zero.
		case R.drawable.selector_back_btn:
			finish();
			break;
		case R.drawable.selector_nextpage_btn:
			progressBar.setVisibility(View.VISIBLE);

			LoadThread loadThread = new LoadThread();
			loadThread.start();		
			break;
		case R.drawable.selector_totop_btn:
			this.mListView.setSelection(0);
			break;
		}

	}
	
	@Override
	public void onPanelClosed(PanelLayout panel) {
	}

	@Override
	public void onPanelOpened(PanelLayout panel) {
	}
	
	class MenuItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View v,
				int itemPosition, long id) {

			// Each menu choice toggles the panel before acting.
			bottomPanel.setOpen(!bottomPanel.isOpen(), true);

			switch (itemPosition) {

			case 0:
				progressBar.setVisibility(View.VISIBLE);

				LoadThread loadThread = new LoadThread();
				loadThread.start();
				break;

			case 1:
				
				PackageManager pm = getPackageManager();
				PackageInfo pi = null;
				try {
					// The version shown in the about dialog comes from the package named by
					// R.string.package_name.
					pi = pm.getPackageInfo(getString(R.string.package_name),0);	
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				
				alertDlg(getResources().getText(R.string.app_name).toString(),
						getResources().getText(R.string.app_about_version).toString()+pi.versionName+"\n"+
						getResources().getText(R.string.app_about_tel).toString()+"\n"+
						getResources().getText(R.string.app_about_copyright).toString(),"确定");

				break;		
			
			case 2:
				// Opens the favorites screen as a new activity on top of this one.
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),MainFavoriteActivity.class);
				startActivity(intent);
				break;
			}

		}

	}
	
	//收到退出标记时直接退出
	private void doExitOrNot() {
		// finish() only marks the activity as finishing; onCreate still runs to the end
		// afterwards.
		boolean isExit = getIntent().getBooleanExtra("exit", false);
		if(isExit) finish();
	}
	
	//根据链接获取type
	private String getType(String curLinkString) {
		String ts = "type=";
		String typeStr = null;
		if(curLinkString != null && curLinkString.trim().length()>0) {
			// Takes the text from "type=" onward and cuts it at the next '&'; e.g. "a?type=5&p=1"
			// gives "type=5&p=1", then "type=5", then "5". Null or blank input returns null.
			String s = curLinkString.substring(curLinkString.indexOf(ts));
			int n = s.indexOf("&");
			if(n>0) {
				typeStr=s.substring(0, n);
			} else {
				typeStr=s;
			}
			typeStr = typeStr.substring(ts.length());
		}
		return typeStr;
	}
	
	//友盟更新功能返回值
	@Override
	public void onUpdateReturned(int updateFlag) {
		Log.d("MainListActivity", "updateFlag=" + updateFlag);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean ret = false;
		// Back closes an open panel first and finishes only when it is already closed; both Back
		// and Menu are consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (bottomPanel.isOpen()) {
				bottomPanel.setOpen(!bottomPanel.isOpen(), true);
			} else {
				this.finish();
			}

			ret = true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			bottomPanel.setOpen(!bottomPanel.isOpen(), true);
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}
	
}
