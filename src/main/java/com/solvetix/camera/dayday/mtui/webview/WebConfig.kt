/*
 * Builds the launch intent for WeActivity, packing the key, title and type extras that
 * getBundleExtras reads back.
 */
package com.solvetix.camera.dayday.mtui.webview

import android.content.Context
import android.content.Intent

object WebConfig {

    //链接地址
    const val ARG_URL = "url"

    //标题
    const val ARG_TITLE = "title"
    const val ARG_TYPE = "type"

    fun showWeb(
        context: Context?,
        url: String?,
        title: String?,
        type: Int = 0
    ) {
        val intent = Intent()
        intent.putExtra(ARG_URL, url)
        intent.putExtra(ARG_TITLE, title)
        intent.putExtra(ARG_TYPE, type)

        // A null context throws here before anything starts.
        intent.setClass(context!!, WeActivity::class.java)
        context.startActivity(intent)

    }
}
