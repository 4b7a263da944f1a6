package com.torralor.cms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.torralor.cms.receiver.NotificationReceiver;
import com.torralor.cms.receiver.ToastReceiver;
import com.torralor.cms.service.LocalService;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends PortalTestBase {

    static List<String> sent(String action, String extra) {
        List<String> values = new ArrayList<String>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                values.add(intent.getStringExtra(extra));
            }
        }
        return values;
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void helpShowsTheShippedPageWithFontControlsAndBackThroughItsHistory() throws Exception {
        MainHelpActivity help = start(MainHelpActivity.class, null);
        WebView web = (WebView) help.findViewById(R.id.MainWebKitAativity_WebView);
        assertEquals("file:///android_asset/help.html", shadowOf(web).getLastLoadedUrl());
        try (InputStream page = help.getAssets().open("help.html")) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("使用帮助"));
        }
        ArticleTest.assertFontClamps(help, web);
        shadowOf(web).pushEntryToHistory("file:///android_asset/help.html"); // the page's history, as the host keeps it
        shadowOf(web).pushEntryToHistory("file:///android_asset/help.html#more");
        MenuQuitTest.press(help, KeyEvent.KEYCODE_BACK);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(help.isFinishing());
        MenuQuitTest.press(help, KeyEvent.KEYCODE_BACK);
        assertTrue(help.isFinishing());
    }

    @Test
    public void theShareScreenBroadcastsClearAndOngoingButNotWhenLeftByBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String action = "com.torralor.memail.notification.receiver";
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(action)).get(0) instanceof NotificationReceiver);
        ActivityController<MainShareActivity> screen = Robolectric.buildActivity(MainShareActivity.class).setup();
        assertEquals("Memail资讯", text(screen.get(), R.id.Custom_Txt_Title));
        assertEquals("分享", ShadowToast.getTextOfLatestToast());
        screen.pause();
        assertEquals(List.of("clear", "ongoing"), sent(action, "status"));
        screen.resume();
        MenuQuitTest.press(screen.get(), KeyEvent.KEYCODE_BACK);
        assertTrue(screen.get().isFinishing());
        screen.pause();
        assertEquals(List.of("clear", "ongoing"), sent(action, "status"));
    }

    @Test
    public void theServiceAnnouncesItsStartAndStopToTheToastReceiver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String action = "com.torralor.memail.event_alerm";
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(action)).get(0) instanceof ToastReceiver);
        ServiceController<LocalService> service = Robolectric.buildService(LocalService.class).create().startCommand(0, 1);
        settle();
        assertEquals("闹钟", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
        LocalService.LocalBinder binder = (LocalService.LocalBinder) service.get().onBind(new Intent());
        assertSame(service.get(), binder.getService());
        service.destroy();
        assertEquals(List.of("service start", "service stop"), sent(action, "str"));
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void analyticsGetsTheScreensCallsAndTheUpdateCheckRunsOncePerProcess() throws Exception {
        MainListActivity list = startApp();
        start(MainFavoriteActivity.class, null);
        List<String> calls = logs("MobclickAgent");
        assertEquals(1, calls.stream().filter(c -> c.startsWith("update ")).count());
        assertTrue(calls.containsAll(List.of("onError MainSplashActivity", "onResume MainListActivity",
                "onEvent type_label yaowen", "onResume MainFavoriteActivity")));
        assertEquals(List.of("updateFlag=1"), logs("MainListActivity").stream().filter(m -> m.startsWith("updateFlag")).toList());
    }

    @Test
    public void thePageHooksLoadAUrlAndOpenTheHotChannel() throws Exception {
        MainArticleActivity article = ArticleTest.openArticle(0);
        WebView web = ArticleTest.web(article);
        Object skip = shadowOf(web).getJavascriptInterface("skip");
        String url = ArticleTest.link(5);
        java.lang.reflect.Method skipurl = skip.getClass().getMethod("skipurl", String.class);
        skipurl.setAccessible(true);
        skipurl.invoke(skip, url);
        settle();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("页面加载中...", text(article, R.id.Custom_Txt_Title));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://elsewhere.example/page");
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("http://elsewhere.example/page", shadowOf(article).getNextStartedActivity().getDataString());

        java.lang.reflect.Method skipmore = skip.getClass().getMethod("skipmore");
        skipmore.setAccessible(true);
        skipmore.invoke(skip);
        SharedPreferences saved = article.getSharedPreferences("Channel", 0);
        assertEquals("remen", saved.getString("curChannelDescription", null));
        assertEquals(1, saved.getInt("curPosition", -1));
        assertTrue(article.isFinishing());
        MainListActivity list = (MainListActivity) follow(article);
        assertEquals("掌上财经 - 热门", text(list, R.id.Custom_Txt_Title));
    }
}
