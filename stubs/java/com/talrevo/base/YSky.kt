// Stand-in for YSky of com.talrevo.base (the maker's app SDK, not served): plain registration and the ad switch.
package com.talrevo.base

import android.content.Context
import com.talrevo.base.ext.XCallback
import com.talrevo.base.mode.YConfigs
import org.json.JSONObject
import java.util.UUID

object YSky {
    private var yIsShow = false
    private var configs: YConfigs? = null
    private var registerId = ""

    /** The ad switch: off until set. */
    fun getYIsShow() = yIsShow

    fun setYIsShow(show: Boolean) {
        yIsShow = show
    }

    /** Hidden strings stay hidden: nothing is decoded, the argument comes back unchanged. */
    fun decode(s: String) = s

    fun getRegisterId() = registerId

    fun getAppSource() = configs?.appSource ?: ""

    fun getCnl() = configs?.appChannel ?: ""

    fun getVersion() = configs?.appVersion ?: ""

    /** Registers the install: its id is generated once and kept in the app's preferences. */
    fun init(configs: YConfigs, callback: XCallback) {
        this.configs = configs
        if (configs.appSource.isEmpty()) {
            callback.error("appSource is empty")
            return
        }
        val sp = configs.context.getSharedPreferences("ysky", Context.MODE_PRIVATE)
        registerId = sp.getString("register_id", null)
            ?: UUID.randomUUID().toString().also { sp.edit().putString("register_id", it).apply() }
        callback.successful(JSONObject().put("registerId", registerId))
    }
}
