/*
 * Listener events carry these models in place of AnyThink's classes. Only the five ATAdInfo fields
 * below, and the error's code and full info text, survive the conversion.
 */
package com.talrevo.luck.mode

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.talrevo.base.mode.YATAdInfo
import com.talrevo.base.mode.YAdError

/**
 * Turns AnyThink's ad info and errors into the maker's models, tagged with the placement key.
 */
class YATAdInfoFactory {
    companion object {
        fun create(key: String?, info: ATAdInfo?): YATAdInfo {
            // Without info the result holds only the key, and its network fields keep whatever
            // YATAdInfo's one-argument constructor gives them.
            if (info == null) {
                return YATAdInfo(key)
            }
            return YATAdInfo(key, info.networkFirmId, info.networkPlacementId, info.ecpm, info.topOnAdFormat)
        }

        // A null error (e.g. a timeout) gives code "-1" with no message.
        fun createFail(key: String?, error: AdError?): YAdError {
            if (error == null) {
                return YAdError(key, "-1", null)
            }
            return YAdError(key, error.code, error.fullErrorInfo)
        }
    }
}
