// Stand-in for the AnyThink SDK's ATAdConst (not served): a plain stand-in with the bidding currency.
package com.anythink.core.api;

public final class ATAdConst {
    private ATAdConst() {
    }

    public enum CURRENCY {
        RMB_CENT
    }
}
