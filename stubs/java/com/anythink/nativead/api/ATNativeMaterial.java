// Stand-in for the AnyThink SDK's ATNativeMaterial (not served): a plain stand-in; the self-render material of a
// blank ad: texts only, no icon, image, media or shake view.
package com.anythink.nativead.api;

import android.view.View;

public class ATNativeMaterial {
    private final String title;
    private final String descriptionText;
    private final String callToActionText;

    ATNativeMaterial(String title, String descriptionText, String callToActionText) {
        this.title = title;
        this.descriptionText = descriptionText;
        this.callToActionText = callToActionText;
    }

    public String getTitle() {
        return title;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public String getCallToActionText() {
        return callToActionText;
    }

    public View getAdIconView() {
        return null;
    }

    public String getIconImageUrl() {
        return null;
    }

    public View getAdMediaView(Object... objects) {
        return null;
    }

    public String getMainImageUrl() {
        return null;
    }

    public int getMainImageWidth() {
        return 0;
    }

    public int getMainImageHeight() {
        return 0;
    }

    public View getShakeView(int width, int height, ATShakeViewListener listener) {
        return null;
    }
}
