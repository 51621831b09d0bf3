/*
 * Loads a banner into viewGroup through ATBannerView and passes its load, bidding, show, click,
 * close and failure events to yPostListener, each wrapped by YATAdInfoFactory together with
 * luckId. onLoad creates or reuses the view, sizes it, attaches it, registers two listener objects
 * and starts the load. After that, the SDK drives the rest through those callbacks. Load success,
 * load failure, click and show also send a JSON event to JuliangAnalytics. Load failure,
 * auto-refresh failure, close and any setup exception all end in onRecycle, which removes the
 * banner listener and destroys the view before the base class clean-up runs.
 */
package com.talrevo.luck.ads.standard

import android.content.Context
import android.util.Log
import android.widget.FrameLayout
import com.anythink.banner.api.ATBannerExListener
import com.anythink.banner.api.ATBannerView
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATAdSourceStatusListener
import com.anythink.core.api.ATNetworkConfirmInfo
import com.anythink.core.api.AdError
import com.talrevo.base.ybase.JuliangAnalytics
import com.talrevo.luck.listener.YBaseParams
import com.talrevo.luck.mode.YATAdInfoFactory
import com.talrevo.luck.utils.SizeUtil
import org.json.JSONObject

/**
 * mBannerView is created on the first onLoad and reused on later calls while it is non-null.
 */
class YTOBanner : YBaseParams() {
    private val TAG = "Banner_Ad"

    private var mBannerView: ATBannerView? = null

    /**
     * When false, a successful load shows the banner at once through onShow. When true, the load
     * only reports success.
     */
    private var isPreLoad: Boolean = false


