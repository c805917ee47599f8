/*
 * Creates the SQLite file main.db at version 1 with one table, mainItem, whose autoincrement _id
 * is separate from the stored id column. onCreate runs only when the file does not exist yet.
 */
package com.lorvirex.inongji.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 首页格子顺序数据库：mainItem 表保存每个格子的 id 和标题
 */
public class MainInfoOpenHelper extends SQLiteOpenHelper {

    public MainInfoOpenHelper(Context context) {
        super(context, "main.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table mainItem (_id integer primary key autoincrement, id integer, title varchar(20))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
