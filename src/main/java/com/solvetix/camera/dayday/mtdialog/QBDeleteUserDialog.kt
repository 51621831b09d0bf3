/*
 * Confirmation dialog with the shared layout setup at 80% of the screen width; sure closes it and
 * then calls the listener's onClickSure, while cancel only closes it.
 */
package com.solvetix.camera.dayday.mtdialog

import android.content.Context
import com.solvetix.camera.dayday.R

/**
 * Confirms revoking the privacy and user agreements; confirming calls onClickSure().
 */
class QBDeleteUserDialog(context: Context) : QBBaseDialog(context) {
    /**
     * Stays null until setSureListen is called; until then, confirming only closes the dialog.
     */
    private var listener: OnClickListen? = null

    override fun init() {
        bindSureCancel { listener?.onClickSure() }
    }

    override fun getContentViewId(): Int = R.layout.dialog_delete_user_d

    override fun setWidthScale(): Float = 0.8f

    override fun setEnterAnim(): Void? = null

    override fun setExitAnim(): Void? = null

    interface OnClickListen {
        fun onClickSure()
    }

    fun setSureListen(listener: OnClickListen?) {
        this.listener = listener
    }
}
