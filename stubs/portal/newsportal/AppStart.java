/*
 * The start: launches the app as its user does, under Robolectric, its host here, against the news
 * portal replacement, and prints what the screens show. It asserts nothing and is not part of the
 * test run: mvn -B -q test -Dtest=AppStart
 */
package newsportal;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torralor.cms.MainListActivity;
import com.torralor.cms.MainSplashActivity;
import com.torralor.cms.R;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** The host's part: lets the app's worker threads finish and runs what they post to the main looper. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = Thread.getAllStackTraces().keySet().stream()
                    .anyMatch(t -> t.isAlive() && t.getClass().getName().startsWith("com.torralor."));
            if (!busy) {
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            Thread.sleep(10);
        }
    }

    @Test
    public void start() throws Exception {
        NewsPortal portal = new NewsPortal(NewsPortal.DATA).start();
        MainSplashActivity splash = Robolectric.buildActivity(MainSplashActivity.class).setup().get();
        settle();
        System.out.println("[splash] " + text(splash, R.id.SplashScreenActivity_VersionNumber) + "  "
                + text(splash, R.id.MainSplashActivity_Info));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainListActivity list = Robolectric.buildActivity(MainListActivity.class, next).setup().get();
        settle();
        System.out.println("[list] title: " + text(list, R.id.Custom_Txt_Title));
        ViewGroup tabs = (ViewGroup) ((ViewGroup) list.findViewById(R.id.tabbar)).getChildAt(0);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            names.append(" [").append(((TextView) tabs.getChildAt(i)).getText()).append(']');
        }
        System.out.println("[list] tabs:" + names);
        ListAdapter rows = ((ListView) list.findViewById(android.R.id.list)).getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            Object row = rows.getItem(i);
            if (row instanceof Map) {
                Map<?, ?> item = (Map<?, ?>) row;
                System.out.println("[list] " + (i + 1) + ". " + item.get("ITEM_TITLE") + " | " + item.get("ITEM_DATE")
                        + " | " + item.get("ITEM_AUTHOR") + " |" + item.get("ITEM_DESCRIPTION"));
            }
        }
        portal.stop();
    }

    private static CharSequence text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }
}
