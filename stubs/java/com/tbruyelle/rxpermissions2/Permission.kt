// Stand-in for RxPermissions' Permission (com.tbruyelle.rxpermissions2, not served): one (combined) request result.
package com.tbruyelle.rxpermissions2

class Permission(
    @JvmField val name: String,
    @JvmField val granted: Boolean,
    @JvmField val shouldShowRequestPermissionRationale: Boolean
) {
    override fun toString() = "Permission(name=$name, granted=$granted, " +
        "shouldShowRequestPermissionRationale=$shouldShowRequestPermissionRationale)"
}
