/*
 * Feeds a ListView from a list of string-keyed maps. It inflates the given layout for each new row
 * and fills the row's title, description, date and author text views from the item's matching
 * keys. The list handed to the constructor backs getCount, getItem and getItemId, and the position
 * serves as the id.
 */
package com.torralor.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torralor.cms.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MyRss_ListViewAdapter extends BaseAdapter {
	private LayoutInflater myInflater = null;// 视图容器
	ArrayList<HashMap<String, Object>> listitem = new ArrayList<HashMap<String, Object>>();
	Context myContext = null;
	private int mResource;

	public MyRss_ListViewAdapter(Context context,
			ArrayList<HashMap<String, Object>> mRssItemList, int resource) {
		listitem = mRssItemList;
		myContext = context;
		mResource = resource;
		myInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		HashMap<String, Object> item = getItem(position);
		MyRss_Holder itemHolder;
		if (convertView == null) {
			convertView = myInflater.inflate(mResource, null);
			itemHolder = new MyRss_Holder();

		} else {
			itemHolder = (MyRss_Holder) convertView.getTag();

		}
		// The four views are looked up on every call, whether the row is new or reused, so the
		// layout must contain item_title, item_description, item_date and item_author.
		itemHolder.item_title = (TextView) convertView
				.findViewById(R.id.item_title);

		itemHolder.item_description = (TextView) convertView
				.findViewById(R.id.item_description);

		itemHolder.item_date = (TextView) convertView
				.findViewById(R.id.item_date);

		itemHolder.item_author = (TextView) convertView
				.findViewById(R.id.item_author);

		// Each item map needs non-null values under ITEM_TITLE, ITEM_DESCRIPTION, ITEM_DATE and
		// ITEM_AUTHOR, because toString is called on each of them.
		itemHolder.item_title.setText(item.get(MyRss_Holder.ITEM_TITLE)
				.toString());

		itemHolder.item_description.setText(item.get(
				MyRss_Holder.ITEM_DESCRIPTION).toString());

		itemHolder.item_date.setText(item.get(MyRss_Holder.ITEM_DATE)
				.toString());

		itemHolder.item_author.setText(item.get(MyRss_Holder.ITEM_AUTHOR)
				.toString());

		return convertView;
	}

	@Override
	public HashMap<String, Object> getItem(int position) {
		return listitem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return listitem.size();
	}

}
