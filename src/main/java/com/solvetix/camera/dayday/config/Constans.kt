/*
 * Compile-time string keys for the token, notification, app source and agreement types; being
 * const, each value is inlined wherever it is used.
 */
package com.solvetix.camera.dayday.config

@Suppress("PropertyName")
object Constans {
    const val TOKEN = "access_token"
    const val appNotifa = "Notifa"
    const val APP_SOURCE = "camera_ttxj"
    const val USER = "user_agreement"
    const val PRIVACY = "privacy_agreement"

    /**
     * 详单列表
     */
    const val AGREEMENT_DETAILED_LIST = "detailed_list_agreement"

    /**
     * sdk列表
     */
    const val AGREEMENT_SDK_LIST = "sdk_list_agreement"
    const val TYPE = "type"
}
