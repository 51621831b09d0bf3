// Stand-in for com.talrevo.base.mode.LuckTypeId (the maker's app SDK, not served): the ad kinds.
package com.talrevo.base.mode

enum class LuckTypeId { SPLASH, BANNER, NATIVE, INSERT, REWARD }
