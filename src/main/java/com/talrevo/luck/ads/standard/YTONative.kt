/*
 * Loads and shows a native ad through the ATNative library, and reports each stage to
 * yPostListener and JuliangAnalytics. onLoad creates the ATNative once and sizes the slot with
 * initWH. It then either shows an ad the library already holds or makes a request;
 * mATNativeNetworkListener shows the ad when it arrives unless isPreLoad is set. showNativeAd
 * wires the event and dislike listeners, then either lets a template ad render itself or binds the
 * ad's material into an inflated layout in bindSelfRenderView. Ad-source callbacks keep yatAdInfo
 * current for failure reports, and onRecycle destroys the ad view before the base cleanup.
 */
package com.talrevo.luck.ads.standard

import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATAdSourceStatusListener
import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeDislikeListener
import com.anythink.nativead.api.ATNativeEventListener
import com.anythink.nativead.api.ATNativeImageView
import com.anythink.nativead.api.ATNativeMaterial
import com.anythink.nativead.api.ATNativeNetworkListener
import com.anythink.nativead.api.ATNativePrepareExInfo
import com.anythink.nativead.api.ATNativePrepareInfo
import com.anythink.nativead.api.NativeAd
import com.talrevo.base.ybase.JuliangAnalytics
import com.talrevo.base.ybuts.LogUtils
import com.talrevo.base.ybuts.SizeUtils
import com.talrevo.luck.listener.YBaseParams
import com.talrevo.luck.mergedep.R
import com.talrevo.luck.mode.YATAdInfoFactory
import com.talrevo.luck.utils.SizeUtil
import java.util.ArrayList
import java.util.HashMap
import org.json.JSONObject

class YTONative : YBaseParams() {
    private val TAG = "topon_Native"
    /**
     * Created lazily in onLoad and reused on later loads. preload builds its own separate ATNative
     * instead and does not store it here.
     */
    private var atNatives: ATNative? = null

    /**
     * The view the ad is rendered into: a fresh ATNativeAdView for template ads, or the one found
     * in the inflated layout for self-rendered ads. onRecycle destroys it.
     */
    private var atNativeAdView: ATNativeAdView? = null

    //信息流宽度
    private var adViewWidth = 0
    //信息流高度
    private var adViewHeight = 0

    /**
     * Ad found ready during onLoad. When set, showNativeAd uses it instead of asking atNatives
     * again; nothing in this class clears it after use.
     */
    private var mPreNativeAd: NativeAd? = null
    private var mNativeAd: NativeAd? = null
    /**
     * Set only by preload and never cleared in this class. Once preload has run, every later
     * onNativeAdLoaded skips the automatic show, and each impression starts another preload.
     */
    private var isPreLoad = false

    override fun onLoad() {
        try {
            // The request is reported first, even when an ad that is already loaded ends up shown
            // without a network request.
            yPostListener.onRequest(luckId)
            if (atNatives == null) {
                atNatives = ATNative(activity, luckId, mATNativeNetworkListener)
                atNatives!!.setAdSourceStatusListener(adSourceStatusListener)
            }

            // Sizes are computed before either branch, because both the request extras and the
            // template view layout read adViewWidth and adViewHeight.
            initWH()

            // A non-null nativeAd here means an ad is already loaded for this placement, so no
            // request is made.
            mPreNativeAd = atNatives?.nativeAd
            if (mPreNativeAd != null) {
                Log.i(TAG, "NativeAd is ready to show.")
                showNativeAd()
            } else {
                Log.i(TAG, "NativeAd isn't ready to show, start to request.")
                loadNativeAd()
            }
        } catch (e: Exception) {
            // Any exception during setup tears down the view and reports a failure with a null
            // error, paired with whatever yatAdInfo the ad-source callbacks last stored.
            onRecycle()
            yPostListener.onFail(YATAdInfoFactory.createFail(luckId,null),YATAdInfoFactory.create(luckId,yatAdInfo))
        }
    }

    override fun onShow() {
        showNativeAd()
    }

