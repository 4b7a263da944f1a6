/*
 * Builds a horizontally scrolling row of text tabs from the TabSpecs added so far. addTab only
 * records a spec; pack clears the inner row and makes one TextView per spec, so a tab added after
 * pack appears only after pack runs again. A tap on tab i calls setCurrentTab(i), which paints
 * that tab red and every other packed tab grey and then calls the listener, even when i was
 * already current or is out of range.
 */
package com.torralor.common.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torralor.cms.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel tab bar: one tab per added TabSpec, laid out by pack(). Selecting a tab, by a tap or
 * by setCurrentTab, marks it and tells the listener, also when it is the current tab.
 */
public class TabBarLayout extends HorizontalScrollView {

	public interface OnTabSelectedListener {
		void onTabSelected(int index);
	}

	public static class TabSpec {
		final String title;
		final Drawable icon;

		public TabSpec(String title, Drawable icon) {
			this.title = title;
			this.icon = icon;
		}
	}

	/**
	 * Kept across packs: every pack call rebuilds the views from the whole list.
	 */
	private final List<TabSpec> specs = new ArrayList<TabSpec>();
	/**
	 * The scroll view's one child; the tab views go into this inner row, and callers reach a tab
	 * as child 0's child i.
	 */
	private final LinearLayout tabs;
	private OnTabSelectedListener tabSelectedListener;

	public TabBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		tabs = new LinearLayout(context);
		addView(tabs);
	}

	public void addTab(TabSpec spec) {
		specs.add(spec);
	}

	public void pack() {
		// Clearing first stops a second pack from duplicating every tab.
		tabs.removeAllViews();
		for (int i = 0; i < specs.size(); i++) {
			// A final copy, so each click listener keeps its own tab's index.
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(specs.get(i).title);
			tab.setCompoundDrawablesWithIntrinsicBounds(specs.get(i).icon, null, null, null);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(20, 10, 20, 10);
			tab.setTextColor(getResources().getColor(R.color.white));
			tab.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					setCurrentTab(index);
				}
			});
			tabs.addView(tab);
		}
	}

	public void setCurrentTab(int index) {
		// Runs over the packed views, not the specs, so unpacked tabs are never coloured.
		for (int i = 0; i < tabs.getChildCount(); i++) {
			tabs.getChildAt(i).setBackgroundColor(getResources().getColor(i == index ? R.color.red : R.color.gary));
		}
		if (tabSelectedListener != null) {
			tabSelectedListener.onTabSelected(index);
		}
	}

	public void setOnTabSelectedListener(OnTabSelectedListener listener) {
		tabSelectedListener = listener;
	}
}
