/*
 * Permission explanation dialog, 80% of the screen wide; sure closes it and then calls the
 * listener's sure(), while cancel only closes it.
 */
package com.solvetix.camera.dayday.mtdialog

import android.content.Context
import com.solvetix.camera.dayday.R

/**
 * Explains why the camera and storage permissions are needed; confirming calls sure().
 */
class QBPermissionsTipDialogD(context: Context) : QBBaseDialog(context) {
    /**
     * Set through setOnSelectButtonListener; if left null, confirming notifies nobody.
     */
    private var listener: OnSelectQuitListener? = null

    override fun init() {
        bindSureCancel { listener?.sure() }
    }

    override fun getContentViewId(): Int = R.layout.dialog_permissions_tip_d

    override fun setWidthScale(): Float = 0.8f

    override fun setEnterAnim(): Void? = null

    override fun setExitAnim(): Void? = null

    interface OnSelectQuitListener {
        fun sure()
    }

    fun setOnSelectButtonListener(listener: OnSelectQuitListener?) {
        this.listener = listener
    }
}
