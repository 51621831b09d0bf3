/*
 * Singleton over the private "qb_share_data" preferences. getParam and setParam pick the typed
 * getter or putter by the runtime type of the value, while getDataList and setDataList store lists
 * as Gson JSON strings. Writes use apply, so they are committed in the background.
 */
package com.solvetix.camera.dayday.util

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvetix.camera.dayday.app.QBMyApplication

/**
 * The app's own SharedPreferences: typed values and JSON lists.
 */
class SharedPreUtils private constructor() {
    /**
     * PublishedApi lets the public inline getDataList read this internal property; the getter asks
     * the application context on every access.
     */
    @PublishedApi
    internal val sp: SharedPreferences
        get() = QBMyApplication.CONTEXT.getSharedPreferences("qb_share_data", Context.MODE_PRIVATE)

    /**
     * Read with the type of defaultValue (String, Int, Boolean, Long or Float).
     */
    fun getParam(key: String, defaultValue: Any): Any? = when (defaultValue) {
        is String -> sp.getString(key, defaultValue)
        is Int -> sp.getInt(key, defaultValue)
        is Boolean -> sp.getBoolean(key, defaultValue)
        is Long -> sp.getLong(key, defaultValue)
        is Float -> sp.getFloat(key, defaultValue)
        else -> null
    }

    /**
     * Other types are stored as their toString text, so reading them back needs a String default
     * in getParam; a getParam default of any unlisted type returns null.
     */
    fun setParam(key: String, value: Any) {
        val editor = sp.edit()
        when (value) {
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    /**
     * The list stored under tag, or a new empty list.
     */
    inline fun <reified T> getDataList(tag: String): MutableList<T> {
        val json = sp.getString(tag, null) ?: return ArrayList()
        // T is reified, so the list type is an ArrayList of T's class, which lets Gson build T
        // elements rather than maps.
        val type = TypeToken.getParameterized(ArrayList::class.java, T::class.java).type
        // JSON that parses to null also yields an empty list.
        return Gson().fromJson<ArrayList<T>>(json, type) ?: ArrayList()
    }

    fun <T> setDataList(tag: String, list: List<T>) {
        sp.edit().putString(tag, Gson().toJson(list)).apply()
    }

    fun clearAllData() {
        sp.edit().clear().apply()
    }

    companion object {
        @Volatile
        private var instance: SharedPreUtils? = null

        /**
         * Double-checked locking on the volatile field creates a single instance.
         */
        fun getInstance(): SharedPreUtils =
            instance ?: synchronized(this) { instance ?: SharedPreUtils().also { instance = it } }
    }
}
