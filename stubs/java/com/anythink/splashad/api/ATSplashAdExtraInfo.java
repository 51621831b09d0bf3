// Stand-in for the AnyThink SDK's ATSplashAdExtraInfo (not served): a plain stand-in type passed on dismiss.
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
