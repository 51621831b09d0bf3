// Stand-in for com.talrevo.base.ybase.YBastApp (the maker's app SDK, not served): holds the Application.
package com.talrevo.base.ybase

import android.app.Application

object YBastApp {
    lateinit var yApp: Application
}
