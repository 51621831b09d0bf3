// Stand-in for the AnyThink SDK's ATNativePrepareInfo (not served): a plain stand-in naming the self-render views
// of a native ad; NativeAd.prepare wires the click views and the close view.
package com.anythink.nativead.api;

import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

public class ATNativePrepareInfo {
    public View titleView;
    public View descView;
    public View iconView;
    public View ctaView;
    public View mainImageView;
    public View closeView;
    public FrameLayout.LayoutParams choiceViewLayoutParams;
    public List<View> clickViewList;
}
