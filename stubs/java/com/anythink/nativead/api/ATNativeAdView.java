// Stand-in for the AnyThink SDK's ATNativeAdView (not served): a plain stand-in container of a native ad.
package com.anythink.nativead.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ATNativeAdView extends FrameLayout {
    public ATNativeAdView(Context context) {
        super(context);
    }

    // For layouts that declare it.
    public ATNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void destory() {
        removeAllViews();
    }
}
