package com.torralor.common.db;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Converts a cursor row into T, and T into ContentValues for an insert.
 */
public abstract class TableBuilder<T> {
    public abstract T build(Cursor cursor);

    public abstract ContentValues deconstruct(T t);
}
