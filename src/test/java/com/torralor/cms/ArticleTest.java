/*
 * Tests the article screen, reached through a real tap on a list row so the screen gets the list's
 * own intent. It checks that the row's link is loaded, that font steps stop at both ends, that
 * previous and next walk the list with a toast at either end, that the menu's first item reloads
 * the current page, and that volume keys are left unhandled.
 */
package com.torralor.cms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ArticleTest extends PortalTestBase {

    static MainArticleActivity openArticle(int position) throws Exception {
        MainListActivity list = startApp();
        tapRow(list, position);
        return (MainArticleActivity) follow(list);
    }

    static WebView web(MainArticleActivity article) {
        return (WebView) article.findViewById(R.id.MainWebKitAativity_WebView);
    }

    static String link(int position) {
        // Row 0 is aid 25 and each row below it is one lower, so row 19 is aid 6.
        return "http://mobilephone.newsportal.example/article.php?key=cms&type=yaowen&aid=" + (25 - position);
    }

    /** Larger stops at the largest size, smaller at the smallest. */
    static void assertFontClamps(Activity screen, WebView web) throws InterruptedException {
        for (int i = 0; i < 3; i++) {
            click(screen.findViewById(R.drawable.selector_font_larger_btn));
        }
        assertEquals(WebSettings.TextSize.LARGEST, web.getSettings().getTextSize());
        // TextSize runs SMALLEST to LARGEST in four steps, so the fifth press checks that smaller
        // stops at SMALLEST.
        for (int i = 0; i < 5; i++) {
            click(screen.findViewById(R.drawable.selector_font_smaller_btn));
        }
        assertEquals(WebSettings.TextSize.SMALLEST, web.getSettings().getTextSize());
    }

    @Test
    public void theArticleLoadsItsLinkWithClampedFontAndWalksTheList() throws Exception {
        MainArticleActivity article = openArticle(0);
        WebView web = web(article);
        assertEquals(link(0), shadowOf(web).getLastLoadedUrl());
        click(article.findViewById(R.drawable.selector_font_btn));
        assertEquals(View.VISIBLE, article.findViewById(R.id.FontViewLayout).getVisibility());
        assertFontClamps(article, web);

        click(article.findViewById(R.id.ControlBar_Upper));
        // At the first article, previous only shows a toast; the URL stays on link(0).
        assertEquals("已经是第一篇，没有上一篇。", ShadowToast.getTextOfLatestToast());
        assertEquals(link(0), shadowOf(web).getLastLoadedUrl());
        click(article.findViewById(R.id.ControlBar_Next));
        assertEquals(link(1), shadowOf(web).getLastLoadedUrl());

        // Blanking the page first lets the next assert prove that menu item 0 loads the current
        // article again.
        web.loadUrl("about:blank");
        ((GridView) article.findViewById(R.id.GridView)).performItemClick(null, 0, 0);
        assertEquals(link(1), shadowOf(web).getLastLoadedUrl());

        // False means the screen did not consume volume-up.
        assertFalse(article.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

        // Row 19 is the last of the twenty on the first page, so next has nowhere to go.
        MainArticleActivity last = openArticle(19);
        click(last.findViewById(R.id.ControlBar_Next));
        assertEquals("已经是最后一篇，没有下一篇。", ShadowToast.getTextOfLatestToast());
        assertEquals(link(19), shadowOf(web(last)).getLastLoadedUrl());
    }
}
