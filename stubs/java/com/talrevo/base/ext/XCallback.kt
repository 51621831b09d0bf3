// Stand-in for com.talrevo.base.ext.XCallback (the maker's app SDK, not served): YSky.init's answer.
package com.talrevo.base.ext

import org.json.JSONObject

interface XCallback {
    fun successful(registerId: JSONObject)

    fun error(info: String)
}
