package com.torralor.cms;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.torralor.common.custom.CustomProcessBar;
import com.torralor.common.custom.PanelBackInterpolator;
import com.torralor.common.custom.PanelEasingType;
import com.torralor.common.custom.PanelLayout;
import com.torralor.common.db.ChannelBean;
import com.torralor.common.db.Database;
import com.torralor.common.db.DatabaseImpl;
import com.torralor.common.db.FavoriteBean;
import com.torralor.common.gateway.SimpleHttpPost;
import com.torralor.common.util.GlobalVariable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainArticleActivity extends BaseActivity implements View.OnClickListener, PanelLayout.OnPanelListener {

	/**
	 * Sliding bottom panel that holds the menu grid; the menu key and the back key open and close
	 * it.
	 */
	private PanelLayout bottomPanel;
	CustomProcessBar mCustomProcessBar;
	ProgressBar mProgressBar;
	RelativeLayout layout_mMainWebKit;
	private WebView mWebView;
	private WebSettings webSettings;
	private GestureDetector mGestureDetector;
	View.OnTouchListener mGestureListener;
	TextView CustomTitle;
	/**
	 * Article list passed in through the intent extra "LIST_ITEM"; position indexes it for the
	 * previous and next buttons.
	 */
	ArrayList<HashMap<String,Object>> listItem;
	
	/**
	 * Set by onReceivedTitle from the page title rather than by readArticle, so it is only filled
	 * once a page has reported its title.
	 */
	String curArticleTitle;
	String curArticleLink;
	String curArticleAuthor;
	String curArticleAddtime;
	String curArticleDescription;
	String shareArticleLink;
	
	PopupWindow mPopupWindow;
	View mPopupMenu;
	
	View fontViewLayout;
	View nextPostViewLayout;
	
	/**
	 * Index into WebSettings.TextSize.values(); it starts at 2, which is NORMAL in that five-value
	 * enum, and the font buttons keep it within 0..4.
	 */
	int fontSize = 2;
	int position = 0;
	
	/**
	 * Touch coordinates from the web view's listener; moveY is down minus up, so it is positive
	 * when the finger moved up the screen.
	 */
	public int downMouseY, upMouseY, moveY;
	/**
	 * Scroll offset recorded at the last poll; scrollHandler compares against it to tell whether
	 * scrolling has stopped.
	 */
	public int preScrollY = 0;
	public int startScrollY = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
		  WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);    
		setContentView(R.layout.layout_mainarticle);  
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_titlebar);  
		CustomTitle = (TextView)findViewById(R.id.Custom_Txt_Title);
		CustomTitle.setText("页面加载中...");
		
		mCustomProcessBar = (CustomProcessBar)this.findViewById(R.id.processbar);
		
		mProgressBar = (ProgressBar)findViewById(R.id.progress_small_title);
		mProgressBar.setVisibility(View.VISIBLE);
		
		Button fontBtn = (Button)this.findViewById(R.id.btn_font);
		fontBtn.setVisibility(View.VISIBLE);
		fontBtn.setBackgroundResource(R.drawable.selector_font_btn);
		// The button's id is replaced with its drawable resource id so onClick can tell the
		// buttons apart by switching on those drawable ids.
		fontBtn.setId(R.drawable.selector_font_btn);
		fontBtn.setOnClickListener(this);
		
		Button backBtn = (Button)this.findViewById(R.id.btn_back);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setBackgroundResource(R.drawable.selector_back_btn);
		backBtn.setId(R.drawable.selector_back_btn);
		backBtn.setOnClickListener(this);
		
		fontViewLayout = findViewById(R.id.FontViewLayout);
		fontViewLayout.setVisibility(View.GONE);
		
		
		Button fontLarge = (Button)findViewById(R.id.btn_font_larger);
		fontLarge.setBackgroundResource(R.drawable.selector_font_larger_btn);
		fontLarge.setId(R.drawable.selector_font_larger_btn);
		fontLarge.setOnClickListener(this);
		
		Button fontSmaller = (Button)findViewById(R.id.btn_font_smaller);
		fontSmaller.setBackgroundResource(R.drawable.selector_font_smaller_btn);
		fontSmaller.setId(R.drawable.selector_font_smaller_btn);
		fontSmaller.setOnClickListener(this);
		
		// Fed every touch on the web view by the touch listener in initWebView, so taps and long
		// presses there reach MyGestureListener.
		mGestureDetector = new GestureDetector(this, new MyGestureListener());
		
		// initWebView must run before the others: it reads the article list and sets
		// layout_mMainWebKit, which the long-press popup is anchored to.
		initWebView();
		initPanel();
		initControlBar();
	}

	private void initControlBar(){
		Button ControlBar_Upper = (Button)findViewById(R.id.ControlBar_Upper);
		// These ids already equal the lookup ids, so onClick matches them directly against the
		// R.id values.
		ControlBar_Upper.setId(R.id.ControlBar_Upper);
		ControlBar_Upper.setOnClickListener(this);
		
		Button ControlBar_Next = (Button)findViewById(R.id.ControlBar_Next);
		ControlBar_Next.setId(R.id.ControlBar_Next);
		ControlBar_Next.setOnClickListener(this);
		
		Button ControlBar_Ask = (Button)findViewById(R.id.ControlBar_Ask);
		ControlBar_Ask.setId(R.id.ControlBar_Ask);
		ControlBar_Ask.setOnClickListener(this);
		
		Button ControlBar_Share = (Button)findViewById(R.id.ControlBar_Share);
		ControlBar_Share.setId(R.id.ControlBar_Share);
		ControlBar_Share.setOnClickListener(this);
	}
	private void initWebView(){
		mWebView = (WebView)findViewById(R.id.MainWebKitAativity_WebView);
		mWebView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On release, the drag distance is computed and scroll polling starts; on press,
				// the start scroll offset and finger position are recorded for that comparison.
				if(event.getAction() == MotionEvent.ACTION_UP){
					upMouseY = (int)event.getY();
					moveY = downMouseY - upMouseY;
					scrollHandler.sendEmptyMessageDelayed(0, 200);
				}else if(event.getAction() == MotionEvent.ACTION_DOWN){
					preScrollY = mWebView.getScrollY();
					startScrollY = preScrollY;
					downMouseY = (int)event.getY();
				}
				// The gesture detector's result is returned, so the web view keeps its own
				// scrolling unless the detector consumes the event.
				return mGestureDetector.onTouchEvent(event);
			}
		});
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only the portal's own pages load here, where the "skip" bridge is; other sites open in the browser.
				Uri link = Uri.parse(url);
				// A link whose host differs from the current article's host, for example a link to
				// b.com while curArticleLink is on a.com, is handed to an ACTION_VIEW intent;
				// links with no host, or with the same host, stay in this view.
				if(link.getHost() != null && !link.getHost().equals(Uri.parse(curArticleLink).getHost())){
					startActivity(new Intent(Intent.ACTION_VIEW, link));
				}else{
					view.loadUrl(url);
				}
				// Returning true stops the web view from loading the URL itself, because the
				// branch above already chose how it opens.
				return true;
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
				Toast.makeText(MainArticleActivity.this, description+"错误代码:["+errorCode+"]", Toast.LENGTH_LONG).show();
			}
			@Override
		    public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mCustomProcessBar.setProgress(newProgress);
				// Once loading reaches 100 percent, both progress indicators are hidden and the
				// title bar goes back to the app name in place of the loading text.
				if (newProgress == 100){
					mCustomProcessBar.setVisibility(View.GONE);
					mProgressBar.setVisibility(View.GONE);
					CustomTitle.setText(getString(R.string.app_name));
				}
				super.onProgressChanged(view, newProgress);
			}
			@Override
			public void onReceivedTitle(WebView view, String titleStr) {
				titleStr = titleStr.trim();
				if(titleStr != null){
					curArticleTitle = titleStr;
				}
				super.onReceivedTitle(view, titleStr);
			}
		});
		mWebView.addJavascriptInterface(new Object(){
			// Called from page script through the "skip" bridge; the network check runs on a new
			// thread, and SkipUrlHandler loads the URL on the main looper.
			public void skipurl(String url){
				SkipUrlThread skipUrlThread = new SkipUrlThread(url);
				skipUrlThread.start();
			}
			// Finds each channel whose description is "remen" and stores it as the current channel
			// before switching to the list screen; if several match, the last commit wins, and if
			// none match, the stored channel is left unchanged.
			public void skipmore(){
				Database db = new DatabaseImpl(MainArticleActivity.this, null, null, 0);
				List<ChannelBean> mChannelList = db.getChannelList();
				for(int i=0;i<mChannelList.size();i++){
					ChannelBean bean = mChannelList.get(i);
					if(bean.getDescription().equals("remen")){
						SharedPreferences.Editor sharedata = MainArticleActivity.this.getSharedPreferences("Channel", MODE_PRIVATE).edit();
						// Channel ids are stored one-based, so the list position is the id minus
						// one; for example, id 3 is saved as position 2.
						sharedata.putInt("curPosition", bean.getId()-1);
						sharedata.putString("curLink", bean.getLink());
						sharedata.putString("curChannelName", bean.getTitle());
						sharedata.putString("curChannelDescription", bean.getDescription());
						sharedata.commit();
					}
				}
				Intent mainIntent = new Intent();
				mainIntent.setClass(MainArticleActivity.this, MainListActivity.class);
				MainArticleActivity.this.startActivity(mainIntent);
				MainArticleActivity.this.finish();
			}
		}, "skip");
		// The launching screen must provide both the list and a valid position; position falls
		// back to 0 when the extra is absent.
		listItem = (ArrayList<HashMap<String,Object>>)getIntent().getSerializableExtra("LIST_ITEM");
		position = getIntent().getIntExtra("position", 0);
		HashMap<String,Object> map = listItem.get(position);
		readArticle(map);
		// "network" items load their link live; "location" items are favorites whose HTML was
		// saved by addToFavorite, so they load from the database with no base URL.
		if(map.get("ITEM_TYPE").toString().equals("network")){
			mWebView.loadUrl(curArticleLink);
		}
		if(map.get("ITEM_TYPE").toString().equals("location")){
			Database db = new DatabaseImpl(this, null, null, 0);
			FavoriteBean bean = db.getFavoriteByUrl(curArticleLink);
			mWebView.loadDataWithBaseURL(null, bean.getContent(), "text/html", "utf-8", null);
		}
		webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// The text size is applied from fontSize, which starts at the NORMAL index.
		webSettings.setTextSize(WebSettings.TextSize.values()[fontSize]);
		
		
		layout_mMainWebKit = (RelativeLayout)findViewById(R.id.MainWebKit); 
	}
	private void readArticle(HashMap<String,Object> map){
		// Author, description and date are converted with toString, so each must be present in the
		// map; the share link is cast instead, so it may be missing and become null.
		curArticleLink = map.get("ITEM_LINK").toString();
		curArticleAuthor = map.get("ITEM_AUTHOR").toString();
		curArticleDescription = map.get("ITEM_DESCRIPTION").toString();
		curArticleAddtime = map.get("ITEM_DATE").toString();
		shareArticleLink = (String)map.get("ITEM_SHARELINK");
	}
	private void initPanel(){
		bottomPanel = (PanelLayout) findViewById(R.id.bottomPanel);
		bottomPanel.setOnPanelListener(this);
		bottomPanel.setInterpolator(new PanelBackInterpolator(
				PanelEasingType.Type.OUT, 0.1f));
		GridView gridview = (GridView) findViewById(R.id.GridView); 
		ArrayList<HashMap<String, Object>> imageItem = new ArrayList<HashMap<String, Object>>(); 
		// The grid is built from two parallel arrays indexed by the icon array's length, so the
		// text array must be at least as long; positions 0, 1 and 2 map to the cases in
		// MenuItemClickListener.
		for(int i=0;i<GlobalVariable.KEYCODE_MENU_ICON.length;i++){
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", GlobalVariable.KEYCODE_MENU_ICON[i]);
			map.put("ItemText", GlobalVariable.KEYCODE_MENU_TXT[i]);
			imageItem.add(map);
		}
		SimpleAdapter saImageItems = new SimpleAdapter(this,
				imageItem,
				R.layout.keycode_menu,
				new String[] {"ItemImage","ItemText"},
				new int[] {R.id.GirdViewImg,R.id.GirdViewTxt}
				); 
		gridview.setAdapter(saImageItems);
		gridview.setOnItemClickListener(new MenuItemClickListener());
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key first closes an open panel and only finishes the activity when the panel is
		// already closed; returning true marks both keys as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			if (bottomPanel.isOpen()) {
				bottomPanel.setOpen(!bottomPanel.isOpen(), true);
			}else{
				finish();
			}
		}else if(keyCode == KeyEvent.KEYCODE_MENU){
			bottomPanel.setOpen(!bottomPanel.isOpen(), true);
		}else{
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
        		float distanceX, float distanceY) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
        @Override
        public boolean onDown(MotionEvent e) {
			// Any touch-down on the article dismisses the font bar and closes the bottom panel, so
			// a tap on the text clears both overlays.
			if(fontViewLayout.getVisibility()==View.VISIBLE){
				fontViewLayout.setVisibility(View.GONE);
			}
			if (bottomPanel.isOpen()) {
				bottomPanel.setOpen(!bottomPanel.isOpen(), true);
			}
            return super.onDown(e);
        }
        @Override
        public void onLongPress(MotionEvent e) {
        	super.onLongPress(e);
        	// The popup is prepared again on every long press and shown centered over the article
        	// layout.
        	initPopMenu();
        	mPopupWindow.showAtLocation(layout_mMainWebKit, Gravity.CENTER,0,0);
        }
	}
	private void initPopMenu(){
		// The inflated view and the window are created once and reused; only the grid adapter and
		// listener are rebuilt on each call.
		if(mPopupMenu==null){
			mPopupMenu = getLayoutInflater().inflate(R.layout.popwindow_girdview, null); 
		}
		if (mPopupWindow == null) { 
			mPopupWindow = new PopupWindow(mPopupMenu,  
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT); 
		}       
		mPopupWindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT); 
		// A focusable popup with a transparent background is used, so only the grid items are
		// drawn.
		mPopupWindow.setBackgroundDrawable(dw); 
		mPopupWindow.update();
		GridView gridview = (GridView) mPopupMenu.findViewById(R.id.PopGridView);
		ArrayList<HashMap<String, Object>> imageItem = new ArrayList<HashMap<String, Object>>();
		for(int i=0;i<GlobalVariable.POPWINDOW_MENU_ICON.length;i++){
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", GlobalVariable.POPWINDOW_MENU_ICON[i]);
			map.put("ItemText", GlobalVariable.POPWINDOW_MENU_TXT[i]);
			imageItem.add(map);
		}
		SimpleAdapter saImageItems = new SimpleAdapter(this,
				imageItem,
				R.layout.popwindow_girdview_item,
				new String[] {"ItemImage","ItemText"},
				new int[] {R.id.GirdViewImg,R.id.GirdViewTxt}
				);
		gridview.setAdapter(saImageItems);
		gridview.setOnItemClickListener(new PopWindowItemClickListener());
	}
	class PopWindowItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> arg0, View v, int itemPosition, long arg3) {
			// The popup is dismissed first; item 0 finishes the activity and item 1 adds a
			// favorite unless one already exists for the current link.
			mPopupWindow.dismiss();
			switch(itemPosition){
			case 0:
				MainArticleActivity.this.finish();
				break;
			case 1:
				if(!isExistFavorite(curArticleLink)){
					AddToFavoriteThread addToFavoriteThread = new AddToFavoriteThread();
					addToFavoriteThread.start();
				}else{
					Toast.makeText(getApplicationContext(), "收藏夹中已存在，不要重复添加。", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	}
	class MenuItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> arg0, View v, int itemPosition, long arg3) {
			// The panel is open whenever one of its items is tapped, so this toggle closes it
			// before the chosen action runs.
			bottomPanel.setOpen(!bottomPanel.isOpen(), true);
			switch(itemPosition){
			case 0:
				// Item 0 reloads the current article and shows the loading indicators again until
				// onProgressChanged reaches 100.
				mCustomProcessBar.setVisibility(View.VISIBLE);
				CustomTitle.setText("页面加载中...");
				mProgressBar.setVisibility(View.VISIBLE);
				mWebView.loadUrl(curArticleLink);
				break;
			case 1:
				PackageManager pm= getPackageManager();
				PackageInfo pi = null;
				try {
					pi = pm.getPackageInfo(getString(R.string.package_name), 0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				alertDlg(getResources().getText(R.string.app_name).toString(),
						getResources().getText(R.string.app_about_version).toString()+pi.versionName + "\n"+
						getResources().getText(R.string.app_about_tel).toString() +"\n"+
						getResources().getText(R.string.app_about_copyright).toString(), "确定");
				break;
			case 2:
				Intent intent=new Intent();
				intent.setClass(getApplicationContext(), MainFavoriteActivity.class);
				startActivity(intent);
				break;
			}
		}
	}
	/**
	 * The page body is fetched over HTTP through SimpleHttpPost, so this has to run off the UI
	 * thread, as AddToFavoriteThread does; type "location" makes a reopened favorite load this
	 * stored HTML.
	 */
	private boolean addToFavorite(){
		Database db = new DatabaseImpl(MainArticleActivity.this, null, null, 0);
		FavoriteBean bean = new FavoriteBean();
		bean.setTitle(curArticleTitle);
		bean.setUrl(curArticleLink);
		bean.setAddtime(curArticleAddtime);
		bean.setAuthor(curArticleAuthor);
		bean.setDescription(curArticleDescription);
		bean.setContent(SimpleHttpPost.getContent(curArticleLink));
		bean.setType("location");
		return db.addToFavorite(bean);
	}
	private boolean removeFromFavorite(){
		Database db = new DatabaseImpl(MainArticleActivity.this, null, null, 0);
		return db.removeFromFavorite(curArticleLink);
	}
	/**
	 * A favorite counts as present only when the lookup by exact URL returns a bean.
	 */
	private boolean isExistFavorite(String url){
		Database db = new DatabaseImpl(MainArticleActivity.this, null, null, 0);
		FavoriteBean bean = db.getFavoriteByUrl(url);
		if(bean==null){
			return false;
		}else{
			return true;
		}
	}
	@Override
	    public void onPanelClosed(PanelLayout panel) {
	}
	@Override
	public void onPanelOpened(PanelLayout panel) {
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Only the link and the list position are kept across recreation; the page is loaded again
		// from that link.
		curArticleLink=savedInstanceState.getString("curArticleLink");
		position=savedInstanceState.getInt("position");
		Log.e("onRestoreInstanceState", curArticleLink);
		mWebView.loadUrl(curArticleLink);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.e("onSaveInstanceState", curArticleLink);
		outState.putString("curArticleLink",curArticleLink);
		outState.putInt("position", position);
		super.onSaveInstanceState(outState);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.drawable.selector_back_btn:
			// This button toggles the favorite state: it adds the article in the background when
			// it is absent and removes it immediately when it is present.
			if(!isExistFavorite(curArticleLink)){
				AddToFavoriteThread addToFavoriteThread = new AddToFavoriteThread();
				addToFavoriteThread.start();
			}else{
				boolean b = removeFromFavorite();
				if(b){
					Toast.makeText(getApplicationContext(), "取消收藏操作成功。", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getApplicationContext(), "操作失败，请稍后再试。", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.drawable.selector_font_btn:
			if(fontViewLayout.getVisibility()==View.VISIBLE){
				fontViewLayout.setVisibility(View.GONE);
			}else if(fontViewLayout.getVisibility()==View.GONE){
				fontViewLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.drawable.selector_font_larger_btn:
			fontSize++;
			// The index is clamped to the last enum value; for example, from 4 (LARGEST) it
			// becomes 5 and is set back to 4.
			if (fontSize >= WebSettings.TextSize.values().length - 1) {
				fontSize = WebSettings.TextSize.values().length - 1;
            }
			webSettings.setTextSize(WebSettings.TextSize.values()[fontSize]);
			break;
		case R.drawable.selector_font_smaller_btn:
			fontSize--;
			if (fontSize < 0) {
				fontSize = 0;
            }
			webSettings.setTextSize(WebSettings.TextSize.values()[fontSize]);
			break;
		case R.id.ControlBar_Upper:
			// The step is undone when it runs past the start; for example, from 0 it goes to -1,
			// returns to 0, and a toast reports that there is no earlier article.
			position--;
			if(position<0){
				position++;
				Toast.makeText(getApplicationContext(), "已经是第一篇，没有上一篇。", Toast.LENGTH_SHORT).show();
			}else{
				mCustomProcessBar.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.VISIBLE);
				CustomTitle.setText("页面加载中...");
				readArticle(listItem.get(position));
				mWebView.loadUrl(curArticleLink);
			}
			break;
		case R.id.ControlBar_Next:
			position++;
			// With three articles and position 2, the step gives 3, which is past index 2, so it
			// returns to 2 and a toast reports that there is no next article.
			if(position>listItem.size()-1){
				position--;
				Toast.makeText(getApplicationContext(), "已经是最后一篇，没有下一篇。", Toast.LENGTH_SHORT).show();
			}else{
				mCustomProcessBar.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.VISIBLE);
				CustomTitle.setText("页面加载中...");
				readArticle(listItem.get(position));
				mWebView.loadUrl(curArticleLink);
			}
			break;
		case R.id.ControlBar_Ask:
			this.ask();
			break;
		case R.id.ControlBar_Share:
			Intent intent = new Intent(Intent.ACTION_SEND);  
			intent.setType("text/plain");  
			intent.putExtra(Intent.EXTRA_SUBJECT,curArticleTitle);
			// The shared text joins the page title, the share link and a fixed suffix with
			// full-width spaces; it is null-safe only because string concatenation prints null.
			String context = curArticleTitle+"　"+shareArticleLink+"　（分享自掌上财经 http://app.example/android）";
            intent.putExtra(Intent.EXTRA_TEXT,context);  
            startActivity(Intent.createChooser(intent, getTitle()));  
			break;
		}
	}
	class SkipUrlThread extends Thread{
		private SkipUrlHandler skipUrlHandler;
		private String url;
		private SkipUrlThread(String url){
			this.url = url;
		}
		@Override
		public void run() {
			// This thread never prepares a looper, so myLooper returns null and the handler binds
			// to the main looper; that is what lets handleMessage touch the web view.
			if (Looper.myLooper() != null) {
				skipUrlHandler = new SkipUrlHandler(Looper.myLooper());
			} else {
				skipUrlHandler = new SkipUrlHandler(Looper.getMainLooper());
			}
			boolean networkStatus = isNetworkAvailable(getApplicationContext());
			skipUrlHandler.removeMessages(0);
			Message msg;
			if (networkStatus) {
				// what is 1 in both cases; arg1 1 means the network is up and obj carries the URL,
				// while arg1 0 means it is down.
				msg = skipUrlHandler.obtainMessage(1, 1, 0, url);
			} else {
				msg = skipUrlHandler.obtainMessage(1, 0, 0, null);
			}
			skipUrlHandler.sendMessage(msg);
		}
	}
	class SkipUrlHandler extends Handler{
		public SkipUrlHandler() {
			super();
		}
		public SkipUrlHandler(Looper looper) {
			super(looper);
		}
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				if(msg.arg1==1){
					// Loaded here, on the UI thread that the web view belongs to
					curArticleLink = (String)msg.obj;
					mWebView.loadUrl(curArticleLink);
					mCustomProcessBar.setVisibility(View.VISIBLE);
					mProgressBar.setVisibility(View.VISIBLE);
					CustomTitle.setText("页面加载中...");
				}else{
					// An offline result only shows the error dialog, so curArticleLink and the
					// page stay as they were.
					alertDlg("网络异常", "网络连接失败，请检查您的互联网连接或稍后再试。", "关闭");
				}
				break;
			}
		}
	}
	
	class AddToFavoriteThread extends Thread{
		private AddToFavoriteHandler addToFavoriteHandler;
		private AddToFavoriteThread(){
		}
		@Override
		public void run() {
			if (Looper.myLooper() != null) {
				addToFavoriteHandler = new AddToFavoriteHandler(Looper.myLooper());
			} else {
				addToFavoriteHandler = new AddToFavoriteHandler(Looper.getMainLooper());
			}
			boolean networkStatus = isNetworkAvailable(getApplicationContext());
			addToFavoriteHandler.removeMessages(0);
			Message msg;
			if (networkStatus) {
				// The favorite is saved on this worker thread, and the boolean result travels to
				// the main looper boxed in obj; arg2 is set but never read.
				boolean b = addToFavorite();
				msg = addToFavoriteHandler.obtainMessage(1, 1, 1, b);
			} else {
				msg = addToFavoriteHandler.obtainMessage(1, 0, 0, null);
			}
			addToFavoriteHandler.sendMessage(msg);
		}
	}
	class AddToFavoriteHandler extends Handler{
		public AddToFavoriteHandler() {
			super();
		}
		public AddToFavoriteHandler(Looper looper) {
			super(looper);
		}
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				if(msg.arg1==1){
					// obj is non-null here because the sender puts the save result in it whenever
					// arg1 is 1.
					boolean b = (Boolean)msg.obj;
					if(b){
						Toast.makeText(getApplicationContext(), "收藏操作成功。", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(getApplicationContext(), "操作失败，请稍后再试。", Toast.LENGTH_SHORT).show();
					}
				}else{
					alertDlg("网络异常", "网络连接失败，请检查您的互联网连接或稍后再试。", "关闭");
				}
				break;
			}
		}
	}
	
	// Polls the scroll position every 200 ms until the web view stops scrolling
	Handler scrollHandler = new Handler(){  
		public void handleMessage(Message msg) {  
			int scrollY = mWebView.getScrollY();
			// While the offset keeps changing, another check is scheduled in 200 ms; for example,
			// offsets 0 then 150 trigger one more poll, and 150 again ends the loop.
			if(scrollY!=preScrollY){
				scrollHandler.sendEmptyMessageDelayed(0, 200);
			}else{
				if(moveY>20){
					
				}
			}
			// The offset is stored after the comparison, so the next poll compares against this
			// reading.
			preScrollY = scrollY;
		}
	};
}
