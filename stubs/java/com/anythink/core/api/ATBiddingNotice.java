// Stand-in for the AnyThink SDK's ATBiddingNotice (not served): a plain stand-in type for a bid's win/loss notice.
package com.anythink.core.api;

public interface ATBiddingNotice {
}
