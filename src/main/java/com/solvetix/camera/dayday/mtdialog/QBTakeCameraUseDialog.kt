/*
 * Shows an informational dialog on QBBaseDialog with no listener. Both the acknowledge button and
 * the close icon just dismiss it, so callers get no callback from either.
 */
package com.solvetix.camera.dayday.mtdialog

import android.content.Context
import android.widget.Button
import android.widget.ImageView

import com.solvetix.camera.dayday.R

class QBTakeCameraUseDialog : QBBaseDialog {
    private val contentViewId = R.layout.dialog_take_camera_use_d
    var tcontext: Context? = null

    constructor(context: Context) : super(context) {
        tcontext = context
    }

    /**
     * The layout must contain bt_konw and iv_close, because both lookups are used without a null
     * check.
     */
    override fun init() {
        findViewById<Button>(R.id.bt_konw).setOnClickListener {
            dismiss()
        }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
    }
    override fun getContentViewId(): Int {
        return contentViewId
    }
    override fun setWidthScale(): Float {
        return 0.8f
    }
    override fun setEnterAnim(): Void? {
        return null
    }

    override fun setExitAnim(): Void? {
        return null
    }

}
