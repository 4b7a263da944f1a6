/*
 * Holds row view references, plus the string keys under which list item maps store their fields.
 */
package com.torralor.common.adapter;

import android.widget.ImageButton;
import android.widget.TextView;

public class MyLive_Holder {
	/**
	 * These view fields are static, so every holder instance reads and writes the same shared
	 * reference.
	 */
	public static TextView item_description;
	public static ImageButton item_button;
	public static final String ITEM_TITLE = "ITEM_TITLE";
	public static final String ITEM_DESCRIPTION = "ITEM_DESCRIPTION";
	public static final String ITEM_LINK = "ITEM_LINK";
	public static final String ITEM_SHARELINK = "ITEM_SHARELINK";
	public static final String ITEM_DATE = "ITEM_DATE";
	public static final String ITEM_AUTHOR = "ITEM_AUTHOR";
	public MyLive_Holder() {
		super();
	}
	

}
