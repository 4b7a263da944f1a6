/*
 * Converts between rows of the favorite table and FavoriteBean objects. build reads the row at the
 * cursor's current position without moving it, and deconstruct produces the values DatabaseImpl
 * inserts; the column names must match that table's CREATE TABLE statement.
 */
package com.torralor.common.db;

import android.content.ContentValues;
import android.database.Cursor;

public class FavoriteTableBuilder extends TableBuilder<FavoriteBean> {
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_ADDTIME = "addtime";
    public static final String COLUMN_AUTHOR = "author";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_URL = "url";

    @Override
    public FavoriteBean build(Cursor cursor) {

        // Columns are found by name, so their order in the query does not matter; a name missing
        // from the cursor yields -1.
        int _id = cursor.getColumnIndex(COLUMN_ID);
        int _title = cursor.getColumnIndex(COLUMN_TITLE);
        int _url = cursor.getColumnIndex(COLUMN_URL);
        int _content = cursor.getColumnIndex(COLUMN_CONTENT);
        int _author = cursor.getColumnIndex(COLUMN_AUTHOR);
        int _description = cursor.getColumnIndex(COLUMN_DESCRIPTION);
        int _addtime = cursor.getColumnIndex(COLUMN_ADDTIME);
        int _type = cursor.getColumnIndex(COLUMN_TYPE);
        FavoriteBean favoriteBean = new FavoriteBean();
        // Every column other than id is read as text, matching the varchar columns of the table.
        favoriteBean.setId(cursor.getInt(_id));
        favoriteBean.setTitle(cursor.getString(_title));
        favoriteBean.setUrl(cursor.getString(_url));
        favoriteBean.setContent(cursor.getString(_content));
        favoriteBean.setAuthor(cursor.getString(_author));
        favoriteBean.setDescription(cursor.getString(_description));
        favoriteBean.setAddtime(cursor.getString(_addtime));
        favoriteBean.setType(cursor.getString(_type));
        return favoriteBean;
    }

    @Override
    public ContentValues deconstruct(FavoriteBean favoriteBean) {

        // id is not put, so each insert gets a fresh primary key; adding the same url twice makes
        // two rows, and getFavoriteByUrl returns whichever the cursor reads last.
        ContentValues values = new ContentValues();
        values.put(COLUMN_TITLE, favoriteBean.getTitle());
        values.put(COLUMN_URL, favoriteBean.getUrl());
        values.put(COLUMN_CONTENT, favoriteBean.getContent());
        values.put(COLUMN_AUTHOR, favoriteBean.getAuthor());
        values.put(COLUMN_DESCRIPTION, favoriteBean.getDescription());
        values.put(COLUMN_ADDTIME, favoriteBean.getAddtime());
        values.put(COLUMN_TYPE, favoriteBean.getType());

        return values;
    }
}
