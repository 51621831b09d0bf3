/*
 * Shows a consent dialog whose text holds two tappable titles that open the privacy policy and
 * user agreement pages through WebConfig.showWeb. The agree and cancel buttons report to an
 * AgreementCallBack. showAgreementDialog creates the dialog, stores the callback and owner
 * activity, and shows it. onCreate then inflates the layout and wires the views, so the callback
 * must be set before a button can be tapped.
 */
package com.solvetix.camera.dayday.mtui.splash

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.jljz.ok.utils.SpanUtils
import com.solvetix.camera.dayday.R
import com.solvetix.camera.dayday.mtui.webview.WebConfig

class AgreementDialog : Dialog {

    constructor(context: Context) : super(context)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    companion object {
        //显示一个协议弹窗
        fun showAgreementDialog(activity: Activity?, callBack: AgreementCallBack?): AgreementDialog? {
            // Returns null and creates nothing when activity is null. The apply block sets the
            // callback and owner before show(), so onCreate and the listeners find them already in
            // place.
            return activity?.let { AgreementDialog(it) }
                ?.apply {
                    setCallBack(callBack)
                    setOwnerActivity(activity!!)
                    show()
                }
        }

    }


    /**
     * Set through setCallBack; both button listeners dereference it with !!, so it must be
     * non-null by the time either button is tapped.
     */
    private var mCallBack: AgreementCallBack? = null

    fun setCallBack(callBack: AgreementCallBack?) {
        mCallBack = callBack
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.app_splash_dialog_agreement_d)
        // Outside touches don't close the dialog, so the user has to pick a button or press back.
        setCanceledOnTouchOutside(false)
        // A transparent window, so only the layout's own background is visible.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The window spans the full width, and its height follows the layout's content.
        window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        initView()

    }


    private fun initView() {
        // A transparent highlight keeps a tapped link from being painted with a colored
        // background.
        findViewById<TextView>(R.id.tv_agreement)!!.highlightColor = ContextCompat.getColor(context, android.R.color.transparent)
        // Builds one spanned string in which each setForegroundColor and setClickSpan applies to
        // the segment appended just before it, so only the two bracketed titles become links;
        // create() writes the result into the TextView.
        SpanUtils.with(findViewById<TextView>(R.id.tv_agreement))
            .append("我们非常重视对个人信息的保护，在您使用我们产品前，请仔细阅读")
            // 隐私政策
            .append("《隐私政策》")
            .setForegroundColor(Color.parseColor("#48C9E6"))
            .setClickSpan(object : ClickableSpan() {

                override fun onClick(widget: View) {
                    Helper.showPrivacy(context)
                }

                // Replaces the default link drawing so the title keeps the same color as its
                // foreground span and is underlined.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#48C9E6")// 链接颜色
                    ds.isUnderlineText = true  // 设置下划线


                }
            })
            .append("和")
            .append("《用户服务协议》")
            .setForegroundColor(Color.parseColor("#48C9E6"))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    Helper.showAgreement(context)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#48C9E6")// 链接颜色
                    ds.isUnderlineText = true  // 设置下划线
                }
            })
            .append("全部条款。点击\"同意\"视为您已同意上述协议的全部内容。")
            .create()

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            // Leaves the dialog open and hands the decision to the callback, which in
            // SplashActivity finishes the activity.
            mCallBack!!.onDelay()
        }
        findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            // The callback runs before dismiss, so the dialog is still showing while onAgree
            // proceeds.
            mCallBack!!.onAgree()
            dismiss()
        }
    }

    /**
     * The keys passed here match the ones SplashActivity stores the page URLs under in
     * getAgreementList.
     */
    object Helper {

        fun showAgreement(context: Context) {
            WebConfig.showWeb(
                context,
                "user_agreement",
                "用户协议",
                1
            )
        }

        fun showPrivacy(context: Context) {
            WebConfig.showWeb(
                context,
                "privacy_agreement",
                "隐私政策",
                1
            )
        }
    }

    /**
     * Consumes every key by returning true. Back also finishes the owner set in
     * showAgreementDialog, so it leaves the screen behind the dialog, not just the dialog; with no
     * owner nothing happens.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ownerActivity?.finish()
        }
        return true
    }
    interface AgreementCallBack {
        fun onAgree()
        fun onDelay()
    }

}
