// Stand-in for the AnyThink SDK's BaseAd (not served): a plain stand-in base of the ads custom adapters hand over.
package com.anythink.core.api;

public abstract class BaseAd {
}
