// Stand-in for com.talrevo.base.mode.YATAdInfo (the maker's app SDK, not served): what an ad event reports.
package com.talrevo.base.mode

data class YATAdInfo(
    var key: String? = null,
    var networkFirmId: Int = 0,
    var networkPlacementId: String? = null,
    var ecpm: Double = 0.0,
    var adFormat: String? = null
)
