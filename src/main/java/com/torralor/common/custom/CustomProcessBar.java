package com.torralor.common.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The page's load progress as a horizontal line under the title bar.
 */
public class CustomProcessBar extends ProgressBar {

	public CustomProcessBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}
}