    private fun loadNativeAd() {
        atNatives?.let {
            // Extras for the request are the width from initWH plus two fixed values. Unlike
            // preload, no key_height is sent.
            val localExtra = HashMap<String, Any>()
            localExtra["key_width"] = adViewWidth
            localExtra["tt_image_height"] = 0
            localExtra["gdtad_height"] = ViewGroup.LayoutParams.WRAP_CONTENT
            it.setLocalExtra(localExtra)
            // The result arrives later in mATNativeNetworkListener. If atNatives is null, no
            // request is made and nothing is reported.
            it.makeAdRequest()
        }
    }

    private fun showNativeAd() {
        try {
            if (atNatives == null) {
                return
            }
            // The ad found in onLoad wins; otherwise the library is asked again. If both are null,
            // the force unwrap below throws and the catch reports a failure.
            if (mPreNativeAd != null) {
                mNativeAd = mPreNativeAd!!
            } else {
                mNativeAd = atNatives!!.nativeAd
            }
            // Listeners are attached before rendering, so impressions, clicks and close taps from
            // either path reach this class.
            mNativeAd!!.setNativeEventListener(mATNativeEventListener)
            mNativeAd!!.setDislikeCallbackListener(mATNativeDislikeListener)
            // Template ads draw their own content. Every other ad goes through the layout inflated
            // in bindSelfRenderView.
            if (mNativeAd!!.isNativeExpress) {
                LogUtils.e("模版渲染")
                // The template path builds a fresh ATNativeAdView on every show, in place of the
                // earlier ad view, so its parent is always null and it is added at adViewWidth x
                // adViewHeight. It is rendered before prepare. With null prepare info, the template
                // view handles its own clicks.
                atNativeAdView?.destory()
                viewGroup?.removeAllViews()
                atNativeAdView = ATNativeAdView(activity)
                atNativeAdView?.removeAllViews()
                //在视图中添加广告
                if (atNativeAdView?.parent == null) {
                    viewGroup?.addView(atNativeAdView, FrameLayout.LayoutParams(adViewWidth, adViewHeight))
                }
                mNativeAd!!.renderAdContainer(atNativeAdView, null)
                //准备进行交互的view
                mNativeAd!!.prepare(atNativeAdView, null)
            } else {
                // Order matters here: bindSelfRenderView replaces atNativeAdView with the view
                // from the inflated layout, so the prepare call after it registers clicks on that
                // new view.
                LogUtils.e("自渲染")
                //自渲染素材
                val adMaterial = mNativeAd!!.adMaterial
                //准备进行交互的view
                val nativePrepareInfo: ATNativePrepareInfo = ATNativePrepareExInfo()
                //自渲染
                bindSelfRenderView(adMaterial, nativePrepareInfo)
                //准备进行交互的view
                mNativeAd!!.prepare(atNativeAdView, nativePrepareInfo)
            }
        } catch (e: Exception) {
            // Failures from either rendering path end here, including those rethrown by
            // bindSelfRenderView. The ad view is destroyed and a failure is reported.
            onRecycle()
            yPostListener.onFail(YATAdInfoFactory.createFail(luckId,null),YATAdInfoFactory.create(luckId,yatAdInfo))
        }
    }

