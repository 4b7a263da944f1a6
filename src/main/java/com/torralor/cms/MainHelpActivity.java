/*
 * Shows the bundled help page from the app's assets in a full-screen WebView, reusing the article
 * layout under a custom title bar. Page progress drives a custom progress bar, and at 100 both
 * bars are hidden and the help title is shown. The font button toggles a small panel whose buttons
 * move fontSize through the WebSettings.TextSize values, kept within the enum's range. The bottom
 * panel menu reloads the page or shows the about dialog. The back key closes the panel, steps back
 * in WebView history or finishes, in that order.
 */
package com.torralor.cms;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.torralor.common.custom.CustomProcessBar;
import com.torralor.common.custom.PanelBackInterpolator;
import com.torralor.common.custom.PanelEasingType;
import com.torralor.common.custom.PanelLayout;
import com.torralor.common.util.GlobalVariable;

import java.util.ArrayList;
import java.util.HashMap;

public class MainHelpActivity extends BaseActivity implements View.OnClickListener, PanelLayout.OnPanelListener{
    
    TextView CustomTitle;
    private PanelLayout bottomPanel;
    CustomProcessBar mCustomProcessBar;
    ProgressBar mProgressBar;
    private WebView mWebView;
    private WebSettings webSettings;
    
    View fontViewLayout;
    View nextPostViewLayout;
    
    /**
     * Index into WebSettings.TextSize.values(). The start value 2 picks NORMAL out of SMALLEST,
     * SMALLER, NORMAL, LARGER and LARGEST.
     */
    int fontSize = 2;
    
