/*
 * Holds row view references, plus the string keys under which feed item maps store the title,
 * description, type, links, date and author.
 */
package com.torralor.common.adapter;

import android.widget.ImageButton;
import android.widget.TextView;

public class MyRss_Holder {
	/**
	 * All view fields are static, so one shared set is used by every holder instance.
	 */
	public static TextView item_title;
    public static  TextView item_description;
    public static  TextView item_author;
    public static  ImageButton item_button;
    public static TextView item_date;
    public static final String ITEM_TITLE = "ITEM_TITLE";
	public static final String ITEM_DESCRIPTION = "ITEM_DESCRIPTION";
	public static final String ITEM_TYPE = "ITEM_TYPE";
	public static final String ITEM_LINK = "ITEM_LINK";
	public static final String ITEM_SHARELINK = "ITEM_SHARELINK";
	public static final String ITEM_DATE = "ITEM_DATE";
	public static final String ITEM_AUTHOR = "ITEM_AUTHOR";

	public MyRss_Holder() {
		super();
	}

}
