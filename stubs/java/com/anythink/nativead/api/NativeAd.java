// Stand-in for the AnyThink SDK's NativeAd (not served): a plain stand-in blank self-render ad; prepare reports an
// impression on the main looper and wires the click views and the close view to the listeners. A template ad
// (ATNative.templateAds) is express: renderAdContainer(adView, null) puts one plain view, its title as text, in adView.
package com.anythink.nativead.api;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;

public class NativeAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ATAdInfo adInfo;
    private final ATNativeMaterial material =
            new ATNativeMaterial("Stand-in ad", "A plain ad with no network behind it", "Open");
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;
    private final boolean template;

    NativeAd(ATAdInfo adInfo, boolean template) {
        this.adInfo = adInfo;
        this.template = template;
    }

    public void setNativeEventListener(ATNativeEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener dislikeListener) {
        this.dislikeListener = dislikeListener;
    }

    public boolean isNativeExpress() {
        return template;
    }

    public ATNativeMaterial getAdMaterial() {
        return material;
    }

    // Puts the self-render view into the ad view unless it already sits in a layout; a template ad renders its own.
    public void renderAdContainer(ATNativeAdView adView, View selfRenderView) {
        if (template && adView != null) {
            TextView title = new TextView(adView.getContext());
            title.setText(material.getTitle());
            adView.addView(title);
        }
        if (adView != null && selfRenderView != null && selfRenderView.getParent() == null) {
            adView.addView(selfRenderView);
        }
    }

    public void prepare(ATNativeAdView adView, ATNativePrepareInfo prepareInfo) {
        if (prepareInfo != null) {
            if (prepareInfo.clickViewList != null) {
                for (View view : prepareInfo.clickViewList) {
                    view.setOnClickListener(v -> {
                        if (eventListener != null) eventListener.onAdClicked(adView, adInfo);
                    });
                }
            }
            if (prepareInfo.closeView != null) {
                prepareInfo.closeView.setOnClickListener(v -> {
                    if (dislikeListener != null) dislikeListener.onAdCloseButtonClick(adView, adInfo);
                });
            }
        }
        // The impression is reported on the next main-looper turn whether or not adView is on
        // screen, unlike AnyThink, which reports it once the ad is actually shown.
        main.post(() -> {
            if (eventListener != null) eventListener.onAdImpressed(adView, adInfo);
        });
    }
}
