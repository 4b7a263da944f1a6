/*
 * Tests the channel list screen against the test portal. It checks that tabs are built from the
 * stored channels, that the chosen channel is saved and restored, that paging goes by twenty and
 * stops at 200, that refresh works, that a malformed or empty channel is handled, and what a row
 * tap opens. rows subtracts the footer that the adapter counts, and row returns the HashMap behind
 * an adapter row, keyed as ITEM_TITLE, ITEM_DATE, ITEM_LINK and so on.
 */
package com.torralor.cms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.torralor.common.db.ChannelBean;
import com.torralor.common.db.DatabaseImpl;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;

import newsportal.NewsPortal;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class ListTest extends PortalTestBase {

    static int rows(MainListActivity list) {
        // The adapter counts the footer, so a count of 21 means 20 articles.
        return ((ListView) list.findViewById(android.R.id.list)).getAdapter().getCount() - 1; // less the footer
    }

    static HashMap<?, ?> row(MainListActivity list, int position) {
        return (HashMap<?, ?>) ((ListView) list.findViewById(android.R.id.list)).getAdapter().getItem(position);
    }

    static void tapTab(MainListActivity list, int index) throws InterruptedException {
        // Child 0 of the tab bar is its inner row, so index picks one tab view.
        click(((ViewGroup) ((ViewGroup) list.findViewById(R.id.tabbar)).getChildAt(0)).getChildAt(index));
    }

    @Test
    public void listShowsTheSavedChannelElseTheFirst() throws Exception {
        MainListActivity list = startApp();
        // The three stored channels give three tabs, and the first one is shown.
        assertEquals(3, ((ViewGroup) ((ViewGroup) list.findViewById(R.id.tabbar)).getChildAt(0)).getChildCount());
        assertEquals("掌上财经 - 要闻", text(list, R.id.Custom_Txt_Title));
        assertEquals(20, rows(list));
        assertEquals("数字经济最新动态解读", row(list, 0).get("ITEM_TITLE"));
        assertEquals("12-09 12:30", row(list, 0).get("ITEM_DATE"));
        assertEquals("陈静", row(list, 0).get("ITEM_AUTHOR"));
        tapTab(list, 1);
        // A new list screen opens on the channel the tab saved, not on the first one.
        MainListActivity again = start(MainListActivity.class, null);
        assertEquals("掌上财经 - 热门", text(again, R.id.Custom_Txt_Title));
        assertEquals(3, rows(again));
    }

    @Test
    public void aTabReloadsItsChannelAndIsSaved() throws Exception {
        MainListActivity list = startApp();
        tapTab(list, 1);
        assertEquals("年终理财怎么选", row(list, 2).get("ITEM_TITLE"));
        assertEquals(3, rows(list));
        // The chosen channel persists in the "Channel" preferences as position, name and
        // description.
        SharedPreferences saved = list.getSharedPreferences("Channel", 0);
        assertEquals(1, saved.getInt("curPosition", 0));
        assertEquals("热门", saved.getString("curChannelName", null));
        assertEquals("remen", saved.getString("curChannelDescription", null));
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("MobclickAgent");
        // Each tab switch logs an analytics event labelled with the channel's description.
        assertEquals("onEvent type_label remen", events.get(events.size() - 1).msg);
    }

    @Test
    public void theFooterAppendsTheNextTwentyUpToTwoHundred() throws Exception {
        MainListActivity list = startApp();
        // The first page shows 20 of the channel's 25 articles, and next page adds the remaining
        // 5.
        click(list.findViewById(R.drawable.selector_nextpage_btn));
        assertEquals(25, rows(list));
        assertEquals("央行公开市场操作最新动态解读", row(list, 24).get("ITEM_TITLE"));
        // 200 more articles make 225, so ten pages of 20 fill the list to 200 and an eleventh page
        // is refused with a toast.
        for (int i = 0; i < 200; i++) {
            portal.addArticle("yaowen", "快讯" + i, "快讯内容", "编辑", "12-16 10:00");
        }
        // Refresh resets paging to the first 20 rows.
        click(list.findViewById(R.drawable.selector_refresh_btn));
        for (int page = 2; page <= 10; page++) {
            click(list.findViewById(R.drawable.selector_nextpage_btn));
            assertEquals(20 * page, rows(list));
        }
        // New articles come first, the newest on top, so the first one added ends up at row 199.
        assertEquals("快讯0", row(list, 199).get("ITEM_TITLE"));
        click(list.findViewById(R.drawable.selector_nextpage_btn));
        assertEquals("最多显示200条", ShadowToast.getTextOfLatestToast());
        assertEquals(200, rows(list));
    }

    @Test
    public void refreshReloadsTheFirstPage() throws Exception {
        MainListActivity list = startApp();
        click(list.findViewById(R.drawable.selector_nextpage_btn));
        // An article with no description shows four spaces in that field.
        portal.addArticle("yaowen", "刚刚发布", null, "编辑", "12-16 10:00");
        click(list.findViewById(R.drawable.selector_refresh_btn));
        assertEquals(20, rows(list));
        assertEquals("刚刚发布", row(list, 0).get("ITEM_TITLE"));
        assertEquals("    ", row(list, 0).get("ITEM_DESCRIPTION"));
        // After paging, menu item 0 reloads the first page of 20 rows.
        click(list.findViewById(R.drawable.selector_nextpage_btn));
        GridView menu = (GridView) list.findViewById(R.id.GridView);
        menu.performItemClick(null, 0, 0);
        settle();
        assertEquals(20, rows(list));
    }

    @Test
    public void aChannelLinkWithNoTypeOrAChannelWithNoArticlesStillLoads() throws Exception {
        // A channel link with no type parameter makes the list show a parse-error dialog.
        ChannelBean untyped = new ChannelBean();
        untyped.setTitle("其他");
        untyped.setLink("http://mobilephone.newsportal.example/list.php?key=cms");
        untyped.setDescription("news");
        new DatabaseImpl(RuntimeEnvironment.getApplication(), null, null, 0).batchAddChannel(List.of(untyped));
        start(MainListActivity.class, null);
        assertEquals(" 数据解析异常 ", dialogText(R.id.AlertDialog_Title));

        // A portal whose only channel has no articles: both the first load and next page give zero
        // rows, and the title still names the channel.
        Path data = Files.createTempFile("portal", ".txt");
        Files.writeString(data, "channel|kong|空|news\n");
        portal.stop();
        portal = new NewsPortal(data).start();
        MainListActivity list = startApp();
        assertEquals(0, rows(list));
        click(list.findViewById(R.drawable.selector_nextpage_btn));
        assertEquals(0, rows(list));
        assertEquals("掌上财经 - 空", text(list, R.id.Custom_Txt_Title));
    }

    @Test
    public void aRowOpensTheArticleOrInTheLiveChannelTheLiveFeed() throws Exception {
        // A row tap passes the row position and all 20 loaded rows as LIST_ITEM; in the third
        // channel it opens the live screen with the row's link as CurLink.
        MainListActivity list = startApp();
        tapRow(list, 3);
        Intent article = shadowOf(list).getNextStartedActivity();
        assertEquals(MainArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(3, article.getIntExtra("position", -1));
        assertEquals(20, ((List<?>) article.getSerializableExtra("LIST_ITEM")).size());
        tapTab(list, 2);
        tapRow(list, 0);
        Intent live = shadowOf(list).getNextStartedActivity();
        assertEquals(MainLiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(row(list, 0).get("ITEM_LINK"), live.getStringExtra("CurLink"));
    }
}
