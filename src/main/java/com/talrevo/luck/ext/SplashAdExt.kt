/*
 * Splash-ad helper that looks up the splash position's ad id and finishes at once if there is
 * none. Otherwise it shows a ready ad, or loads one and shows it when the load arrives. Every
 * ending path goes through finish, whose done flag makes onDone run once.
 */
package com.talrevo.luck.ext

import android.app.Activity
import android.view.ViewGroup
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.anythink.splashad.api.ATSplashAdListener
import com.talrevo.base.YSky
import com.talrevo.base.data.YDetailHelper

/**
 * Shows the splash ad of the configured splash position in container (at once when it is
 * already loaded), then calls onDone once: when it is dismissed, fails or times out.
 */
fun Activity.showSplashAd(container: ViewGroup, onDone: () -> Unit) {
    val luckId = YDetailHelper.findXBeanByPositionId(YSky.decode(""))?.luckId
    if (luckId.isNullOrEmpty()) {
        onDone()
        return
    }
    val activity = this
    var done = false
    // Dismiss, no-ad and timeout can all fire; the flag drops every call after the first.
    val finish = {
        if (!done) {
            done = true
            onDone()
        }
    }
    // lateinit lets the listener refer to the ad it is passed into.
    lateinit var splashAd: ATSplashAd
    splashAd = ATSplashAd(activity, luckId, object : ATSplashAdListener {
        override fun onAdLoaded(isTimeout: Boolean) {
            // A load that ends after the timeout comes too late to show.
            if (!done) {
                splashAd.show(activity, container)
            }
        }

        override fun onNoAdError(adError: AdError?) {
            finish()
        }

        override fun onAdShow(atAdInfo: ATAdInfo?) {
        }

        override fun onAdClick(atAdInfo: ATAdInfo?) {
        }

        override fun onAdDismiss(atAdInfo: ATAdInfo?, extraInfo: ATSplashAdExtraInfo?) {
            finish()
        }

        override fun onAdLoadTimeout() {
            finish()
        }
    })
    // An ad that is already loaded is shown without waiting for a new load.
    if (splashAd.isAdReady()) {
        splashAd.show(activity, container)
    } else {
        splashAd.loadAd()
    }
}
