/*
 * Provides a common Activity skeleton. onCreate applies the app theme, inflates the subclass
 * layout, locks portrait orientation, styles the system bars, and then calls initV followed by
 * initD. Subclasses also get one reusable progress dialog through showProgressDialog and
 * dismissProgressDialog.
 */
package com.solvetix.camera.dayday.mtui.base

import android.content.pm.ActivityInfo
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.gyf.immersionbar.ImmersionBar
import com.solvetix.camera.dayday.R

abstract class BaseActivity : AppCompatActivity() {

    private var baseDialogFragment: BaseDialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that it is in place when the window and its
        // views are created.
        setTheme(getAppTheme())
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        try {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {
        }
        initImmersionBar()
        // Runs after setContentView, so initV and initD can look up views from the subclass
        // layout.
        initActivity(savedInstanceState)
    }

    protected open fun initActivity(savedInstanceState: Bundle?) {
        initV(savedInstanceState)
        initD()
    }

    open fun initImmersionBar() {
        // 所有子类都将继承这些相同的属性
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.color000000)
            .init()
    }

    fun showProgressDialog(message: Int) {
        if (baseDialogFragment != null) {
            baseDialogFragment?.show(supportFragmentManager, message, false)
        } else {
            // The dialog is created lazily, and the same instance is reused until
            // dismissProgressDialog clears the reference.
            baseDialogFragment = BaseDialogFragment.newInstance()
            baseDialogFragment?.show(supportFragmentManager, message, false)
        }
    }

    fun dismissProgressDialog() {
        if (baseDialogFragment != null) {
            baseDialogFragment?.dismiss()
            baseDialogFragment = null
        }
    }

    abstract fun initV(savedInstanceState: Bundle?)

    /**
     * 设置布局, 返回R.layout.xx
     *
     * @return layout Id
     */
    abstract fun setLayoutId(): Int

    abstract fun initD()

    override fun onDestroy() {
        super.onDestroy()
    }

    fun getAppTheme(): Int {
        return R.style.AppTheme
    }

}