    private fun bindSelfRenderView(adMaterial: ATNativeMaterial?, nativePrepareInfo: ATNativePrepareInfo) {

        try {
            // status 1 picks the second layout; 0 and every other value fall back to the first.
            // Both layouts must contain every id looked up below.
            val layoutId = when (status) {
                0 -> R.layout.y_top_style_native
                1 -> R.layout.y_top_style_native2
                else -> R.layout.y_top_style_native
            }

            // Inflated without a parent. It joins the screen only at the end, after all binding,
            // when it replaces viewGroup's children.
            val selfRenderView = LayoutInflater.from(activity).inflate(layoutId, null, false)

            // Overwrites the field, so the prepare call in showNativeAd and the destroy in
            // onRecycle both act on this layout's ad view.
            atNativeAdView = selfRenderView.findViewById(R.id.atNativeAdView)

            //自渲染块
            val mSelfRenderView = selfRenderView.findViewById<RelativeLayout>(R.id.mSelfRenderView)

            val custom_g_title = selfRenderView.findViewById<TextView>(R.id.custom_g_title)
            val custom_g_dislike = selfRenderView.findViewById<ImageView>(R.id.custom_g_dislike)
            val custom_t_logo = selfRenderView.findViewById<FrameLayout>(R.id.custom_t_logo)
            val custom_t_desc = selfRenderView.findViewById<TextView>(R.id.custom_t_desc)
            val custom_t_fl_video = selfRenderView.findViewById<FrameLayout>(R.id.custom_t_fl_video)
            val custom_t_btn = selfRenderView.findViewById<TextView>(R.id.custom_t_btn)

            //摇一摇
            val native_ad_shake_view_container = selfRenderView.findViewById<FrameLayout>(R.id.native_ad_shake_view_container)

            // Collects every view that is shown and filled with material. Only these views become
            // clickable through prepare.
            val clickViewList: MutableList<View> = ArrayList<View>()


            // Both text fields follow the same rule. Non-empty text is shown, registered in the
            // prepare info and made clickable; empty or null text hides the view with GONE so it
            // takes no space.
            val title = adMaterial?.title
            if (!TextUtils.isEmpty(title)) {
                custom_g_title.setText(title)
                nativePrepareInfo.titleView = custom_g_title
                clickViewList.add(custom_g_title)
                custom_g_title.visibility = View.VISIBLE
            } else {
                custom_g_title.visibility = View.GONE
            }

            val descriptionText = adMaterial?.descriptionText
            if (!TextUtils.isEmpty(descriptionText)) {
                custom_t_desc.text = descriptionText
                nativePrepareInfo.descView = custom_t_desc
                clickViewList.add(custom_t_desc)
                custom_t_desc.visibility = View.VISIBLE
            } else {
                custom_t_desc.visibility = View.GONE
            }

            //icon
            val adIconView = adMaterial?.adIconView
            val iconImageUrl = adMaterial?.iconImageUrl

            // Cleared first so that an icon from an earlier bind cannot stay behind.
            custom_t_logo.removeAllViews()

            val iconImageView = ATNativeImageView(activity)
            // A ready-made icon view from the material wins over the URL. With neither, the slot
            // becomes INVISIBLE rather than GONE, so it keeps its space in the layout.
            if (adIconView != null) {
                custom_t_logo.addView(adIconView)
                nativePrepareInfo.iconView = adIconView
                clickViewList.add(adIconView)
                custom_t_logo.visibility = View.VISIBLE
            } else if (!TextUtils.isEmpty(iconImageUrl)) {
                custom_t_logo.addView(iconImageView)
                iconImageView.setImage(iconImageUrl)
                nativePrepareInfo.iconView = iconImageView
                clickViewList.add(iconImageView)
                custom_t_logo.visibility = View.VISIBLE
            } else {
                custom_t_logo.visibility = View.INVISIBLE
            }

            // Any CTA text goes through the same show-or-hide rule. The button is later put in
            // creativeClickViewList even when it is hidden here.
            val cta = adMaterial?.callToActionText
            if (!TextUtils.isEmpty(cta)) {
                custom_t_btn.text = cta
                nativePrepareInfo.ctaView = custom_t_btn
                clickViewList.add(custom_t_btn)
                custom_t_btn.visibility = View.VISIBLE
            } else {
                custom_t_btn.visibility = View.GONE
            }

            //媒体View
            val mainImageView = adMaterial?.getAdMediaView(custom_t_fl_video)
            // The main image's reported size decides the media area's size below.
            val mediaContentHeight = adMaterial?.mainImageHeight
            val mediaContentWidth = adMaterial?.mainImageWidth
            // Available width is the screen width minus 10dp. At 1080px and density 3, that is
            // 1080 - 30 = 1050.
            val screenWidth = activity.resources.displayMetrics.widthPixels - SizeUtils.dp2px(10f)
            val mediaParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Only a landscape image with both sizes known keeps its aspect ratio: 1280x720 at
            // width 1050 gives height 720 * 1050 / 1280 = 590 after integer division. Square,
            // portrait or unknown sizes use the fixed ratio below: 1050 * 600 / 1024 = 615, with
            // width MATCH_PARENT.
            if (mediaContentWidth != null && mediaContentWidth > 0 && mediaContentHeight != null && mediaContentHeight > 0 && mediaContentWidth > mediaContentHeight) {
                mediaParams.width = screenWidth
                mediaParams.height = mediaContentHeight * screenWidth / mediaContentWidth
            } else {
                mediaParams.width = FrameLayout.LayoutParams.MATCH_PARENT
                mediaParams.height = screenWidth * 600 / 1024
            }

            //设置展示的主图
            custom_t_fl_video.removeAllViews()
            // A media view from the material is used first. It is detached from any old parent
            // because a view can have only one parent. It becomes clickable but, unlike the URL
            // fallback, is not set as mainImageView.
            if (mainImageView != null) {
                if (mainImageView.parent != null) {
                    (mainImageView.parent as ViewGroup).removeView(mainImageView)
                }
                mediaParams.gravity = Gravity.CENTER
                mainImageView.layoutParams = mediaParams
                custom_t_fl_video.addView(mainImageView, mediaParams)
                clickViewList.add(mainImageView)
                custom_t_fl_video.visibility = View.VISIBLE
            } else if (!TextUtils.isEmpty(adMaterial!!.mainImageUrl)) {
                val mainImage = ATNativeImageView(activity)
                mainImage.setImage(adMaterial.mainImageUrl)
                mainImage.layoutParams = mediaParams
                custom_t_fl_video.addView(mainImage, mediaParams)
                nativePrepareInfo.mainImageView = mainImage
                clickViewList.add(mainImage)
                custom_t_fl_video.visibility = View.VISIBLE
            } else {
                custom_t_fl_video.removeAllViews()
                custom_t_fl_video.visibility = View.GONE
            }


            //渲染摇一摇
            val shakeWidth = SizeUtils.dp2px(100f)
            val shakeHeight = SizeUtils.dp2px(100f)
            // The material decides whether a 100dp-square shake view exists, and the callback
            // passed in does nothing. The container is changed only when both the view and the
            // container exist; otherwise it keeps the visibility set in the layout.
            val shakeView = adMaterial!!.getShakeView(shakeWidth, shakeHeight) { }
            if (shakeView != null && native_ad_shake_view_container != null) {
                native_ad_shake_view_container.visibility = View.VISIBLE
                native_ad_shake_view_container.removeAllViews()
                val shakeLayoutParams = FrameLayout.LayoutParams(shakeWidth, shakeHeight)
                shakeLayoutParams.gravity = Gravity.CENTER
                native_ad_shake_view_container.addView(shakeView, shakeLayoutParams)
            }

            //自定义显示广告角标的父容器的位置和大小
            val params = FrameLayout.LayoutParams(SizeUtils.dp2px(40f), SizeUtils.dp2px(10f))
            // Places the library's ad-choice badge in a 40dp x 10dp box at the bottom right of the
            // ad view.
            params.gravity = Gravity.BOTTOM or Gravity.RIGHT
            nativePrepareInfo.choiceViewLayoutParams = params
            //设置关闭按钮
            nativePrepareInfo.closeView = custom_g_dislike
            /**
             * 注意,所有可以点击的view都需要加入
             * 无关可以点击的view，强烈建议不要传入该列表。
             */
            nativePrepareInfo.clickViewList = clickViewList
            // showNativeAd always passes an ATNativePrepareExInfo, so this check only narrows the
            // type. The CTA button joins this list even when it is hidden.
            if (nativePrepareInfo is ATNativePrepareExInfo) {
                val creativeClickViewList: MutableList<View> = ArrayList()
                creativeClickViewList.add(custom_t_btn)
                nativePrepareInfo.creativeClickViewList = creativeClickViewList
            }

            // Renders into the ad view with the self-render block as content. The whole inflated
            // layout then replaces whatever viewGroup showed before.
            mNativeAd?.renderAdContainer(atNativeAdView, mSelfRenderView)
            viewGroup?.removeAllViews()
            viewGroup?.addView(selfRenderView)
        } catch (e: Exception) {
            // Logged and rethrown so that showNativeAd's catch handles cleanup and the failure
            // report.
            Log.e(TAG, e.toString())
            throw e
        }
    }

