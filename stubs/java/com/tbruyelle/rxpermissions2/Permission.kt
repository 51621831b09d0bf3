// Stand-in for RxPermissions' Permission (com.tbruyelle.rxpermissions2, not served): one (combined) request result.
package com.tbruyelle.rxpermissions2

/**
 * Unlike RxPermissions' Permission, which also holds the permission name (comma-joined when
 * combined), this stub has no name field.
 */
class Permission(@JvmField val granted: Boolean, @JvmField val shouldShowRequestPermissionRationale: Boolean)
