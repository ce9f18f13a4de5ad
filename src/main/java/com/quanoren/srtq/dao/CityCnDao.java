package com.quanoren.srtq.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quanoren.srtq.modle.CityCnModel;

import java.util.List;

/**
 * 城市表 city_cn
 */
public class CityCnDao {

    private final CityDbHelper helper;

    public CityCnDao(Context context) {
        helper = new CityDbHelper(context);
    }

    public int queryCount() {
        return CityDbHelper.count(helper.getReadableDatabase(), CityDbHelper.TABLE_CITY_CN);
    }

    public void deleteAll() {
        helper.getWritableDatabase().delete(CityDbHelper.TABLE_CITY_CN, null, null);
    }

    public void insert(List<CityCnModel> list) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (CityCnModel m : list) {
                ContentValues values = new ContentValues();
                values.put("id", m.getId());
                values.put("code", m.getCode());
                values.put("name", m.getName());
                values.put("pid", m.getPid());
                values.put("level", m.getLevel());
                values.put("pinyin", m.getPinyin());
                values.put("initials", m.getInitials());
                values.put("lng", m.getLng());
                values.put("lat", m.getLat());
                values.put("hot", m.getHot());
                values.put("sort", m.getSort());
                db.insert(CityDbHelper.TABLE_CITY_CN, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
