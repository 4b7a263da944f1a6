/*
 * Feeds a ListView from a list of string-keyed maps. It inflates the given layout resource for
 * each new row and shows only the item's ITEM_DESCRIPTION value, in the row's item_description
 * view. The count, the items and the ids come straight from the list passed to the constructor,
 * with the position used as the id.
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

public class MyLive_ListViewAdapter extends BaseAdapter {
	private LayoutInflater myInflater = null;// 视图容器
	ArrayList<HashMap<String, Object>> listitem = new ArrayList<HashMap<String, Object>>();
	Context myContext = null;
	private int mResource;

	public MyLive_ListViewAdapter(Context context,
			ArrayList<HashMap<String, Object>> mRssItemList, int resource) {
		// The caller's list reference is stored, so later changes to that list show up once the
		// view refreshes.
		listitem = mRssItemList;
		myContext = context;
		mResource = resource;
		myInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		HashMap<String, Object> item = getItem(position);
		MyLive_Holder itemHolder;
		if (convertView == null) {
			convertView = myInflater.inflate(mResource, null);
			itemHolder = new MyLive_Holder();

		} else {
			itemHolder = (MyLive_Holder) convertView.getTag();
		}
		itemHolder.item_description = (TextView) convertView
				.findViewById(R.id.item_description);

		// Each item map must hold a non-null value under ITEM_DESCRIPTION, because toString is
		// called on it.
		itemHolder.item_description.setText(item
				.get(MyLive_Holder.ITEM_DESCRIPTION).toString());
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
