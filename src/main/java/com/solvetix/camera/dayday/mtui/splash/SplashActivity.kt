/*
 * A startup screen that gates entry to MainActivity on saved consent. initV stores the agreement
 * URLs the dialog's links read. It then proceeds at once if consent was saved, or else shows
 * AgreementDialog; agreeing saves consent, calls initUM, then next. next posts a 2-second delayed
 * task that opens MainActivity and finishes this screen, and onDestroy removes that task if it is
 * still pending.
 */
package com.solvetix.camera.dayday.mtui.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent

import com.solvetix.camera.dayday.R
import com.solvetix.camera.dayday.app.QBMyApplication
import com.solvetix.camera.dayday.config.QBGlobalConfig
import com.solvetix.camera.dayday.model.SplashViewModel
import com.solvetix.camera.dayday.mtdialog.PermissionDialog
import com.solvetix.camera.dayday.mtui.base.BaseVMActivity
import com.solvetix.camera.dayday.mtui.home.MainActivity
import com.solvetix.camera.dayday.util.MmkvUtil

import org.koin.androidx.viewmodel.ext.android.getViewModel

class SplashActivity : BaseVMActivity<SplashViewModel>() {


    private var premissDia: PermissionDialog? = null


    /**
     * Handler() with no looper binds to the calling thread's looper; it is first accessed in next
     * on the main thread.
     */
    private val mHandler: Handler by lazy {
        Handler()
    }
    /**
     * Reached only from the dialog's agree path; the already-agreed path goes straight to next.
     */
    private fun initUM() {
        (QBMyApplication.CONTEXT as QBMyApplication).initUM()
    }

    override fun setLayoutId(): Int {
       return R.layout.ac_splash
    }

    override fun initD() {

    }

    override fun initV(savedInstanceState: Bundle?) {
        // Runs before the dialog can show, because its links look the URLs up by these keys.
        getAgreementList()
        //获取隐私协议、
        if (QBGlobalConfig.isAgree()) {
            next()
        } else {
            AgreementDialog.showAgreementDialog(this, object : AgreementDialog.AgreementCallBack {
                override fun onAgree() {
                    QBGlobalConfig.saveAgreement(true)
                    initUM()
                    next()

                }

                override fun onDelay() {
                    finish()
                }
            })
        }
    }


    private fun getAgreementList() {
        MmkvUtil.set("user_agreement","https://h5.protocol-host.example/protocol-config/camera_ttxj/e6b3ab0bde874795afd78717e16acd9c.html")
        MmkvUtil.set("privacy_agreement","https://h5.protocol-host.example/protocol-config/camera_ttxj/c839513ad79c4819b63817b32785e691.html")
    }



    private val handler = Handler(Looper.getMainLooper())//创建Handler对象

    fun next() {
        (QBMyApplication.CONTEXT as QBMyApplication).initJLConfig()
        mHandler.postDelayed(mGoMainTask, 2000)//延迟2s进入主界面

    }

    private val mGoMainTask = Runnable {
        var intent = Intent(
            this, MainActivity::class.java
        )
        // With CLEAR_TOP and the finish() that follows, this screen isn't left on the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    override fun startObserve() {

    }

    override fun initVM(): SplashViewModel {
       return getViewModel()
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        // 取消尚未执行的跳转任务
        mHandler.removeCallbacks(mGoMainTask)

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when {
            // Back is swallowed so the user can't leave while the delayed jump is pending; other
            // keys get the default handling.
            event!!.keyCode == KeyEvent.KEYCODE_BACK -> {
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

}
