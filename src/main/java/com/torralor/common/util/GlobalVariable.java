/*
 * Holds a mutable update-check flag and parallel icon and label arrays for the menu-key menu and
 * the popup window menu.
 */
package com.torralor.common.util;

import com.torralor.cms.R;

public class GlobalVariable {

	// 是否进行有更新版本检测
	public static boolean checkUpdate = false;
	
	// 菜单键点开显示的菜单
	public final static int[] KEYCODE_MENU_ICON = { R.drawable.menu_refresh,
	        R.drawable.menu_about, R.drawable.menu_favorite};
	/**
	 * Each label sits at the same index as its icon above, so edits must keep both arrays the same
	 * length and order.
	 */
	public final static String[] KEYCODE_MENU_TXT = { "刷新",
			"关于", "收藏夹"};
	
	// 弹出窗口菜单
	public final static int[] POPWINDOW_MENU_ICON = { R.drawable.menu_close_window,
			R.drawable.menu_favorite};
	/**
	 * Matches the popup icons by index: close window, then add to favorites.
	 */
	public final static String[] POPWINDOW_MENU_TXT = { "关闭窗口",
			"加入收藏"};

}
