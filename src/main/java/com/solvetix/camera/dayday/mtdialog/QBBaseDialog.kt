/*
 * Template for the app's dialogs: onCreate sets the subclass layout, then sizes the window to a
 * share of the screen width on a transparent background, and only then calls init so the subclass
 * can look up its views. Confirm dialogs wire tv_sure and tv_cancel through bindSureCancel inside
 * init.
 */
package com.solvetix.camera.dayday.mtdialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.WindowManager
import android.widget.TextView
import com.solvetix.camera.dayday.R

/**
 * Base of the app's dialogs: the layout of getContentViewId() on a transparent window as wide as
 * the screen times setWidthScale(); init() then binds the views.
 */
abstract class QBBaseDialog(context: Context) : Dialog(context, R.style.DialogTheme2) {

    abstract fun init()

    abstract fun getContentViewId(): Int

    abstract fun setWidthScale(): Float

    /**
     * A Void? can only be null, so these never carry an animation to apply.
     */
    abstract fun setEnterAnim(): Void?

    abstract fun setExitAnim(): Void?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getContentViewId())
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Example: a 1080 px wide screen with scale 0.8 gives an 864 px wide window; the
            // height wraps the layout.
            it.setLayout(
                (context.resources.displayMetrics.widthPixels * setWidthScale()).toInt(),
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
        init()
    }

    /**
     * For the confirm dialogs: tv_sure closes the dialog, then runs onSure; tv_cancel only closes it.
     */
    protected fun bindSureCancel(onSure: () -> Unit) {
        // The layout must contain tv_sure and tv_cancel, or setting the listener fails.
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            dismiss()
            onSure()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }
}
