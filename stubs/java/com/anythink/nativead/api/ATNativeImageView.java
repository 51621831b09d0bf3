// Stand-in for the AnyThink SDK's ATNativeImageView (not served): a plain stand-in ImageView showing an image by uri.
package com.anythink.nativead.api;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public class ATNativeImageView extends ImageView {
    public ATNativeImageView(Context context) {
        super(context);
    }

    public void setImage(String url) {
        // setImageURI opens only content, file and resource uris, so a web image url shows nothing
        // here, unlike AnyThink, which downloads the image.
        setImageURI(Uri.parse(url));
    }
}
