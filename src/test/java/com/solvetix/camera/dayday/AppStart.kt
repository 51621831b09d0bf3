/*
 * The launch activity is resolved through the package manager and built by class name, so the test
 * follows whatever the manifest declares. After idle it prints the application and activity
 * classes with the texts under the activity's window, plus those of any dialog still showing.
 */
package com.solvetix.camera.dayday

import android.app.Activity
import android.content.Intent
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** The start (README): the launcher activity of the manifest inside QBMyApplication; prints the screen. */
class AppStart : AppTest() {
    @Test
    fun start() {
        val launch: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, launch).setup().get()
        idle()
        println("Application: ${app.javaClass.name}")
        println("Activity:    ${activity.javaClass.name} ${texts(activity.window.decorView)}")
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let {
            println("Dialog:      ${it.javaClass.name} ${texts(it.window!!.decorView)}")
        }
    }
}
