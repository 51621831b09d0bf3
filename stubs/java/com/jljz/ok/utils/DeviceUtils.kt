// Stand-in for com.jljz.ok.utils.DeviceUtils (the maker's utility SDK, not served): hands on to utilcodex.
package com.jljz.ok.utils

object DeviceUtils {
    @JvmStatic
    fun getManufacturer(): String = com.blankj.utilcode.util.DeviceUtils.getManufacturer()

    @JvmStatic
    fun getUniqueDeviceId(): String = com.blankj.utilcode.util.DeviceUtils.getUniqueDeviceId()
}
