// Stand-in for com.talrevo.base.mode.YConfigs (the maker's app SDK, not served): the settings given to YSky.init.
package com.talrevo.base.mode

import android.content.Context

class YConfigs(val context: Context, val appSource: String) {
    var appPackage: String? = null
    var appVersion: String? = null
    var appChannel: String? = null
    var smKey: String? = null
    var tDappKey: String? = null
    var tDappName: String? = null
    var tDPartnerCode: String? = null
    var env = 0
    var isLogDebug = false
    var buglyAppId: String? = null
}
