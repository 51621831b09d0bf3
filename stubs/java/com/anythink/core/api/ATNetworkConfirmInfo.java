// Stand-in for the AnyThink SDK's ATNetworkConfirmInfo (not served): a plain stand-in type; stand-in ads ask no download confirmation.
package com.anythink.core.api;

public abstract class ATNetworkConfirmInfo {
}
