/*
 * Keeps MainInfo entries in the local SQLite table mainItem, using one MainInfoOpenHelper created
 * per MainDao: add inserts a title and id, delete clears the table, and findAll rebuilds each row
 * as a new MainInfo.
 */
package com.lorvirex.inongji.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorvirex.inongji.domain.MainInfo;

import java.util.ArrayList;
import java.util.List;

public class MainDao {

    private MainInfoOpenHelper helper;

    public MainDao (Context context){
        helper =new  MainInfoOpenHelper(context);
    }

    public void add(MainInfo mainInfo){

        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("title",mainInfo.title);
        values.put("id", mainInfo.id);
        db.insert("mainItem", null, values);
    }

    public void delete() {
        SQLiteDatabase db = helper.getWritableDatabase();
        // A null where-clause and null arguments remove every row in mainItem, not a single entry.
        db.delete("mainItem",null,null);
    }

    public List<MainInfo> findAll() {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<MainInfo> mDatas=new ArrayList<>();
        // There is no ordering clause, so rows come back in whatever order SQLite returns them; an
        // empty table yields an empty list, never null.
        Cursor cursor = db.query("mainItem", new String[]{"id", "title"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            MainInfo mainInfo = new MainInfo();
            // Indices 0 and 1 follow the projection order above, id then title, so reordering that
            // array means changing these too.
            mainInfo.id = cursor.getInt(0);
            mainInfo.title = cursor.getString(1);
            mDatas.add(mainInfo);
        }
        cursor.close();

        return mDatas;
    }
}
