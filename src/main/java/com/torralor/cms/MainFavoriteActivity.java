/*
 * Shows the favorite articles stored in the local database as a list, with a custom title bar, a
 * refresh button and a slide-up bottom panel menu. Each load runs on a new LoadThread that calls
 * getFavoriteList to fill listItem and mAdapter, then sends one message to a LoadHandler on the
 * main looper. The handler hides the spinner and then either binds the adapter or shows an error
 * dialog, depending on the codes in the message. Tapping a row starts MainArticleActivity with the
 * whole list and the tapped position. While GlobalVariable.checkUpdate is false, onCreate starts
 * an update check and then sets the flag.
 */
package com.torralor.cms;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.torralor.common.adapter.MyRss_ListViewAdapter;
import com.torralor.common.custom.PanelBackInterpolator;
import com.torralor.common.custom.PanelEasingType;
import com.torralor.common.custom.PanelLayout;
import com.torralor.common.db.Database;
import com.torralor.common.db.DatabaseImpl;
import com.torralor.common.util.GlobalVariable;
import com.mobclick.android.MobclickAgent;
import com.mobclick.android.UmengUpdateListener;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;

public class MainFavoriteActivity extends BaseActivity implements View.OnClickListener, PanelLayout.OnPanelListener, UmengUpdateListener {
    
    /**
     * 定义list列表
     */
    TextView mPromptMessage;  
    ListView mListView;
    MyRss_ListViewAdapter mAdapter = null;
    ArrayList<HashMap<String, Object>> listItem;
    private static final int MSG_NOTIFYDATASETCHANGED_LISTVIEW = 1;
    
    private PanelLayout bottomPanel;
    View gridViewLayout;
    TextView title;
    private ProgressBar progressBar;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate. When the launching intent carries exit=true, finish is
        // requested, but the rest of onCreate still runs, because finish does not return early.
        doExitOrNot();
        super.onCreate(savedInstanceState);
        
