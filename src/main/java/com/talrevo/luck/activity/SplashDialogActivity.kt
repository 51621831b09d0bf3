/*
 * Shows a full-screen splash ad in its own activity. A static entry point checks a global show
 * flag and a position lookup, builds an ATSplashAd for the found luckId, and starts this activity
 * only when that ad reports ready. Once started, initView checks the flag again and hands the
 * layout's container to showSplashAd, finishing the activity from the callback it passes.
 */
package com.talrevo.luck.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import com.anythink.splashad.api.ATSplashAd
import com.talrevo.base.YSky
import com.talrevo.base.data.YDetailHelper
import com.talrevo.base.ybase.BaseActivity
import com.talrevo.base.ybuts.LogUtils
import com.talrevo.luck.ext.showSplashAd
import com.talrevo.luck.mergedep.R

class SplashDialogActivity : BaseActivity() {

    companion object {
        // 开屏广告已就绪时打开本页面
        fun showSplashDialogActivity(mContext: Activity?) {
            LogUtils.e("SplashDialogActivity=1")
            if (YSky.getYIsShow()) {
                LogUtils.e("SplashDialogActivity=2")
                if (YDetailHelper.findXBeanByPositionId(YSky.decode("")) != null) {
                    LogUtils.e("SplashDialogActivity=3")
                    try {
                        // This ad object is used here only to ask isAdReady; it is not shown from
                        // this method, and the activity later calls showSplashAd itself.
                        val splashAd =
                            ATSplashAd(
                                mContext,
                                YDetailHelper.findXBeanByPositionId(YSky.decode(""))!!.luckId,
                                null
                            )
                        if (splashAd.isAdReady() && mContext != null) {
                            LogUtils.e("SplashDialogActivity=4")
                            mContext.startActivity(
                                Intent(
                                    mContext,
                                    SplashDialogActivity::class.java
                                )
                            )
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    override fun setLayoutId() = R.layout.activity_splash_base


    private var index = 0
    private var isGoMain = false
    // 定时器
    private val mHandler = Handler()
    /**
     * Posted by loadSplash; when it runs it logs and finishes this activity.
     */
    private val mGoMainTask = Runnable {
        LogUtils.eTag("splash", "goMain")
        finish()
    }

    private val handler= Handler(Looper.getMainLooper())

    private var isGetLASwitch:Boolean ?= false
    private var isLoaSplash = isGetLASwitch

    override fun onResume() {
        super.onResume()
    }
    override fun initView(savedInstanceState: Bundle?) {
        LogUtils.e("SplashDialogActivity=5")
        if (YSky.getYIsShow()) {
            // The lambda calls finish(), so the activity closes whenever showSplashAd invokes this
            // callback.
            showSplashAd(findViewById<FrameLayout>(R.id.fl_container), {
                finish()
            })
        }
    }

    override fun initData() {

    }

    private fun loadSplash() {
        // Removing first leaves at most one pending finish, so repeated calls restart the 2000 ms
        // delay from the latest call.
        mHandler.removeCallbacks(mGoMainTask)
        // 2s后finish
        mHandler.postDelayed(mGoMainTask, 2000)
    }



    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }
}
