// Stand-in for com.talrevo.base.ybase.JuliangAnalytics (the maker's analytics, not served): logs ad events and keeps them.
package com.talrevo.base.ybase

import android.util.Log
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

object JuliangAnalytics {
    /** Every event sent, as (name, data), oldest first. */
    val events: MutableList<Pair<String, JSONObject>> = CopyOnWriteArrayList()

    fun ad_filled_success(data: JSONObject) = track("ad_filled_success", data)

    fun ad_show_failed(data: JSONObject) = track("ad_show_failed", data)

    fun ad_click(data: JSONObject) = track("ad_click", data)

    fun ad_show_success(data: JSONObject) = track("ad_show_success", data)

    fun ad_play_end(data: JSONObject) = track("ad_play_end", data)

    private fun track(name: String, data: JSONObject) {
        Log.i("JuliangAnalytics", "$name $data")
        events.add(name to data)
    }
}