    /**
     * Both the onLoad request and any preload request register this same listener, so it receives
     * the outcome of both.
     */
    private val mATNativeNetworkListener: ATNativeNetworkListener = object : ATNativeNetworkListener {
        override fun onNativeAdLoaded() {
            //Ad Object load successfuly.
            yPostListener?.onAdLoadSuccess(luckId)
            Log.i(TAG, "onNativeAdLoaded")
            // With isPreLoad set, the loaded ad is not shown on arrival; it is displayed only when
            // onShow or onLoad runs later.
            if (!isPreLoad) {
                onShow()
            }
            try {
                // No ad info exists at load time, so platform, ids and eCPM go out as empty
                // strings and 0. Analytics errors are caught so they cannot undo the show above.
                val data = JSONObject()
                data.putOpt("ad_platform", "")
                data.putOpt("ad_id", "")
                data.putOpt("ad_type", luckTypeId)
                data.putOpt("ad_page", activity.javaClass.canonicalName)
                data.putOpt("ad_placement_name", "")
                data.putOpt("ad_placement_id", luckId)
                data.putOpt("ad_ecpm", 0)
                JuliangAnalytics.ad_filled_success(data)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onNativeAdLoadFail(adError: AdError?) {
            //Ad Object load failed
            Log.i(TAG, "onNativeAdLoadFail:" + adError!!.fullErrorInfo)
            // The listener hears of the failure first, then analytics, and the view is recycled
            // last.
            yPostListener.onFail(YATAdInfoFactory.createFail(luckId, adError), YATAdInfoFactory.create(luckId, yatAdInfo))
            try {
                val data = JSONObject()
                data.putOpt("ad_platform", "")
                data.putOpt("ad_id", "")
                data.putOpt("ad_type", luckTypeId)
                data.putOpt("ad_page", activity.javaClass.canonicalName)
                data.putOpt("ad_placement_name", "")
                data.putOpt("ad_placement_id", luckId)
                data.putOpt("ad_ecpm", 0)
                data.putOpt("complete", false)
                data.putOpt("duration", 0)
                data.putOpt("ad_app_name", "")
                data.putOpt("error_info", adError.fullErrorInfo)
                // Load failures are sent through the show-failed analytics event, with the
                // library's full error text.
                JuliangAnalytics.ad_show_failed(data)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            onRecycle()
        }
    }

    /**
     * Each callback stores its ATAdInfo in yatAdInfo, so failure reports elsewhere carry the most
     * recent source seen. It then forwards a value built by YATAdInfoFactory to yPostListener.
     */
    var adSourceStatusListener: ATAdSourceStatusListener = object : ATAdSourceStatusListener {
        override fun onAdSourceBiddingAttempt(atAdInfo: ATAdInfo) {
            yatAdInfo=atAdInfo
            yPostListener?.onAdSourceBiddingAttempt(YATAdInfoFactory.create(luckId, atAdInfo))
        }

        override fun onAdSourceBiddingFilled(atAdInfo: ATAdInfo) {
            yatAdInfo=atAdInfo
            yPostListener?.onAdSourceBiddingFilled(YATAdInfoFactory.create(luckId, atAdInfo))
        }

        override fun onAdSourceBiddingFail(atAdInfo: ATAdInfo, adError: AdError) {
            yatAdInfo=atAdInfo
            yPostListener?.onAdSourceBiddingFail(
                    YATAdInfoFactory.create(luckId, atAdInfo),
                    YATAdInfoFactory.createFail(luckId, adError)
            )
        }

        override fun onAdSourceAttempt(atAdInfo: ATAdInfo) {
            yatAdInfo=atAdInfo
            yPostListener?.onAdSourceAttempt(YATAdInfoFactory.create(luckId, atAdInfo))
        }

        override fun onAdSourceLoadFilled(atAdInfo: ATAdInfo) {
            yatAdInfo=atAdInfo
            yPostListener?.onAdSourceLoadFilled(YATAdInfoFactory.create(luckId, atAdInfo))
        }

        override fun onAdSourceLoadFail(atAdInfo: ATAdInfo, adError: AdError) {
            yatAdInfo=atAdInfo
            yPostListener?.onAdSourceLoadFail(
                    YATAdInfoFactory.create(luckId, atAdInfo),
                    YATAdInfoFactory.createFail(luckId, adError)
            )
        }
    }

    /**
     * Handles impressions and clicks for ads shown by showNativeAd. The video callbacks are left
     * empty.
     */
    private val mATNativeEventListener = object : ATNativeEventListener {
        override fun onAdImpressed(view: ATNativeAdView?, atAdInfo: ATAdInfo?) {
            yPostListener.onAdShow(YATAdInfoFactory.create(luckId, atAdInfo))
            // An impression starts loading the next ad when isPreLoad is set.
            if (isPreLoad) {
                preload()
            }

            try {
                // Analytics are sent only when ad info is present; the listener call above runs
                // even when it is null.
                if (atAdInfo != null) {
                    val data = JSONObject()
                    val networkFirmId = atAdInfo.networkFirmId
                    data.putOpt("ad_platform", networkFirmId)
                    data.putOpt("ad_id", atAdInfo.networkPlacementId)
                    data.putOpt("ad_type", luckTypeId)
                    data.putOpt("ad_page", activity.javaClass.canonicalName)
                    data.putOpt("ad_placement_name", "")
                    data.putOpt("ad_placement_id", luckId)
                    data.putOpt("ad_ecpm", atAdInfo.ecpm)
                    data.putOpt("complete", false)
                    data.putOpt("duration", 0)
                    // The network firm id is sent both as the platform and as the app name.
                    data.putOpt("ad_app_name", networkFirmId)
                    JuliangAnalytics.ad_show_success(data)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Video start, progress and end events are ignored.
        override fun onAdVideoStart(view: ATNativeAdView?) {

        }

        override fun onAdVideoProgress(view: ATNativeAdView?, progress: Int) {

        }

        override fun onAdVideoEnd(view: ATNativeAdView?) {

        }

        override fun onAdClicked(view: ATNativeAdView?, atAdInfo: ATAdInfo?) {
            // Same flow as an impression: the listener is called first, then a click analytics
            // event is built from the same fields.
            yPostListener.onAdClick(YATAdInfoFactory.create(luckId, atAdInfo))
            Log.d(TAG, "onAClick")
            try {
                if (atAdInfo != null) {
                    val data = JSONObject()
                    val networkFirmId = atAdInfo.networkFirmId
                    data.putOpt("ad_platform", networkFirmId)
                    data.putOpt("ad_id", atAdInfo.networkPlacementId)
                    data.putOpt("ad_type", luckTypeId)
                    data.putOpt("ad_page", activity.javaClass.canonicalName)
                    data.putOpt("ad_placement_name", "")
                    data.putOpt("ad_placement_id", luckId)
                    data.putOpt("ad_ecpm", atAdInfo.ecpm)
                    data.putOpt("complete", false)
                    data.putOpt("duration", 0)
                    data.putOpt("ad_app_name", networkFirmId)
                    JuliangAnalytics.ad_click(data)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Closing only empties viewGroup. The ad view stays alive until onRecycle destroys it.
     */
    private val mATNativeDislikeListener = object : ATNativeDislikeListener() {
        override fun onAdCloseButtonClick(view: ATNativeAdView?, atAdInfo: ATAdInfo?) {
            //关闭广告
            viewGroup?.removeAllViews()
        }
    }

    /**
     * Starts loading the next ad. It sets isPreLoad so the result is not shown on arrival, and it
     * uses a new ATNative that no field keeps; only the shared listeners learn of its result.
     */
    fun preload() {
        isPreLoad = true
        val nativeAd = ATNative(activity, luckId, mATNativeNetworkListener)

        nativeAd.setAdSourceStatusListener(adSourceStatusListener)

        val localExtra = HashMap<String, Any>()
        localExtra["key_width"] = adViewWidth
        // Unlike loadNativeAd, the height is also sent; it holds whatever initWH last set, which
        // is WRAP_CONTENT.
        localExtra["key_height"] = adViewHeight
        localExtra["tt_image_height"] = 0
        localExtra["gdtad_height"] = ViewGroup.LayoutParams.WRAP_CONTENT
        nativeAd.setLocalExtra(localExtra)
        nativeAd.makeAdRequest()
    }

    private fun initWH() {
        // type 0 gives the screen width minus 20dp (1080 - 60 = 1020 at density 3). Any other type
        // gives 80 percent, 1080 * 0.8 = 864. Height is always WRAP_CONTENT, so the template
        // container grows to fit its content.
        adViewWidth = if (type == 0) {
            SizeUtil.getScreenWidth(activity) - SizeUtils.dp2px(20f)
        } else {
            (SizeUtil.getScreenWidth(activity) * 0.8).toInt()
        }
        adViewHeight = ViewGroup.LayoutParams.WRAP_CONTENT
    }


    override fun onRecycle() {
        // Destroys the current ad view before the base cleanup. The call is skipped when no view
        // was ever created.
        atNativeAdView?.destory()
        super.onRecycle()
    }
}
