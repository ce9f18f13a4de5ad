package com.quanoren.srtq.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quanoren.srtq.modle.DistrictModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 区县表 district: id (区划代码), city (名称), pid (上级代码)
 */
public class DistrictDao {

    private final CityDbHelper helper;

    public DistrictDao(Context context) {
        helper = new CityDbHelper(context);
    }

    public int queryCount() {
        return CityDbHelper.count(helper.getReadableDatabase(), CityDbHelper.TABLE_DISTRICT);
    }

    public void deleteAll() {
        helper.getWritableDatabase().delete(CityDbHelper.TABLE_DISTRICT, null, null);
    }

    public void insert(List<DistrictModel> list) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (DistrictModel m : list) {
                ContentValues values = new ContentValues();
                values.put("id", m.getId());
                values.put("city", m.getCity());
                values.put("pid", m.getPid());
                db.insert(CityDbHelper.TABLE_DISTRICT, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * @param name the name as callers pass it, wrapped in SQL quotes ('朝阳区'); the quotes are
     *             taken off and the value is bound
     * @return the first district of that name, or null
     */
    public DistrictModel findByName(String name) {
        if (name.length() >= 2 && name.startsWith("'") && name.endsWith("'")) {
            name = name.substring(1, name.length() - 1);
        }
        List<DistrictModel> list = query("city = ?", new String[]{name}, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public List<DistrictModel> queryAll() {
        return query(null, null, null);
    }

    private List<DistrictModel> query(String selection, String[] args, String limit) {
        List<DistrictModel> list = new ArrayList<>();
        Cursor c = helper.getReadableDatabase().query(CityDbHelper.TABLE_DISTRICT,
                new String[]{"id", "city", "pid"}, selection, args, null, null, "rowid", limit);
        try {
            while (c.moveToNext()) {
                DistrictModel m = new DistrictModel();
                m.setId(c.getString(0));
                m.setCity(c.getString(1));
                m.setPid(c.getString(2));
                list.add(m);
            }
        } finally {
            c.close();
        }
        return list;
    }
}
