/*
 * Converts between rows of the channel table and ChannelBean objects, using column names that must
 * match the CREATE TABLE statement in DatabaseImpl.
 */
package com.torralor.common.db;

import android.content.ContentValues;
import android.database.Cursor;

public class ChannelTableBuilder extends TableBuilder<ChannelBean> {
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_LINK = "link";
    public static final String COLUMN_DESCRIPTION = "description";

    @Override
    public ChannelBean build(Cursor cursor) {

        // Indexes are looked up by name, so the query may return columns in any order; a name
        // absent from the cursor yields -1.
        int _id = cursor.getColumnIndex(COLUMN_ID);
        int _title = cursor.getColumnIndex(COLUMN_TITLE);
        int _link = cursor.getColumnIndex(COLUMN_LINK);
        int _description = cursor.getColumnIndex(COLUMN_DESCRIPTION);
        ChannelBean channelBean = new ChannelBean();
        channelBean.setId(cursor.getInt(_id));
        channelBean.setTitle(cursor.getString(_title));
        channelBean.setLink(cursor.getString(_link));
        channelBean.setDescription(cursor.getString(_description));
        return channelBean;
    }

    @Override
    public ContentValues deconstruct(ChannelBean channelBean) {

        // The id is left out so that SQLite assigns the integer primary key on insert.
        ContentValues values = new ContentValues();
        values.put(COLUMN_TITLE, channelBean.getTitle());
        values.put(COLUMN_LINK, channelBean.getLink());
        values.put(COLUMN_DESCRIPTION, channelBean.getDescription());
        return values;
    }
}
