/*
 * Typed get and set wrappers over one private SharedPreferences file, held by a single instance.
 * init must run before any getter or setter, because sp is null until then. Every setter uses
 * apply, which updates the in-memory values at once and writes to disk in the background.
 */
package com.quanoren.srtq.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用配置，存在 SharedPreferences 里
 */
public class MyConfig {

    private static final MyConfig instance = new MyConfig();
    private SharedPreferences sp;

    private MyConfig() {
    }

    public static MyConfig getInstance() {
        return instance;
    }

    public void init(Context context) {
        // The application context is used, so the stored preferences object never keeps the
        // passed-in activity alive.
        sp = context.getApplicationContext().getSharedPreferences("my_config", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public void setBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public void setString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public int getInt(String key, int def) {
        return sp.getInt(key, def);
    }

    public void setInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long def) {
        return sp.getLong(key, def);
    }

    public void setLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }
}
