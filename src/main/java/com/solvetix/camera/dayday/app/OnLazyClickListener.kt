/*
 * Passes clicks on to onLazyClick only for non-null views whose clickEnable check returns true.
 */
package com.solvetix.camera.dayday.app

import android.view.View

interface OnLazyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        if (v != null && v.clickEnable()) {
            onLazyClick(v)
        }
    }

    fun onLazyClick(v: View)
}
