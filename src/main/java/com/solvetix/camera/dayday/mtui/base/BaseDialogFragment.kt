/*
 * Shows a non-cancelable progress dialog whose text comes from a string resource. show removes the
 * fragment and then re-adds it under the tag progressDialogFragment. Both show and dismiss use the
 * state-loss-tolerant commit and dismiss variants, guarded by one lock.
 */
package com.solvetix.camera.dayday.mtui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.solvetix.camera.dayday.R

class BaseDialogFragment : DialogFragment() {
    private val DIALOG_LOCK = Any()
    /**
     * Stays null until show is called, and onViewCreated then falls back to R.string.loading.
     */
    private var messageResId: Int? = null
    private var isShown: Boolean = false

    companion object {
        fun newInstance(): BaseDialogFragment {
            return BaseDialogFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_progress_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvMessage: TextView = requireView().findViewById(R.id.tvMessage)
        tvMessage.text = getString(messageResId ?: R.string.loading)
    }

    fun show(manager: FragmentManager, messageResId: Int, isCancelable: Boolean = false) {
        this.messageResId = messageResId
        setCancelable(isCancelable) // 默认设置为 false
        synchronized(DIALOG_LOCK) {
            // 移除可能存在的相同 Fragment 实例
            manager.beginTransaction().remove(this).commitNowAllowingStateLoss()
            isShown = false
            // 避免重复显示
            if (!isShown) {
                try {
                    // 关闭已经存在的对话框
                    if (isAdded) {
                        dismiss()
                    }
                    // 显示新的对话框
                    if (!isAdded) {
                        val fragmentTransaction: FragmentTransaction =
                            manager.beginTransaction()
                        fragmentTransaction.add(this, "progressDialogFragment")
                        // The add is committed asynchronously, so the view and its message appear
                        // on a later pass of the main thread, not inside this call.
                        fragmentTransaction.commitAllowingStateLoss()
                        isShown = true
                    }
                } catch (e: Exception) {
                    isShown = false
                }
            }
        }
    }

    override fun dismiss() {
        synchronized(DIALOG_LOCK) {
            try {
                // dismissAllowingStateLoss lets the dialog close even after the host has saved its
                // state; if it throws, isShown is set back to true.
                super.dismissAllowingStateLoss()
                isShown = false
            } catch (e: Exception) {
                isShown = true
            }
        }
    }
}
