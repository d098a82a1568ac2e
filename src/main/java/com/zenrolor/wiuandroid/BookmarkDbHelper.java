/*
 * Opens the SQLite database file bookmark.db at schema version 1 and, on first creation, builds a
 * single bookmark table where every row must have a title, a URL and an integer position.
 */
package com.zenrolor.wiuandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BookmarkDbHelper extends SQLiteOpenHelper {

    /**
     * Bookmark DBクラス.
     */
    public BookmarkDbHelper(Context context) {
        super(context, "bookmark.db", null, 1);
    }


    public void onCreate(SQLiteDatabase db) {
        // テーブル作成
        String sql = "";
        sql = sql + "create table BookmarkTable ( ";
        // Because id_ is assigned automatically on insert, callers supply only the title, URL and
        // position.
        sql = sql + "id_ integer primary key autoincrement,";
        sql = sql + "title_ text not null,";
        sql = sql + "url_ text not null,";
        sql = sql + "position_ integer not null";
        sql = sql + " ) ";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
