// Stand-in for com.talrevo.base.mode.YAdError (the maker's app SDK, not served): an ad failure.
package com.talrevo.base.mode

data class YAdError(var key: String?, var code: String?, var msg: String?)
