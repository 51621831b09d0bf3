package com.solvetix.camera.dayday.mtdialog

import android.app.Dialog
import android.content.Context

/**
 * Permission prompt type; SplashActivity only declares a field of it.
 */
class PermissionDialog(context: Context) : Dialog(context)
