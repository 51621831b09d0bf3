// Stand-in for the AnyThink SDK's CustomNativeAdapter (not served): a plain stand-in base of custom native
// adapters; their ads arrive through the load listener and report through CustomNativeAd.
package com.anythink.nativead.unitgroup.api;

import com.anythink.core.api.ATBaseAdAdapter;

public abstract class CustomNativeAdapter extends ATBaseAdAdapter {
}
