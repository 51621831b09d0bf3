/*
 * Sends the user to the app's system settings page.
 */
package com.solvetix.camera.dayday.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object PermissionUtil {
    /**
     * Opens this app's page in the system settings, where denied permissions can be granted.
     */
    fun GoToSetting(activity: Activity?) {
        // Nothing happens for a null activity; the package uri names this app's own settings page.
        activity?.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        )
    }
}
