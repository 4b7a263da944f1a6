/*
 * Tests the live screen, reached from the first row of the third channel. The header shows the
 * title and host, and a toast counts the entries fetched. The next-page footer pulls newly added
 * entries in above the old ones, or shows a toast when there are none, and the to-top button
 * selects row 0.
 */
package com.torralor.cms;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LiveTest extends PortalTestBase {

    static Object entry(MainLiveActivity live, int position) {
        // Adds one to the position to skip the header row at adapter index 0.
        return ((Map<?, ?>) ((ListView) live.findViewById(android.R.id.list)).getAdapter().getItem(position + 1)).get("ITEM_DESCRIPTION");
    }

    @Test
    public void theLiveFeedShowsItsEntriesAndRefreshPutsTheNewOnesOnTop() throws Exception {
        MainListActivity list = startApp();
        ListTest.tapTab(list, 2);
        tapRow(list, 0);
        MainLiveActivity live = (MainLiveActivity) follow(list);
        ListView entries = (ListView) live.findViewById(android.R.id.list);
        assertEquals("理财直播间：如何配置家庭资产", live.txtView_Title.getText().toString());
        assertEquals("座堂专家   孙丽", live.txtView_name.getText().toString());
        assertEquals("掌上财经 - 直播", text(live, R.id.Custom_Txt_Title));
        assertEquals("已拉取3条直播", ShadowToast.getTextOfLatestToast());
        assertEquals(5, entries.getAdapter().getCount()); // the header, 3 entries, the footer

        // Two new entries are added and refresh puts them above the first entry in the order
        // added; a second refresh finds none, so the count is 7: the header, 5 entries and the
        // footer.
        portal.addLiveEntry("30", "孙丽：最后说说保险。");
        portal.addLiveEntry("30", "直播结束，谢谢大家。");
        click(live.findViewById(R.drawable.selector_nextpage_btn));
        assertEquals("已拉取2条直播", ShadowToast.getTextOfLatestToast());
        assertEquals("孙丽：最后说说保险。", entry(live, 0));
        assertEquals("直播结束，谢谢大家。", entry(live, 1));
        assertEquals("直播开始，今天聊聊家庭资产配置。", entry(live, 2));
        click(live.findViewById(R.drawable.selector_nextpage_btn));
        assertEquals("没有最新直播", ShadowToast.getTextOfLatestToast());
        assertEquals(7, entries.getAdapter().getCount());

        // Scroll down, then check that to-top brings the selection back to 0.
        entries.setSelection(5);
        click(live.findViewById(R.drawable.selector_totop_btn));
        assertEquals(0, entries.getSelectedItemPosition());
    }
}
