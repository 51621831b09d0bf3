/*
 * Status bar helpers built on ImmersionBar.
 */
package com.solvetix.camera.dayday.util

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

object StatusBarUtil {
    /**
     * Moves view's content below the status bar: its top padding, and a fixed height, grow by the
     * status bar height.
     */
    fun setPaddingSmart(activity: Activity, view: View) {
        val barHeight = ImmersionBar.getStatusBarHeight(activity)
        val lp = view.layoutParams
        // Only a fixed positive height grows; match_parent and wrap_content are negative constants
        // and are left alone. A 144 px view with a 72 px status bar becomes 216 px, and calling
        // this twice adds the height twice.
        if (lp != null && lp.height > 0) {
            lp.height += barHeight
            view.layoutParams = lp
        }
        view.setPadding(view.paddingLeft, view.paddingTop + barHeight, view.paddingRight, view.paddingBottom)
    }

    /**
     * Dark status bar text when dark is true, light otherwise.
     */
    fun darkMode(activity: Activity, dark: Boolean = true) {
        ImmersionBar.with(activity).statusBarDarkFont(dark).init()
    }
}
