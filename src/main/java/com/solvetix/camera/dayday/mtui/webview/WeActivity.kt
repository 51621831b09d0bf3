/*
 * Shows a single agreement page in a WebView, chosen by a key passed in the launch intent. On
 * create it reads the extras, configures the WebView, and then does one of two things. It either
 * loads the URL cached in MmkvUtil for that key, or it fetches the agreement config from the
 * server, caches each URL returned and loads from the refreshed cache. A type of 0 always fetches,
 * while other types fetch only when the cached URL is empty, and unmatched keys fall back to a
 * fixed address.
 */
package com.solvetix.camera.dayday.mtui.webview

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.gyf.immersionbar.ImmersionBar
import com.solvetix.camera.dayday.R
import com.solvetix.camera.dayday.net.NEW_URL
import com.solvetix.camera.dayday.net.QBRetrofitClient
import com.solvetix.camera.dayday.util.MmkvUtil
import com.solvetix.camera.dayday.util.StatusBarUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WeActivity : AppCompatActivity() {

    /**
     * Holds a cache key such as "privacy_agreement" rather than a web address; initViews and
     * loadWebView switch on it.
     */
    private var mUrl: String? = null
    /**
     * Becomes an empty string, not null, when an extras bundle exists but lacks a title, so in
     * that case the header shows "" instead of the page's own title.
     */
    private var mInitTitle: String? = null
    /**
     * 0 forces a fresh config fetch; any other value tries the cache first and fetches only on a
     * miss.
     */
    private var mType = 0

    /**
     * Runs each time a loaded page reports its title, keeping the header text in step with it.
     */
    val webChomrClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            if (mInitTitle != null) {
                findViewById<TextView>(R.id.tv_title).text = mInitTitle
            } else {
                findViewById<TextView>(R.id.tv_title).text = title
            }
        }
    }
    /**
     * Setting even an empty client keeps link navigation inside this WebView rather than handing
     * links to another app.
     */
    val webClien = object : WebViewClient() {}

    override fun onCreate(savedInstanceState: Bundle?) {


        super.onCreate(savedInstanceState)
        // The layout must exist before initD runs, since initViews and initWebView look up views
        // by id.
        setContentView(setLayoutId())
        try {
            // Any exception from forcing portrait is swallowed so startup continues.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {
        }
        initImmersionBar()
        initD()
    }


    //处理传递过来的参数
    protected fun getBundleExtras(extras: Bundle) {
        // Defaults apply when a key is absent or maps to null, so after this call mUrl and
        // mInitTitle are non-null.
        mUrl = extras.getString(WebConfig.ARG_URL, "")
        mInitTitle = extras.getString(WebConfig.ARG_TITLE, "")
        mType = extras.getInt(WebConfig.ARG_TYPE, 0)
    }

    //初始化控件
    protected fun initViews() {
        val rlTop: RelativeLayout = findViewById(R.id.rl_top)
        StatusBarUtil.setPaddingSmart(this@WeActivity, rlTop)
        StatusBarUtil.darkMode(this@WeActivity, true)
        // Settings and clients are applied before any load below, so the first page already uses
        // them.
        initWebView()

        // With mType 0 and mUrl "user_agreement", the config is always fetched; with mType 1 and a
        // cached "user_agreement" URL, the page loads at once with no network call.
        if (mType == 0) {
            getAgreement()
        } else {
            if (mUrl != null) {


                // A key outside these four neither loads anything nor fetches, leaving the WebView
                // blank.
                when (mUrl) {
                    "user_agreement" -> {
                        if (!TextUtils.isEmpty(MmkvUtil.getString("user_agreement"))) {

                            findViewById<WebView>(R.id.webView)?.loadUrl(MmkvUtil.getString("user_agreement"))
                        } else {
                            getAgreement()
                        }

                    }
                    "detailed_list_agreement" -> {
                        if (!TextUtils.isEmpty(MmkvUtil.getString("detailed_list_agreement"))) {

                            findViewById<WebView>(R.id.webView)?.loadUrl(MmkvUtil.getString("detailed_list_agreement"))
                        } else {
                            getAgreement()
                        }

                    }
                    "privacy_agreement" -> {
                        if (!TextUtils.isEmpty(MmkvUtil.getString("privacy_agreement"))) {

                            findViewById<WebView>(R.id.webView)?.loadUrl(MmkvUtil.getString("privacy_agreement"))
                        } else {
                            getAgreement()
                        }

                    }
                    "sdk_list_agreement" -> {
                        if (!TextUtils.isEmpty(MmkvUtil.getString("sdk_list_agreement"))) {

                            findViewById<WebView>(R.id.webView)?.loadUrl(MmkvUtil.getString("sdk_list_agreement"))
                        } else {
                            getAgreement()
                        }

                    }
                }
            }
        }

        initLisenter()


    }


    //状态栏配置
    fun initImmersionBar() { //设置共同沉浸式样式
        ImmersionBar.with(this).statusBarDarkFont(true)
            .navigationBarColor(R.color.white).init()
    }

    private fun getAgreement() {
        // Launched in lifecycleScope on Main, so loadWebView may touch views and the job is
        // cancelled along with the activity.
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                val retrofitClient = QBRetrofitClient(NEW_URL)
                val result = retrofitClient.service.getAgreementConfig()
                if (result != null) {
                    var qbCommonResult = result
                    if (qbCommonResult != null) {
                        if (qbCommonResult.code == 200) {
                            if (qbCommonResult.data != null) {
                                val mAgreementConfigs = qbCommonResult.data
                                if (mAgreementConfigs != null && mAgreementConfigs.size > 0) {
                                    // Each entry's protocolType picks the cache key as in the
                                    // comments below, types outside 1, 2, 7 and 8 are skipped, and
                                    // a later entry of the same type overwrites an earlier one.
                                    for ((i, t) in mAgreementConfigs.withIndex()) {

                                        if (mAgreementConfigs[i] != null && mAgreementConfigs[i]?.protocolType != null && mAgreementConfigs[i]?.protocolType == 1) {//隐私政策
                                            MmkvUtil.set("privacy_agreement", mAgreementConfigs[i]?.protocolUrl)
                                        }


                                        if (mAgreementConfigs[i] != null && mAgreementConfigs[i]?.protocolType != null && mAgreementConfigs[i]?.protocolType == 2) {//用户协议
                                            MmkvUtil.set("user_agreement", mAgreementConfigs[i]?.protocolUrl)
                                        }
                                        if (mAgreementConfigs[i] != null && mAgreementConfigs[i]?.protocolType != null && mAgreementConfigs[i]?.protocolType == 7) {//第三方SDK功能和权限获取规则
                                            MmkvUtil.set("sdk_list_agreement", mAgreementConfigs[i]?.protocolUrl)
                                        }
                                        if (mAgreementConfigs[i] != null && mAgreementConfigs[i]?.protocolType != null && mAgreementConfigs[i]?.protocolType == 8) {//详细清单列表
                                            MmkvUtil.set("detailed_list_agreement", mAgreementConfigs[i]?.protocolUrl)
                                        }
                                    }

                                }


                            }
                        }
                    }
                }
                // Loading follows a fetch alike whether the code was 200, non-200 or the data list
                // empty; in the latter cases any URLs cached by an earlier run are used.
                loadWebView()
            } catch (e: Exception) {
                // A failed request or parse still loads, using whatever the cache already held.
                loadWebView()
            }
        }


    }

    /**
     * Reads only the cache: a key with no stored URL, a key outside the four, or a null mUrl all
     * load the fixed fallback address.
     */
    private fun loadWebView() {
        if (mUrl != null) {


            when (mUrl) {
                "user_agreement" -> {
                    if (!TextUtils.isEmpty(MmkvUtil.getString("user_agreement"))) {

                        findViewById<WebView>(R.id.webView)?.loadUrl(MmkvUtil.getString("user_agreement"))
                    } else {
                        findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
                    }

                }
                "detailed_list_agreement" -> {
                    if (!TextUtils.isEmpty(MmkvUtil.getString("detailed_list_agreement"))) {

                        findViewById<WebView>(R.id.webView)?.loadUrl(MmkvUtil.getString("detailed_list_agreement"))
                    } else {
                        findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
                    }

                }
                "privacy_agreement" -> {
                    if (!TextUtils.isEmpty(MmkvUtil.getString("privacy_agreement"))) {

                        findViewById<WebView>(R.id.webView)?.loadUrl(MmkvUtil.getString("privacy_agreement"))
                    } else {
                        findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
                    }

                }
                "sdk_list_agreement" -> {
                    if (!TextUtils.isEmpty(MmkvUtil.getString("sdk_list_agreement"))) {

                        findViewById<WebView>(R.id.webView)?.loadUrl(MmkvUtil.getString("sdk_list_agreement"))
                    } else {
                        findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
                    }

                }
                else -> findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
            }
        } else {
            findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
        }
    }

    private fun initWebView() {
        val webSettings = findViewById<WebView>(R.id.webView).settings
        //支持javaScript
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true //开启 DOM storage API 功能
        findViewById<WebView>(R.id.webView).webViewClient = webClien
        findViewById<WebView>(R.id.webView).webChromeClient = webChomrClient

        webSettings.javaScriptCanOpenWindowsAutomatically = true //支持通过JS打开新窗口
        webSettings.setAppCacheEnabled(false) //不启用HTML5离线缓存
        //设置缓存模式,一共有四种模式
        webSettings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        webSettings.setSupportZoom(true) //支持缩放
        webSettings.useWideViewPort = true //设置此属性，可任意比例缩放。大视图模式
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN //支持内容重新布局
        webSettings.displayZoomControls = true //显示原生的缩放控件
        webSettings.defaultFontSize = 12

        //调试
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // This switch is static and enables remote debugging for every WebView in the process,
            // not just this one.
            WebView.setWebContentsDebuggingEnabled(true)
        }
    }

    override fun onResume() {
        super.onResume()
        val webView = findViewById<WebView>(R.id.webView)
        // resumeTimers and pauseTimers act on all WebViews in the process, so this activity's
        // foreground state drives them globally.
        webView.resumeTimers()
        webView.onResume()
    }

    override fun onPause() {
        super.onPause()
        val webView = findViewById<WebView>(R.id.webView)
        webView.onPause()
        webView.pauseTimers()
    }

    override fun onDestroy() {
        // The WebView is destroyed before super.onDestroy, while the activity still holds it.
        findViewById<WebView>(R.id.webView).destroy()
        super.onDestroy()
    }

    private fun initD() {
        // Without extras the fields stay null and mType stays 0, so initViews fetches the config
        // and loadWebView then loads the fallback address.
        val bundle: Bundle? = intent.extras
        if (bundle != null) {
            getBundleExtras(bundle)
        }
        initViews()

    }

    fun initLisenter() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    private fun setLayoutId(): Int {

        return R.layout.ac_web_d
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the activity instead of stepping back through the WebView's history.
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }
}
