/*
 * Tests keeping, asking and sharing from the article screen. loadedArticle passes a title to the
 * WebChromeClient as a loaded page would, because the keep and share steps use that title. Rows
 * the screens write are read back through a separate DatabaseImpl on the same context, so the
 * assertions check what is stored and not what is shown. The ask test also drives the failure
 * paths: a stopped portal, a portal that answers with an empty body, and no network.
 */
package com.torralor.cms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;

import com.torralor.common.db.DatabaseImpl;
import com.torralor.common.db.FavoriteBean;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FavoriteAskShareTest extends PortalTestBase {
    static final String TITLE = "数字经济最新动态解读";

    /** The article as its page has loaded: the host reports the page's title. */
    static MainArticleActivity loadedArticle() throws Exception {
        MainArticleActivity article = ArticleTest.openArticle(0);
        WebView web = ArticleTest.web(article);
        // The title is reported by hand because the test WebView renders no page.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, TITLE);
        return article;
    }

    static void longPressMenu(MainArticleActivity article, int item) throws Exception {
        long now = SystemClock.uptimeMillis();
        // A DOWN with no UP, held for a second on the main looper, makes the long press that shows
        // the popup menu.
        ArticleTest.web(article).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(article.mPopupWindow.isShowing());
        ((GridView) article.mPopupMenu.findViewById(R.id.PopGridView)).performItemClick(null, item, item);
        settle();
    }

    @Test
    public void theTitleBarButtonAndTheLongPressMenuKeepTheArticle() throws Exception {
        MainArticleActivity article = loadedArticle();
        String link = ArticleTest.link(0);
        DatabaseImpl db = new DatabaseImpl(article, null, null, 0);
        // The title-bar button toggles: the first press stores the page with type "location" and
        // its HTML, and the second press deletes the row.
        click(article.findViewById(R.drawable.selector_back_btn));
        assertEquals("收藏操作成功。", ShadowToast.getTextOfLatestToast());
        FavoriteBean bean = db.getFavoriteByUrl(link);
        assertEquals(TITLE, bean.getTitle());
        assertEquals("location", bean.getType());
        assertTrue(bean.getContent().contains("<title>" + TITLE + "</title>"));
        click(article.findViewById(R.drawable.selector_back_btn));
        assertEquals("取消收藏操作成功。", ShadowToast.getTextOfLatestToast());
        assertNull(db.getFavoriteByUrl(link));

        longPressMenu(article, 1);
        assertEquals("收藏操作成功。", ShadowToast.getTextOfLatestToast());
        // A second keep of the same URL is refused with a toast, so exactly one row remains.
        longPressMenu(article, 1);
        assertEquals("收藏夹中已存在，不要重复添加。", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.getFavoriteList().size());
        longPressMenu(article, 0);
        assertTrue(article.isFinishing());
    }

    @Test
    public void theFavoritesScreenListsTheKeptArticlesAndOpensTheSavedPage() throws Exception {
        // Offline proves that the favourites screen needs only the database and the saved HTML.
        setOnline(false); // the kept articles are on the device
        MainFavoriteActivity favorites = start(MainFavoriteActivity.class, null);
        assertEquals("暂无收藏的文章", text(favorites, R.id.PromptMessage));
        FavoriteBean bean = new FavoriteBean();
        bean.setTitle(TITLE);
        bean.setUrl(ArticleTest.link(0));
        bean.setAuthor("陈静");
        bean.setDescription("摘要");
        bean.setAddtime("12-09 12:30");
        bean.setContent("<html><body>kept page</body></html>");
        bean.setType("location");
        new DatabaseImpl(favorites, null, null, 0).addToFavorite(bean);
        // The row was written after the screen started, so it shows only after a refresh.
        click(favorites.findViewById(R.drawable.selector_refresh_btn));
        assertEquals("掌上财经 - 收藏夹", text(favorites, R.id.Custom_Txt_Title));
        tapRow(favorites, 0);
        MainArticleActivity article = (MainArticleActivity) follow(favorites);
        // The kept HTML is loaded directly, not fetched from the stored url.
        assertEquals("<html><body>kept page</body></html>", shadowOf(ArticleTest.web(article)).getLastLoadDataWithBaseURL().data);
    }

    /**
     * Opens the ask dialog, fills asker and question, and presses sure; it returns the dialog so
     * the caller can check whether it stayed open.
     */
    static Dialog ask(MainArticleActivity article, String asker, String question) throws Exception {
        click(article.findViewById(R.id.ControlBar_Ask));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.AlertDialog_Asker)).setText(asker);
        ((EditText) dialog.findViewById(R.id.AlertDialog_Content)).setText(question);
        clickDialog(R.id.AlertDialog_Btn_Sure);
        return dialog;
    }

    @Test
    public void askTheExpertPostsKeepsAndShowsTheQuestion() throws Exception {
        MainArticleActivity article = loadedArticle();
        // With an empty question, a toast appears and the dialog stays open; cancelling it lets
        // the next ask find a fresh latest dialog.
        Dialog empty = ask(article, "小王", "");
        assertEquals("问题不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isShowing());
        empty.cancel();

        ask(article, "小王", "明年怎么投资？");
        assertTrue(dialogText(R.id.AlertDialog_Content).startsWith("您的问题已提交并添加到收藏夹"));
        List<HashMap<String, Object>> kept = new DatabaseImpl(article, null, null, 0).getFavoriteList();
        // The kept question is listed as its number, the asker's name and a guest suffix.
        assertEquals("1 小王(游客)", kept.get(0).get("ITEM_TITLE"));
        // The question is kept under the portal's page for it, numbered from 1 on a fresh portal.
        String page = "http://mobiletest.news-portal.example/question_1";
        assertTrue(new DatabaseImpl(article, null, null, 0).getFavoriteByUrl(page).getContent().contains("明年怎么投资？"));
        // Cancel on the result dialog opens that page in a new article screen.
        clickDialog(R.id.AlertDialog_Btn_Cancel);
        MainArticleActivity question = (MainArticleActivity) follow(article);
        assertEquals(page, shadowOf(ArticleTest.web(question)).getLastLoadedUrl());

        portal.stop();
        ask(article, "小王", "还在吗？");
        assertEquals(" 接口异常 ", dialogText(R.id.AlertDialog_Title));
        HttpServer blank = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0); // a portal that answers with nothing
        // A length of -1 sends the 200 headers with no body.
        blank.createContext("/", ex -> ex.sendResponseHeaders(200, -1));
        blank.start();
        // The app's next HTTP request goes through this server as its proxy port.
        System.setProperty("http.proxyPort", String.valueOf(blank.getAddress().getPort()));
        ask(article, "小王", "还在吗？");
        blank.stop(0);
        assertEquals(" 接口异常 ", dialogText(R.id.AlertDialog_Title));
        setOnline(false);
        ask(article, "小王", "还在吗？");
        assertEquals(" 网络异常 ", dialogText(R.id.AlertDialog_Title));
    }

    @Test
    public void shareSendsAChooserWithTheTitleAndShareLink() throws Exception {
        MainArticleActivity article = loadedArticle();
        click(article.findViewById(R.id.ControlBar_Share));
        // Share starts a chooser that wraps an ACTION_SEND. The subject is the page title, and the
        // text starts with the title, an ideographic space and the share link for the current
        // article's aid (25 for row 0).
        Intent chooser = shadowOf(article).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(TITLE, send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(TITLE + "　http://mobilephone.newsportal.example/share.php?aid=25"));

        // After next, the share link follows the new article, aid 24.
        click(article.findViewById(R.id.ControlBar_Next));
        click(article.findViewById(R.id.ControlBar_Share));
        send = shadowOf(article).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("/share.php?aid=24　"));
    }
}