        //友盟版本更新
        if(!GlobalVariable.checkUpdate) {
            // If Build.VERSION.SDK cannot be parsed, the default of 4 lets the check go ahead as
            // if the level were above 3. For example, "8" parses to 8 and passes the test.
            int sdkVersion = 4;
            try {
                String curSdkVersion = Build.VERSION.SDK;
                sdkVersion = Integer.parseInt(curSdkVersion);
            }catch(Exception e) {}
            if(sdkVersion>3) {
                MobclickAgent.setUpdateListener(this);
                MobclickAgent.setUpdateOnlyWifi(false);
                MobclickAgent.update(this); 
                // The flag is set only inside the version branch. On level 3 or lower it stays
                // false, and the test runs again on every onCreate.
                GlobalVariable.checkUpdate=true;
            }
        }
        //自定义标题栏
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        // The custom title feature has to be requested before setContentView. The title layout is
        // attached after the content is set, and only then can the title views be found.
        setContentView(R.layout.layout_mainfavorite);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_titlebar);
        
        title = (TextView) findViewById(R.id.Custom_Txt_Title);
        title.setText(getString(R.string.app_name));
        progressBar = (ProgressBar) findViewById(R.id.progress_small_title);
        Button refreshBtn = (Button) findViewById(R.id.btn_refresh);
        refreshBtn.setVisibility(View.VISIBLE);
        refreshBtn.setBackgroundResource(R.drawable.selector_refresh_btn);
        // The button's id is replaced by a drawable resource id so that onClick can switch on
        // R.drawable values. After this, R.id.btn_refresh no longer finds this button.
        refreshBtn.setId(R.drawable.selector_refresh_btn);
        refreshBtn.setOnClickListener(this);
        //initPanel
        this.initPanel();
        mPromptMessage =(TextView) findViewById(R.id.PromptMessage);
        // initListView starts the first load at once. title, progressBar and mPromptMessage must
        // already be assigned, because the handler uses them.
        this.initListView();
    }
    
    /**
     * 初始化主列表界面
     */
    private void initListView() {
        mListView = (ListView)findViewById(android.R.id.list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
           public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
               Intent intent = new Intent();
               intent.setClass(getApplicationContext(), MainArticleActivity.class);
               
               Bundle mBundle = new Bundle();
     	       // The whole list goes along with the position so the article screen can index into
     	       // it. Rows only appear after a successful load has bound the adapter, so listItem
     	       // is filled by then.
     	       mBundle.putSerializable("LIST_ITEM", listItem);
     	       
               intent.putExtra("position", position);
               
               //设置Bundle给intent
	           intent.putExtras(mBundle);
	           
               startActivity(intent); 
           }
        });
        
        mListView.setOnScrollListener(new AbsListView.OnScrollListener(){
            // Set when the last visible row reaches the end, for example first 10 + 5 visible ==
            // 15 total. When scrolling stops, the flag is only reset; nothing else reads it.
            boolean isBottom = false;
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //是否已滚动到底部
                if((firstVisibleItem+visibleItemCount)==totalItemCount) {
                    isBottom = true;
                }
            }
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if(isBottom) {
                        isBottom = false;
                    }
                }
            }
            
        });
        
        // Shown before the load starts. LoadHandler hides it again whatever the outcome.
        progressBar.setVisibility(View.VISIBLE);
        // Every load, from here, the menu or the refresh button, starts a separate thread. Several
        // can run at once, and each posts its own result.
        LoadThread loadThread = new LoadThread();
        loadThread.start();
    }
    

    /**
     * 初始化面板导航
     */
    private void initPanel() {
        bottomPanel = (PanelLayout) findViewById(R.id.bottomPanel);
        bottomPanel.setOnPanelListener(this);
        bottomPanel.setInterpolator(new PanelBackInterpolator(PanelEasingType.Type.OUT, 0.1F));
        
        GridView gridview = (GridView) findViewById(R.id.GridView);
        
        //生成动态数组，加入数据
        ArrayList<HashMap<String, Object>> imageItem = new ArrayList<HashMap<String, Object>>();
        // Both arrays are read with the same index, so KEYCODE_MENU_TXT needs at least as many
        // entries as KEYCODE_MENU_ICON.
        for(int i=0;i<GlobalVariable.KEYCODE_MENU_ICON.length;i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("ItemImage", GlobalVariable.KEYCODE_MENU_ICON[i]);
            map.put("ItemText", GlobalVariable.KEYCODE_MENU_TXT[i]);
            imageItem.add(map);
        }
        
        // SimpleAdapter pairs keys and view ids by position: ItemImage goes to GirdViewImg and
        // ItemText goes to GirdViewTxt, one keycode_menu cell per map.
        SimpleAdapter saImageItems = new SimpleAdapter(this, 
                imageItem,
                R.layout.keycode_menu,
                new String[] {"ItemImage","ItemText"},
                new int[] {R.id.GirdViewImg,R.id.GirdViewTxt});
        //添加并且显示
        gridview.setAdapter(saImageItems);
        //添加消息处理
        gridview.setOnItemClickListener(new MenuItemClickListener());
    }
    
    /**
     * 获取收藏列表
     */
    private void getFavoriteList() throws Exception{
        //获取数据
        Database db = new DatabaseImpl(this, null, null, 0);
        // Runs on LoadThread. listItem and mAdapter are assigned before the success message is
        // sent, so the handler sees the new values.
        listItem= db.getFavoriteList();
        //生成适配器，数组===》ListItem 
        mAdapter = new MyRss_ListViewAdapter(this,listItem,R.layout.listview_items_myrss);   
    }

    protected void onDestroy() {
        super.onDestroy();
        Log.d("MainListActivity", "destory........");
    }
    
    protected void onRestoreInstanceState(Bundle bundle) {
        // Hides the title-bar spinner when saved state is restored.
        progressBar.setVisibility(View.GONE);
    }

    class MenuItemClickListener implements AdapterView.OnItemClickListener {

        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // The panel is toggled before the action, so choosing an item from the open panel
            // closes it.
            bottomPanel.setOpen(!bottomPanel.isOpen(), true);
            // Positions follow the KEYCODE_MENU arrays: 0 reloads the favorites and 1 shows the
            // about dialog. Any other position only toggles the panel.
            switch(position) {
            case 0://刷新
                progressBar.setVisibility(View.VISIBLE);
                LoadThread loadThread = new LoadThread();
                loadThread.start();
                break;
            case 1://关于
                PackageManager pm = getPackageManager();
                PackageInfo pi = null;
                try {
                    // The version shown in the dialog comes from the package named in the
                    // package_name string resource.
                    pi = pm.getPackageInfo(getString(R.string.package_name), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                //消息对话框
                alertDlg(getResources().getText(R.string.app_name).toString(), 
                        getResources().getText(R.string.app_about_version).toString()+pi.versionName+
                        "\n"+getResources().getText(R.string.app_about_tel).toString()+
                        "\n"+getResources().getText(R.string.app_about_copyright).toString(), 
                        "确定");
                break;
            }
        }
    }
    
    
    public void onClick(View v) {
        switch(v.getId()) {
        // Cases compare against drawable ids because buttons are given those ids as their view
        // ids. In this class, only the refresh button is given one.
        case R.drawable.selector_back_btn:
            this.finish();
            break;
        case R.drawable.selector_nextpage_btn://下一页
            // This only warns once the list holds 200 or more items; no further page is loaded
            // here.
            if(listItem.size()>=200) { 
                //如果是最后一页，提示最后一页
                Toast.makeText(getApplicationContext(), 
                        "最多显示200条", 
                        Toast.LENGTH_SHORT).show();
            }
            break;
        case R.drawable.selector_refresh_btn:
            progressBar.setVisibility(View.VISIBLE);
            LoadThread loadThread = new LoadThread();
            loadThread.start();
            break;
        }
    }

    /**
     * 退出事件处理
     * @param pl
     */
    public void onPanelClosed(PanelLayout pl) {
        
    }

    /**
     * 打开事件处理
     * @param pl
     */
    public void onPanelOpened(PanelLayout pl) {
        
    }

    //keycode定义
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open panel, otherwise it finishes the activity. Menu toggles the panel.
        // Both return true so the event is consumed, and all other keys go to the default
        // handling.
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键
            if(bottomPanel.isOpen()) {
                bottomPanel.setOpen(!bottomPanel.isOpen(), true);
            }    
            else {
                this.finish(); 
            }
            flag=true;
        } 
        else if (keyCode == KeyEvent.KEYCODE_MENU) {//菜单键
            if(bottomPanel.isOpen()) {
                bottomPanel.setOpen(!bottomPanel.isOpen(), true);
            }    
            else {
                bottomPanel.setOpen(!bottomPanel.isOpen(), true);
            }
            flag=true;
        }
        else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
    
  //退出的处理
    private void doExitOrNot(){
        Intent intent = getIntent();
        // Without an "exit" extra the default is false, and the activity starts normally.
        boolean isExit= intent.getBooleanExtra("exit", false);
        if(isExit){
            finish();
        }
    }
    
    /**
     * 获取type的值
     */
    private String getType(String curLinkString) {
        // Returns the value after "type=" up to the next "&". For example, "list?type=news&id=3"
        // gives "type=news&id=3", then "type=news" (n is 9), then "news". A null or blank link
        // returns null.
        String ts ="type=";
        String typeStr=null;
        if(curLinkString!=null&&curLinkString.trim().length()>0){
        String s= curLinkString.substring(curLinkString.indexOf(ts));
        int n = s.indexOf("&");
        if(n>0) {
            typeStr = s.substring(0, n);
        }
        else {
            typeStr = s;
        }
        typeStr =  typeStr.substring(ts.length());
        }
        
        return typeStr;
    }
    
    @Override
    public void onUpdateReturned(int updateStatus){  
      // Only logs the update status code; nothing else depends on it.
      Log.d("MainListActivity", "updateFlag="+updateStatus);
    }
    
    class LoadThread extends Thread {
        private LoadHandler loadHandler;
       
        public void run() {
            // A plain Thread has no Looper unless one is prepared, so the main looper is used
            // here. That makes handleMessage run on the UI thread, where the views can be changed.
            if(Looper.myLooper() != null) {
                loadHandler = new LoadHandler(Looper.myLooper());
            }
            else {
                loadHandler = new LoadHandler(Looper.getMainLooper());
            }
            loadHandler.removeMessages(0);
            Message msg;
            // The favorites are kept on this device, so they load with or without a network.
            // Message layout: arg1 is 1 when a load was attempted. arg2 is 1 for success, 2 for a
            // SocketException and 0 for any other exception. obj holds the exception message.
            try {
                getFavoriteList();
                // On success obj is Integer 1; the handler reads only what, arg1 and arg2.
                msg = loadHandler.obtainMessage(MSG_NOTIFYDATASETCHANGED_LISTVIEW,1,1,Integer.valueOf(1));
            }
            catch(SocketException e) {
                msg = loadHandler.obtainMessage(MSG_NOTIFYDATASETCHANGED_LISTVIEW,1,2,e.getMessage());
            }
            catch(Exception e) {
                msg = loadHandler.obtainMessage(MSG_NOTIFYDATASETCHANGED_LISTVIEW,1,0,e.getMessage());
            }

            // Exactly one result message is sent per thread, whether or not getFavoriteList threw.
            loadHandler.sendMessage(msg);
            Log.d("MainListActivity", "thread end.......");
        }
        
    }
    
    class LoadHandler extends Handler {
        public LoadHandler(Looper looper) {
            super(looper);
        }
        
        public LoadHandler() {
        }
        
        public void handleMessage(Message msg) {
            switch(msg.what){
                case MSG_NOTIFYDATASETCHANGED_LISTVIEW:
                    // The spinner is hidden first, so it clears for every outcome.
                    progressBar.setVisibility(View.GONE);
                    // LoadThread always sets arg1 to 1, so the outer else branch is reached only
                    // by messages built elsewhere.
                    if(msg.arg1==1) {//获取数据完成
                        if(msg.arg2==1){//获取成功
                            // The adapter from this load replaces the one bound before, so the
                            // list shows the newest query result.
                            mListView.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();

                            title.setText(getString(R.string.app_name)+" - 收藏夹");
                            // An empty favorites table still counts as a success and shows the
                            // prompt text instead of rows.
                            if(listItem.size()==0){//当前没有数据展示的时候
                                mPromptMessage.setText("暂无收藏的文章");
                                mPromptMessage.setVisibility(View.VISIBLE);
                            }else{
                                mPromptMessage.setVisibility(View.GONE);
                            }
                              
                        } else if(msg.arg2==2){//异常代号为2
                            alertDlg("网络连接异常", "网络连接异常，请您稍后再试。", "关闭");

                        }else{//异常代号为其他异常
                            alertDlg("数据解析异常", "数据解析异常，请您稍后再试。", "关闭");

                        }
                    }
                    else {//网络连接失败
                        alertDlg("网络异常", "网络连接失败，请检查您的互联网连接或稍后再试。", "关闭");

                    }
                    break;
                default:
                    // Any other message type just hides the spinner.
                    progressBar.setVisibility(View.GONE);
                    break;
              }
        }
        
    }
}
