/*
 * Two-step account-cancel confirmation: mode picks the question text, and confirming closes the
 * dialog before notifying the listener set through setSurekListen.
 */
package com.solvetix.camera.dayday.mtdialog

import android.content.Context
import android.widget.TextView
import com.solvetix.camera.dayday.R

/**
 * Account-cancel confirmation: mode 0 is the first question, mode 1 the final one. Confirming
 * calls onClickAgree().
 */
class QBDeleteDialog(context: Context, private val mode: Int) : QBBaseDialog(context) {
    /**
     * With no listener set, confirming only closes the dialog.
     */
    private var listener: OnClickListen? = null

    override fun init() {
        // Any mode other than 0 shows the final question.
        findViewById<TextView>(R.id.tv_content).text = if (mode == 0) {
            "注销账号后，您在本应用中的数据和设置将被清除且无法恢复。确定要注销账号吗？"
        } else {
            "请再次确认：注销后数据无法找回，应用将自动退出。确定注销吗？"
        }
        bindSureCancel { listener?.onClickAgree() }
    }

    override fun getContentViewId(): Int = R.layout.dialog_delete_d

    override fun setWidthScale(): Float = 0.8f

    override fun setEnterAnim(): Void? = null

    override fun setExitAnim(): Void? = null

    interface OnClickListen {
        fun onClickAgree()
    }

    /**
     * Passing null detaches the listener.
     */
    fun setSurekListen(listener: OnClickListen?) {
        this.listener = listener
    }
}
