/*
 * Base activity that creates its view model through initVM and registers observers before the rest
 * of BaseActivity's setup runs.
 */
package com.solvetix.camera.dayday.mtui.base

import android.os.Bundle
import androidx.lifecycle.ViewModel

abstract class BaseVMActivity<VM : ViewModel> : BaseActivity() {

    /**
     * Read it only after initActivity has run; earlier access throws.
     */
    lateinit var mViewModel: VM

    abstract fun initVM(): VM

    abstract fun startObserve()

    /**
     * The view model and its observers are ready before initV and initD run.
     */
    override fun initActivity(savedInstanceState: Bundle?) {
        mViewModel = initVM()
        startObserve()
        super.initActivity(savedInstanceState)
    }
}
