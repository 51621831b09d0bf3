// Stand-in for the AnyThink SDK's shake view listener (not served): a plain stand-in interface; stand-in ads offer no shake view.
package com.anythink.nativead.api;

public interface ATShakeViewListener {
    void onDismiss();
}
