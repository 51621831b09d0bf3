// Stand-in for the AnyThink SDK's ATNativePrepareExInfo (not served): a plain stand-in adding the creative click views.
package com.anythink.nativead.api;

import android.view.View;

import java.util.List;

public class ATNativePrepareExInfo extends ATNativePrepareInfo {
    public List<View> creativeClickViewList;
}
