package com.torralor.cms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torralor.common.db.DatabaseImpl;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import newsportal.NewsPortal;

import org.junit.Test;

public class SplashTest extends PortalTestBase {

    @Test
    public void splashStoresTheChannelsAndOpensTheList() throws Exception {
        MainSplashActivity splash = start(MainSplashActivity.class, null);
        assertEquals("V1.1.0", text(splash, R.id.SplashScreenActivity_VersionNumber));
        assertEquals("直播", new DatabaseImpl(splash, null, null, 0).getChannelList().get(2).getTitle());
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainListActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    private static void assertSplashDialog(String title) throws Exception {
        MainSplashActivity splash = start(MainSplashActivity.class, null);
        assertEquals(" " + title + " ", dialogText(R.id.AlertDialog_Title));
        clickDialog(R.id.AlertDialog_Btn);
        assertTrue(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void noNetworkFailingPortalAndEmptyListEachShowADialogThatFinishesTheSplash() throws Exception {
        setOnline(false);
        assertSplashDialog("网络异常");
        setOnline(true);
        portal.stop();
        assertSplashDialog("数据异常");
        Path empty = Files.createTempFile("portal", ".txt");
        Files.writeString(empty, "# no channels\n");
        portal = new NewsPortal(empty).start();
        assertSplashDialog("提示信息");
    }
}
