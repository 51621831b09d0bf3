// Stand-in for Tencent MMKV (its served artifact holds only Android native libraries): the same calls on SharedPreferences.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

public class MMKV {
    private static Context appContext;
    private static MMKV defaultInstance;

    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** Returns the root directory, as MMKV does. */
    public static synchronized String initialize(Context context) {
        appContext = context.getApplicationContext();
        defaultInstance = null;
        // Unlike MMKV, which keeps its files under this directory, this stub never writes there:
        // values go to the mmkv.default SharedPreferences file.
        return new File(appContext.getFilesDir(), "mmkv").getAbsolutePath();
    }

    public static synchronized MMKV defaultMMKV() {
        if (appContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        if (defaultInstance == null) {
            defaultInstance = new MMKV(appContext.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
        }
        return defaultInstance;
    }

    /** A null value removes the key, as in MMKV. */
    public boolean encode(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }

    public boolean encode(String key, boolean value) {
        return prefs.edit().putBoolean(key, value).commit();
    }

    public boolean encode(String key, int value) {
        return prefs.edit().putInt(key, value).commit();
    }

    public boolean encode(String key, long value) {
        return prefs.edit().putLong(key, value).commit();
    }

    public boolean encode(String key, float value) {
        return prefs.edit().putFloat(key, value).commit();
    }

    public String decodeString(String key) {
        Object v = prefs.getAll().get(key);
        return v instanceof String ? (String) v : null;
    }

    public boolean decodeBool(String key) {
        Object v = prefs.getAll().get(key);
        return v instanceof Boolean && (Boolean) v;
    }

    // Like MMKV, an int stored under a key reads back as a long too.
    public long decodeLong(String key) {
        Object v = prefs.getAll().get(key);
        return v instanceof Integer || v instanceof Long ? ((Number) v).longValue() : 0L;
    }
}
