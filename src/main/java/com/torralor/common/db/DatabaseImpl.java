/*
 * Keeps channels and favorites in one SQLite database managed through SQLiteOpenHelper. Every
 * public method reopens the writable database into the shared db field, runs its query or change,
 * and closes it before returning, so the field holds an open handle only during one call.
 * ChannelTableBuilder and FavoriteTableBuilder turn rows into beans and beans into insert values,
 * so their column names must match the CREATE TABLE statements here.
 */
package com.torralor.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DatabaseImpl extends SQLiteOpenHelper implements Database {
    private static final String DB_NAME = "TORRALOR_CMS";
    private static final int DB_VERSION = 4;
    public static final String TABLE_CHANNEL = "CHANNEL";
    public static final String TABLE_FAVORITE = "FAVORITE";
    private SQLiteDatabase db = null;

    /**
     * The name and version arguments are ignored; DB_NAME and DB_VERSION are always passed to the
     * helper.
     */
    public DatabaseImpl(Context context, String name,
            SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(context, DB_NAME, cursorFactory, DB_VERSION);
        // Opening the database here runs onCreate or onUpgrade the first time the store is built.
        // Each method closes it when done, and opens it again first.
        db = this.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id column is an integer primary key, so rows inserted without an id get one
        // assigned.
        String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_CHANNEL
                + " (id integer primary key,title varchar,link varchar,description varchar);";
        db.execSQL(sql);
        
        sql = "CREATE TABLE IF NOT EXISTS " + TABLE_FAVORITE
                + " (id integer primary key,title varchar,content varchar,author varchar,description varchar,addtime varchar,type varchar,url varchar);";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Tables are dropped only when needUpgrade reports the stored version below DB_VERSION;
        // either way onCreate then recreates any missing table, and IF NOT EXISTS leaves surviving
        // ones intact.
        boolean needUpgrade = db.needUpgrade(DB_VERSION);
        if(needUpgrade) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHANNEL);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITE);
        }
        onCreate(db);
    }

   

	@Override
	public FavoriteBean getFavoriteByUrl(String url) {
		db = getWritableDatabase();
		FavoriteBean favoriteBean = null;
		Cursor cursor =db.query(TABLE_FAVORITE, null, FavoriteTableBuilder.COLUMN_URL + " = ?", new String[]{url}, null, null, null);
		if(cursor!=null)
	        {
	            cursor.moveToFirst();
	            // On an empty cursor moveToFirst leaves it after the last row, so the loop is
	            // skipped and null is returned; with several matching rows the last one read wins.
	            while (!cursor.isAfterLast()) {
	            	 FavoriteTableBuilder builder = new FavoriteTableBuilder();
	            	 favoriteBean = builder.build(cursor);
	                 
	                 cursor.moveToNext();
	            }
	            cursor.close();
	        }
	        db.close();
	        return favoriteBean;
	}
	
	@Override
	public ArrayList<HashMap<String, Object>> getFavoriteList() {
		db = getWritableDatabase();
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		Cursor cursor =db.query(TABLE_FAVORITE, null, null, null, null, null, null);
		if(cursor!=null)
			{
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					FavoriteTableBuilder builder = new FavoriteTableBuilder();
					FavoriteBean favoriteBean = builder.build(cursor);
					// Keys follow the layout GetListViewData builds, but ITEM_LINK carries the
					// stored url and ITEM_SHARELINK is absent.
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("ITEM_TITLE", favoriteBean.getTitle()); 
					map.put("ITEM_DESCRIPTION", favoriteBean.getDescription()); 
					map.put("ITEM_DATE", favoriteBean.getAddtime()); 
					map.put("ITEM_LINK", favoriteBean.getUrl());
					map.put("ITEM_AUTHOR", favoriteBean.getAuthor());
					map.put("ITEM_TYPE", favoriteBean.getType());

					listItem.add(map);
					cursor.moveToNext();
				}
				cursor.close();
			}
		db.close();
		return listItem;
		
	}

	@Override
	public boolean addToFavorite(FavoriteBean favoriteBean) {
		db = getWritableDatabase();
		ContentValues values = new ContentValues();
		FavoriteTableBuilder builder = new FavoriteTableBuilder();
		values.putAll(builder.deconstruct(favoriteBean));
		// insert returns the new row id, or -1 on failure, so true means a row was written.
		long rst = db.insert(TABLE_FAVORITE, null, values);
		db.close();
		return rst > 0;
	}

	

	@Override
	public boolean removeFromFavorite(int id) {
		db = getWritableDatabase();
		String[] args = {id+""};
		// delete returns the number of rows removed; zero means no favorite had that id.
		int result = db.delete(TABLE_FAVORITE, FavoriteTableBuilder.COLUMN_ID + "= ?", args);
		db.close();
		return result > 0 ;
	}
	
	@Override
	public boolean removeFromFavorite(String url) {
		db = getWritableDatabase();
		String[] args = {url+""};
		int result = db.delete(TABLE_FAVORITE, FavoriteTableBuilder.COLUMN_URL + "= ?", args);
		db.close();
		return result > 0 ;
	}

	
	//TABLE_CHANNEL
	@Override
	public boolean batchAddChannel(List<ChannelBean> channelList) {
		db = getWritableDatabase();
		
		long rst = 0;
		// The delete and all inserts share one transaction, so they take effect together;
		// setTransactionSuccessful must come before endTransaction or everything is rolled back.
		db.beginTransaction();
		// Clears rows with id up to 1000 before writing the new list, replacing the stored channel
		// set.
		db.delete(TABLE_CHANNEL,ChannelTableBuilder.COLUMN_ID+"<=?",new String[]{"1000"});
		for(int i=0;i<channelList.size();i++){
			ContentValues values = new ContentValues();
			ChannelBean  channelBean =  channelList.get(i);
			ChannelTableBuilder builder = new ChannelTableBuilder();
			values.putAll(builder.deconstruct(channelBean));
			// rst keeps only the row id of the latest insert.
			rst = db.insert(TABLE_CHANNEL, null, values);
		}
		db.setTransactionSuccessful();
		db.endTransaction() ;
		db.close();
		// The result compares that last row id with the list size; for an empty list rst stays 0
		// and the result is true.
		return rst == channelList.size();
		
	}

	@Override
	public List<ChannelBean> getChannelList() {
		db = getWritableDatabase();
		
		List<ChannelBean> listItem = new ArrayList<ChannelBean>();
        // No selection or ordering is passed, so every channel row comes back in whatever order
        // SQLite yields.
        Cursor cursor = db
                .query(TABLE_CHANNEL, null, null, null, null, null, null);
		if(cursor!=null)
		 {
	            cursor.moveToFirst();
	            while (!cursor.isAfterLast()) {
	            	 ChannelTableBuilder channelBeanBuilder = new ChannelTableBuilder();
	            	 ChannelBean channelBean = channelBeanBuilder.build(cursor);
	            	 listItem.add(channelBean);
	                 cursor.moveToNext();
	            }
	            cursor.close();
		  }
		  db.close();
		  return listItem;
		}
	
}
