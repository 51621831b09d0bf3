/*
 * Sets up the app process when it starts and watches activity lifecycles. onCreate first stores
 * the application context globally and gives each non-main process its own WebView data directory.
 * Only the process whose name matches PROCESSNAME goes on to start Koin and MMKV, start analytics
 * if the user has agreed, and register this class for lifecycle callbacks. After that, each
 * resumed activity is passed to XIActivityUtil.addActivity and each destroyed one to
 * finishActivity. initUM and initJLConfig are not called from onCreate, so other code must call
 * them.
 */
package com.solvetix.camera.dayday.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.webkit.WebView

import androidx.multidex.MultiDex

import com.talrevo.base.YSky
import com.talrevo.base.ext.XCallback
import com.talrevo.base.mode.YConfigs
import com.talrevo.base.ybase.YBastApp
import com.talrevo.base.ybuts.AppUtils
import com.talrevo.base.ybuts.LogUtils
import com.talrevo.base.yuts.YMmkvUtils
import com.jljz.ok.XokUtils
import com.tencent.mmkv.MMKV
import com.solvetix.camera.dayday.config.QBGlobalConfig
import com.solvetix.camera.dayday.util.ChannelUtil
import com.solvetix.camera.dayday.util.MmkvUtil
import com.solvetix.camera.dayday.util.XIActivityUtil
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

import java.io.BufferedReader
import java.io.File
import java.io.FileReader

import org.json.JSONObject

import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

import kotlin.properties.Delegates

class QBMyApplication : Application(), Application.ActivityLifecycleCallbacks {

    companion object {
        /**
         * Assigned in onCreate; reading it before then throws IllegalStateException because of
         * Delegates.notNull.
         */
        var CONTEXT: Context by Delegates.notNull()
    }

    val PROCESSNAME = "com.solvetix.camera.dayday"

    override fun onCreate() {
        super.onCreate()
        CONTEXT = applicationContext
        XokUtils.setContext(this)
        YBastApp.yApp = this
        // From API 28, WebView does not allow processes to share one data directory, so each
        // process other than the package-named one uses its own name as a suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = this.getProcessName(this)
            if (packageName != processName) {
                WebView.setDataDirectorySuffix(processName!!)
            }
        }

        // A null or different name stops setup here. For example,
        // "com.solvetix.camera.dayday:remote" returns early, so Koin, MMKV, analytics and activity
        // tracking run only in the main process.
        if (!TextUtils.equals(PROCESSNAME, this.getProcessName(this))) {
            return
        }
        startKoin {
            androidLogger(Level.INFO)
            androidContext(this@QBMyApplication)
            modules(appModule)
        }
        MMKV.initialize(this)

        // Analytics start only after the user has agreed.
        if (QBGlobalConfig.isAgree()) {
            initUM()
        }
        registerActivityLifecycleCallbacks(this)
    }

    /**
     * 友盟统计: run at start for a user who has agreed, and by the splash when the user agrees.
     * preInit must come before init.
     */
    fun initUM() {
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", ChannelUtil.getChannel(this))
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", ChannelUtil.getChannel(this), UMConfigure.DEVICE_TYPE_PHONE, "")
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        UMConfigure.setProcessEvent(true)
    }


    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs before onCreate, so classes in secondary dex files can load by the time onCreate
        // runs.
        MultiDex.install(base)
    }

    /**
     * YSky SDK 初始化
     */
    fun initJLConfig() {
        // The channel is stored under "dst_chl" before YSky.init is called.
        MmkvUtil.set("dst_chl", ChannelUtil.getChannel(this))
        YSky.init(YConfigs(this, "camera_ttxj").apply {
            appPackage = packageName
            appVersion = AppUtils.getAppVersionName()
            appChannel = ChannelUtil.getChannel(this@QBMyApplication)
            smKey = "YOUR_SM_KEY"
            tDappKey = ""
            tDappName = ""
            tDPartnerCode = "YOUR_TD_PARTNER_CODE"
            env = 1
            isLogDebug = true
            buglyAppId = "YOUR_BUGLY_APP_ID"
        }, object : XCallback {
            override fun successful(registerId: JSONObject) {
                LogUtils.e("successful1")
                LogUtils.e("successful2")
                // A stored value of zero or less counts as not yet recorded, so the first
                // successful registration writes the time and later successes keep it.
                if (YMmkvUtils.getLong("bt_rigst_pop_first_time") <= 0) {
                    // 首次注册时记录时间
                    YMmkvUtils.set("bt_rigst_pop_first_time", System.currentTimeMillis())
                    Log.e("dst:", "存储时间")
                }
            }

            override fun error(info: String) {
                LogUtils.e("启动失败$info")
            }
        })
    }

    private fun getProcessName(cxt: Context): String? {
        var processName = ""
        try {
            // cmdline holds the process name followed by NUL bytes. Trimming characters <= ' '
            // removes them, so "com.solvetix.camera.dayday\0" becomes the bare name.
            processName = BufferedReader(FileReader(File("/proc/self/cmdline"))).use { it.readLine() }
            processName = processName.trim { it <= ' ' }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any read failure yields null, which the check in onCreate treats as a non-main
            // process.
            return null
        }
        return processName
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (newConfig.fontScale != 1f) {
            resources
        }
        super.onConfigurationChanged(newConfig)
    }


    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        // Called on every resume, not once at creation, so an activity coming back to the front is
        // passed again.
        XIActivityUtil.INSTANCE.addActivity(activity)
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {
        // Hands the destroyed activity back to XIActivityUtil so it is no longer tracked.
        XIActivityUtil.INSTANCE.finishActivity(activity)
    }
}
