/*
 * Tests the bottom menu panel on each screen and the ways to quit. press sends a DOWN then an UP
 * and settles, so screens see a whole key press. On the list, Back asks to confirm before
 * quitting. From the splash, confirming quit starts the list with an exit extra and CLEAR_TOP, and
 * a list started with that intent finishes at once, also when the splash is offline.
 */
package com.torralor.cms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.torralor.common.custom.PanelLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MenuQuitTest extends PortalTestBase {

    static void press(Activity activity, int keyCode) throws InterruptedException {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        settle();
    }

    /** Menu opens and closes the panel, Back closes it first; "关于" shows the About dialog. */
    static void assertMenuPanel(Activity screen) throws Exception {
        PanelLayout panel = (PanelLayout) screen.findViewById(R.id.bottomPanel);
        press(screen, KeyEvent.KEYCODE_MENU);
        assertTrue(panel.isOpen());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.panelContent).getVisibility());
        press(screen, KeyEvent.KEYCODE_MENU);
        assertFalse(panel.isOpen());
        press(screen, KeyEvent.KEYCODE_MENU);
        // Back while the panel is open only closes it; the screen keeps running.
        press(screen, KeyEvent.KEYCODE_BACK);
        assertFalse(panel.isOpen());
        assertEquals(View.GONE, screen.findViewById(R.id.panelContent).getVisibility());
        assertFalse(screen.isFinishing());

        press(screen, KeyEvent.KEYCODE_MENU);
        ((GridView) screen.findViewById(R.id.GridView)).performItemClick(null, 1, 1);
        assertFalse(panel.isOpen());
        assertEquals(" 掌上财经 ", dialogText(R.id.AlertDialog_Title));
        assertEquals("版本：1.1.0\n电话：400-000-0000\n版权所有 © Torralor", dialogText(R.id.AlertDialog_Content));
        clickDialog(R.id.AlertDialog_Btn);
    }

    static void assertFavoritesItem(Activity screen) throws Exception {
        ((GridView) screen.findViewById(R.id.GridView)).performItemClick(null, 2, 2);
        assertEquals(MainFavoriteActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void everyScreenHasTheMenuPanelWithAboutAndFavorites() throws Exception {
        MainListActivity list = startApp();
        assertMenuPanel(list);
        assertFavoritesItem(list);
        tapRow(list, 0);
        Activity article = follow(list);
        assertMenuPanel(article);
        assertFavoritesItem(article);
        // The favourites and help screens are checked for the panel only, not for the favourites
        // item.
        assertMenuPanel(start(MainFavoriteActivity.class, null));
        assertMenuPanel(start(MainHelpActivity.class, null));
        ListTest.tapTab(list, 2);
        tapRow(list, 0);
        Activity live = follow(list);
        assertMenuPanel(live);
        assertFavoritesItem(live);
    }

    @Test
    public void backOnTheListAsksToQuitAndFromTheSplashQuitsThroughTheList() throws Exception {
        // An offline splash shows the network-error dialog; Back and sure still go out through the
        // list.
        setOnline(false);
        MainSplashActivity offline = start(MainSplashActivity.class, null);
        assertEquals(" 网络异常 ", dialogText(R.id.AlertDialog_Title));
        press(offline, KeyEvent.KEYCODE_BACK);
        clickDialog(R.id.AlertDialog_Btn_Sure);
        // The list is started with the very intent the splash sent.
        assertTrue(start(MainListActivity.class, shadowOf(offline).getNextStartedActivity()).isFinishing());
        setOnline(true);

        MainListActivity list = startApp();
        press(list, KeyEvent.KEYCODE_BACK);
        assertEquals("确定退出掌上财经?", dialogText(R.id.AlertDialog_Content));
        // Cancel dismisses the question and leaves the list running; a second Back then sure
        // finishes it.
        clickDialog(R.id.AlertDialog_Btn_Cancel);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(list.isFinishing());
        press(list, KeyEvent.KEYCODE_BACK);
        clickDialog(R.id.AlertDialog_Btn_Sure);
        assertTrue(list.isFinishing());

        MainSplashActivity splash = start(MainSplashActivity.class, null);
        press(splash, KeyEvent.KEYCODE_BACK);
        clickDialog(R.id.AlertDialog_Btn_Sure);
        Intent back = shadowOf(splash).getNextStartedActivity();
        assertTrue(back.getBooleanExtra("exit", false));
        // The mask checks only that CLEAR_TOP is set, so other flags do not matter.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(start(MainListActivity.class, back).isFinishing());
    }
}
