/*
 * Shows a two-button quit confirmation on top of QBBaseDialog, supplying its layout id, a 0.8f
 * width scale and null animation hooks. The quit button calls the optional listener's sure()
 * before dismissing. The cancel button only dismisses, so a listener never hears about a cancel.
 */
package com.solvetix.camera.dayday.mtdialog

import android.content.Context
import android.widget.TextView

import com.solvetix.camera.dayday.R

class QBQuitTipDialog : QBBaseDialog {
    private val contentViewId = R.layout.dialog_quit_tip_d
    /**
     * May stay null. It is set directly or through setOnSelectButtonListener, and is read only
     * when the quit button is clicked.
     */
    var listener: OnSelectQuitListener? = null
    var tcontext: Context? = null

    constructor(context: Context) : super(context) {
        tcontext = context
    }

    override fun init() {
        findViewById<TextView>(R.id.bt_quit).setOnClickListener {
            if (listener != null) {
                listener!!.sure();
            }
            dismiss()
        }
        findViewById<TextView>(R.id.bt_cancle).setOnClickListener {
            dismiss()
        }
    }

    override fun getContentViewId(): Int {
        return contentViewId
    }

    interface OnSelectQuitListener {
         fun sure()

    }

    fun setOnSelectButtonListener(listener: OnSelectQuitListener?) {
        this.listener = listener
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
