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
        return decodeString(key, null);
    }

    public String decodeString(String key, String defaultValue) {
        Object v = prefs.getAll().get(key);
        return v instanceof String ? (String) v : defaultValue;
    }

    public boolean decodeBool(String key) {
        return decodeBool(key, false);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        Object v = prefs.getAll().get(key);
        return v instanceof Boolean ? (Boolean) v : defaultValue;
    }

    public int decodeInt(String key) {
        return decodeInt(key, 0);
    }

    // Like MMKV, an int and a long stored under a key read back as either.
    public int decodeInt(String key, int defaultValue) {
        Object v = prefs.getAll().get(key);
        return v instanceof Integer || v instanceof Long ? ((Number) v).intValue() : defaultValue;
    }

    public long decodeLong(String key) {
        return decodeLong(key, 0L);
    }

    public long decodeLong(String key, long defaultValue) {
        Object v = prefs.getAll().get(key);
        return v instanceof Integer || v instanceof Long ? ((Number) v).longValue() : defaultValue;
    }

    public void clearAll() {
        prefs.edit().clear().commit();
    }
}
