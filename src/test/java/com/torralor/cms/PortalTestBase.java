package com.torralor.cms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import newsportal.AppStart;
import newsportal.NewsPortal;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Runs each test against a fresh news-portal replacement, with the app started as its host starts it. */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalTestBase {
    protected NewsPortal portal;

    @Before
    public void startPortal() throws Exception {
        portal = new NewsPortal(NewsPortal.DATA).start();
    }

    @After
    public void stopPortal() {
        portal.stop();
    }

    static void settle() throws InterruptedException {
        AppStart.settle();
    }

    /** The launcher's way in: the splash stores the channels and, 3 s later, opens the list. */
    static MainListActivity startApp() throws InterruptedException {
        MainSplashActivity splash = start(MainSplashActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return start(MainListActivity.class, shadowOf(splash).getNextStartedActivity());
    }

    static <T extends Activity> T start(Class<T> activity, Intent intent) throws InterruptedException {
        T started = Robolectric.buildActivity(activity, intent).setup().get();
        settle();
        return started;
    }

    /** Starts the activity that the given one last asked for. */
    static Activity follow(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    static void tapRow(Activity activity, int position) throws InterruptedException {
        ((ListView) activity.findViewById(android.R.id.list)).performItemClick(null, position, position);
        settle();
    }

    static void click(View view) throws InterruptedException {
        view.performClick();
        settle();
    }

    static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.isShowing() ? ((TextView) dialog.findViewById(id)).getText().toString() : null;
    }

    static void clickDialog(int id) throws InterruptedException {
        click(ShadowDialog.getLatestDialog().findViewById(id));
    }

    static void setOnline(boolean online) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(online);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
