/*
 * Contract for the local store of favorites and channels; DatabaseImpl backs it with SQLite.
 */
package com.torralor.common.db;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface Database {

	 public FavoriteBean getFavoriteByUrl(String url);
		public  ArrayList<HashMap<String, Object>> getFavoriteList();
		public   boolean addToFavorite(FavoriteBean favoriteBean) ; 
		public  boolean removeFromFavorite(int id);

		/**
		 * Deletes by the stored url instead of by the row id.
		 */
		public boolean removeFromFavorite(String url);

		public boolean batchAddChannel(List<ChannelBean> channelList) ;
		public List<ChannelBean> getChannelList();

}
