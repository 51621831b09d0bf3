/*
 * Holder of one update config entry; status defaults to 0, which is not the published value.
 */
package com.solvetix.camera.dayday.bean

/**
 * Update config entry: status 1 means an update is published; configValue is the JSON of a
 * QBUpdateInfoBean.
 */
class QBUpdateBean {
    var status: Int = 0
    var configValue: String? = null
}