    /**
     * Asset URL for help.html, loaded at start and again on every refresh.
     */
    private String curLink = "file:///android_asset/help.html";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //自定义标题栏
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        // The full-screen flag and the custom title request are both set before setContentView.
        // The title layout is attached after it.
        setContentView(R.layout.layout_mainarticle);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_titlebar);
        
        CustomTitle = (TextView) findViewById(R.id.Custom_Txt_Title);
        CustomTitle.setText("页面加载中...");
        mCustomProcessBar = (CustomProcessBar) findViewById(R.id.processbar);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_small_title);
        mProgressBar.setVisibility(View.VISIBLE);
        
        Button fontBtn = (Button) findViewById(R.id.btn_font);
        fontBtn.setVisibility(View.VISIBLE);
        fontBtn.setBackgroundResource(R.drawable.selector_font_btn);
        // Each button here gets its drawable id as its view id so that onClick can switch on
        // R.drawable constants.
        fontBtn.setId(R.drawable.selector_font_btn);
        fontBtn.setOnClickListener(this);
        
        Button backBtn = (Button) findViewById(R.id.btn_back);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setBackgroundResource(R.drawable.selector_back_btn);
        backBtn.setId(R.drawable.selector_back_btn);
        backBtn.setOnClickListener(this);
        
        fontViewLayout = findViewById(R.id.FontViewLayout);
        // The font panel stays hidden until the font button makes it visible.
        fontViewLayout.setVisibility(View.GONE);
        
        Button fontLarge = (Button) findViewById(R.id.btn_font_larger);
        fontLarge.setBackgroundResource(R.drawable.selector_font_larger_btn);
        fontLarge.setId(R.drawable.selector_font_larger_btn);
        fontLarge.setOnClickListener(this);
        
        Button fontSmaller = (Button) findViewById(R.id.btn_font_smaller);
        fontSmaller.setBackgroundResource(R.drawable.selector_font_smaller_btn);
        fontSmaller.setId(R.drawable.selector_font_smaller_btn);
        fontSmaller.setOnClickListener(this);
        //初始化Webview
        this.initWebView();
        this.initPanel();
    }
    
    /**
     * 初始化WebView
     */
    private void initWebView() {
        mWebView = (WebView) findViewById(R.id.MainWebKitAativity_WebView);
        //WebView加载web资源    
        mWebView.setWebViewClient(new WebViewClient() {
            // Returning the default result, which is false, keeps link loading inside this
            // WebView.
            public boolean shouldOverrideUrlLoading(WebView view, String url)    {
                //在当前页面打开，而不跳转到默认的浏览器  
                return super.shouldOverrideUrlLoading(view, url);
            }
            
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
           }
        
        });   
        
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
               
                mCustomProcessBar.setProgress(newProgress);
                // At 100 the page has finished loading. A refresh from the menu shows the small
                // spinner again, but not the custom bar.
                if(newProgress==100){
                    mCustomProcessBar.setVisibility(View.GONE);            
                    mProgressBar.setVisibility(View.GONE);
                    CustomTitle.setText(getString(R.string.app_name)+"- 帮助");
                }
                super.onProgressChanged(view, newProgress);
            }
            
            @Override
            public void onReceivedTitle(WebView view, String titleStr) {
                // The trimmed page title goes only to the default handling; the title bar text is
                // set at progress 100 instead.
                super.onReceivedTitle(view, titleStr.trim());
            }
        });
        
        webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The WebView starts at the size picked by fontSize before the page loads.
        webSettings.setTextSize(WebSettings.TextSize.values()[fontSize]);
        mWebView.loadUrl(curLink);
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
        for(int i=0;i<GlobalVariable.KEYCODE_MENU_ICON.length;i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("ItemImage", GlobalVariable.KEYCODE_MENU_ICON[i]);
            map.put("ItemText", GlobalVariable.KEYCODE_MENU_TXT[i]);
            imageItem.add(map);
        }
        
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
    
    class MenuItemClickListener implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // Toggling first closes the panel once an item is chosen from it.
            bottomPanel.setOpen(!bottomPanel.isOpen(), true);
            switch(position) {
            case 0://刷新
                CustomTitle.setText("页面加载中...");
                mProgressBar.setVisibility(View.VISIBLE);
                // Refresh reloads the same asset URL. The title goes back to "loading" until
                // progress reaches 100 again.
                mWebView.loadUrl(curLink);
                break;
            case 1://关于
                PackageManager pm = getPackageManager();
                PackageInfo pi = null;
                try {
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

    //keycode定义
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open panel. With the panel closed, it goes back in page history, or
        // finishes when there is no history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键
            if(bottomPanel.isOpen()) {
                bottomPanel.setOpen(!bottomPanel.isOpen(), true);
            }    
            else {
                if(mWebView.canGoBack()){
                    mWebView.goBack();
                }else{
                    this.finish();    
                }
                
            }
        } 
        // Both branches toggle the panel, so menu always flips its state.
        if (keyCode == KeyEvent.KEYCODE_MENU) {//菜单键
            if(bottomPanel.isOpen()) {
                bottomPanel.setOpen(!bottomPanel.isOpen(), true);
            }    
            else {
                bottomPanel.setOpen(!bottomPanel.isOpen(), true);
            }
        }
        
        // Back and menu are reported as handled; other keys go to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU || super.onKeyDown(keyCode, event);
    }
    
    //========================右上角按钮事件=================================
    public void onPanelClosed(PanelLayout pl) {}
    public void onPanelOpened(PanelLayout pl) {}
    
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.drawable.selector_back_btn:
            this.finish();
            break;
        case R.drawable.selector_font_btn://字体
            // Only VISIBLE and GONE are toggled; any other visibility is left as it is.
            if(fontViewLayout.getVisibility()==View.VISIBLE) {
                fontViewLayout.setVisibility(View.GONE);
            }
            else if(fontViewLayout.getVisibility()==View.GONE){
                fontViewLayout.setVisibility(View.VISIBLE);
            }
            break;
        case R.drawable.selector_font_larger_btn://字体加大
            // The index goes up, then is clamped to the last index. For example, at 4 it becomes
            // 5, and 5 >= 4 sets it back to 4 (LARGEST).
            fontSize++;
            
            if(fontSize>=WebSettings.TextSize.values().length-1) {
                fontSize=WebSettings.TextSize.values().length-1;
            }
            //字体加载显示
            webSettings.setTextSize(WebSettings.TextSize.values()[fontSize]);
            break;
        case R.drawable.selector_font_smaller_btn://字体减小
            // The index goes down, then is clamped at 0. For example, at 0 it becomes -1 and is
            // reset to 0 (SMALLEST), so values() is never read out of range.
            fontSize--;
            if(fontSize<0) {
                fontSize=0;
            }
            //字体加载显示
            webSettings.setTextSize(WebSettings.TextSize.values()[fontSize]);
            break;
            
        }
    }
    //===================================end===================================
}