    override fun onLoad() {
        try {
            // onRequest is sent before any view work, so it fires even when a later step throws
            // and the catch reports onFail.
            yPostListener.onRequest(luckId)
            if (mBannerView == null) {
                mBannerView = ATBannerView(activity)
            }
            // The placement is set on every call, so a reused view follows the current luckId.
            mBannerView?.setPlacementId(luckId)
            // type 0 uses the full screen width, otherwise 80% of it
            val width =
                if (type == 0) SizeUtil.getScreenWidth(activity) else (SizeUtil.getScreenWidth(
                    activity
                ) * 0.8).toInt()
            // For example, a 1080-pixel-wide screen gives 1080 for type 0 and 864 for any other
            // type. The height wraps the loaded creative.
            mBannerView?.layoutParams = FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT)
            // If viewGroup is null, the safe call skips attaching, but the banner is still loaded.
            viewGroup?.addView(mBannerView)
            mBannerView?.setAdSourceStatusListener(adSourceStatusListener)
            mBannerView?.setBannerAdListener(mATBannerExListener)
            // Both listeners are registered before loadAd, so callbacks from this load reach them.
            mBannerView?.loadAd()
        } catch (e: Exception) {
            // Any exception during setup is reported with no AdError, paired with the stored
            // yatAdInfo, and the view is then torn down.
            yPostListener.onFail(YATAdInfoFactory.createFail(luckId, null), YATAdInfoFactory.create(luckId,yatAdInfo))
            onRecycle()
        }
    }

    override fun onRecycle() {
        // The banner listener is cleared before destroy, so this object's callbacks are
        // unregistered when the view is destroyed.
        mBannerView?.apply {
            setBannerAdListener(null)
            destroy()
        }
        super.onRecycle()
    }

    /**
     * Passes each per-source bidding and loading step to yPostListener with the SDK info wrapped
     * with luckId. The fail callbacks pass both the source info and the wrapped error.
     */
    var adSourceStatusListener: ATAdSourceStatusListener = object : ATAdSourceStatusListener {
        override fun onAdSourceBiddingAttempt(atAdInfo: ATAdInfo?) {
            yPostListener?.onAdSourceBiddingAttempt(YATAdInfoFactory.create(luckId,atAdInfo))
        }

        override fun onAdSourceBiddingFilled(atAdInfo: ATAdInfo?) {
            yPostListener?.onAdSourceBiddingFilled(YATAdInfoFactory.create(luckId,atAdInfo))
        }

        override fun onAdSourceBiddingFail(atAdInfo: ATAdInfo?, adError: AdError?) {
            yPostListener?.onAdSourceBiddingFail(
                YATAdInfoFactory.create(luckId,atAdInfo),
                YATAdInfoFactory.createFail(luckId,adError)
            )
        }

        override fun onAdSourceAttempt(atAdInfo: ATAdInfo?) {
            yPostListener?.onAdSourceAttempt(YATAdInfoFactory.create(luckId,atAdInfo))
        }

        override fun onAdSourceLoadFilled(atAdInfo: ATAdInfo?) {
            yPostListener?.onAdSourceLoadFilled(YATAdInfoFactory.create(luckId,atAdInfo))
        }

        override fun onAdSourceLoadFail(atAdInfo: ATAdInfo?, adError: AdError?) {
            yPostListener?.onAdSourceLoadFail(
                YATAdInfoFactory.create(luckId,atAdInfo),
                YATAdInfoFactory.createFail(luckId,adError)
            )
        }

    }

    private var mATBannerExListener: ATBannerExListener = object : ATBannerExListener {

        // Steps run in this order: show unless preloading, then report success, then send
        // analytics. Analytics errors are only printed, so they cannot stop the callback.
        override fun onBannerLoaded() {
            Log.i(TAG, "banner load success ")
            if (!isPreLoad) {
                onShow()
            }
            yPostListener?.onAdLoadSuccess(luckId)
            //广告填充
            try {
                val jsonLoad = JSONObject()
                jsonLoad.putOpt("ad_platform", "")
                jsonLoad.putOpt("ad_id", "")
                jsonLoad.putOpt("ad_type", luckTypeId)
                jsonLoad.putOpt("ad_page", activity.javaClass.canonicalName)
                jsonLoad.putOpt("ad_placement_name", "")
                jsonLoad.putOpt("ad_placement_id", luckId)
                // This callback receives no ATAdInfo, so no real ecpm is known here and 0 is sent.
                jsonLoad.putOpt("ad_ecpm", 0)
                JuliangAnalytics.ad_filled_success(jsonLoad)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Reports the failure to yPostListener, sends the SDK's full error text to
        // JuliangAnalytics through ad_show_failed, and then destroys the view.
        override fun onBannerFailed(adError: AdError) {
            Log.e(TAG, "load banner ad error : ${adError.getFullErrorInfo()}")
            yPostListener.onFail(
                YATAdInfoFactory.createFail(luckId, adError),
                YATAdInfoFactory.create(luckId,yatAdInfo)
            )
            //广告填充失败
            try {
                val jsonLoad = JSONObject()
                jsonLoad.putOpt("ad_platform", "")
                jsonLoad.putOpt("ad_id", "")
                jsonLoad.putOpt("ad_type", luckTypeId)
                jsonLoad.putOpt("ad_page", activity.javaClass.canonicalName)
                jsonLoad.putOpt("ad_placement_name", "")
                jsonLoad.putOpt("ad_placement_id", luckId)
                jsonLoad.putOpt("ad_ecpm", 0)
                jsonLoad.putOpt("complete", false)
                jsonLoad.putOpt("duration", 0)
                jsonLoad.putOpt("ad_app_name", "")
                jsonLoad.putOpt("error_info", adError.getFullErrorInfo())
                JuliangAnalytics.ad_show_failed(jsonLoad)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            onRecycle()
        }

        override fun onBannerAutoRefreshed(atAdInfo: ATAdInfo?) {

        }

        // A failed auto-refresh is handled like a load failure: yPostListener gets onFail with the
        // stored yatAdInfo, and the view is recycled.
        override fun onBannerAutoRefreshFail(adError: AdError?) {
            yPostListener.onFail(
                YATAdInfoFactory.createFail(luckId, adError),
                YATAdInfoFactory.create(luckId,yatAdInfo)
            )
            onRecycle()
        }

        override fun onBannerClicked(atAdInfo: ATAdInfo?) {
            yPostListener.onAdClick(YATAdInfoFactory.create(luckId,atAdInfo))
            //广告点击
            if (atAdInfo != null) {
                try {
                    val jsonClick = JSONObject()
                    jsonClick.putOpt("ad_platform", atAdInfo.getNetworkFirmId())
                    jsonClick.putOpt("ad_id", atAdInfo.getNetworkPlacementId())
                    jsonClick.putOpt("ad_type", luckTypeId)
                    jsonClick.putOpt("ad_page", activity.javaClass.canonicalName)
                    jsonClick.putOpt("ad_placement_name", "")
                    jsonClick.putOpt("ad_placement_id", luckId)
                    jsonClick.putOpt("ad_ecpm", atAdInfo.getEcpm())
                    jsonClick.putOpt("complete", false)
                    jsonClick.putOpt("duration", 0)
                    jsonClick.putOpt("ad_app_name", atAdInfo.getNetworkFirmId())
                    JuliangAnalytics.ad_click(jsonClick)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        override fun onDeeplinkCallback(isRefresh: Boolean, atAdInfo: ATAdInfo?, isSuccess: Boolean) {

        }

        override fun onDownloadConfirm(
            context: Context,
            atAdInfo: ATAdInfo?,
            networkConfirmInfo: ATNetworkConfirmInfo?
        ) {

        }

        override fun onBannerShow(atAdInfo: ATAdInfo?) {
            yPostListener.onAdShow(YATAdInfoFactory.create(luckId,atAdInfo))
            // As with clicks, a null atAdInfo still reaches onAdShow but sends no analytics,
            // because every field below except the local ones comes from it.
            atAdInfo?.let {
                //广告展示成功
                try {
                    val jsonShow = JSONObject()
                    jsonShow.putOpt(
                        "ad_platform",
                        it.getNetworkFirmId()
                    )
                    jsonShow.putOpt("ad_id", it.getNetworkPlacementId())
                    jsonShow.putOpt("ad_type", luckTypeId)
                    jsonShow.putOpt("ad_page", activity.javaClass.canonicalName)
                    jsonShow.putOpt("ad_placement_name", "")
                    jsonShow.putOpt("ad_placement_id", luckId)
                    jsonShow.putOpt("ad_ecpm", it.getEcpm())
                    jsonShow.putOpt("complete", false)
                    jsonShow.putOpt("duration", 0)
                    jsonShow.putOpt("ad_app_name", it.getNetworkFirmId())
                    JuliangAnalytics.ad_show_success(jsonShow)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        override fun onBannerClose(atAdInfo: ATAdInfo?) {
            // Closing reports the dismissal first and then destroys the view and runs the base
            // clean-up.
            yPostListener.onAdDismiss(YATAdInfoFactory.create(luckId,atAdInfo))
            onRecycle()
        }

    }
}
