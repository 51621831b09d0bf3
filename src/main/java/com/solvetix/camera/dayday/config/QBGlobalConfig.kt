/*
 * Reads and writes app-level flags in the SPUtils store opened with CONFIG_NAME. Each save method
 * pairs with one getter on the same key, so a value written by one is what the other returns. The
 * keys are private, so every access goes through these methods.
 */
package com.solvetix.camera.dayday.config

import com.jljz.ok.utils.SPUtils

object QBGlobalConfig {
    private const val IS_FIRST_APP = "is_first_app"
    private const val NOTICE_SHOW = "notice_show"
    private const val NOTICE_STYLE = "notice_style"
    private const val AGREEMENT_STATUS = "agreement_status"
    private const val CONFIG_NAME = "app_config"
    /**
     * Reads true until saveFirstApp stores a value, so a fresh install counts as a first launch.
     */
    fun isFirstApp(): Boolean = SPUtils.getInstance(
        CONFIG_NAME
    ).getBoolean(IS_FIRST_APP, true)

    fun saveFirstApp(first: Boolean) {
        SPUtils.getInstance(CONFIG_NAME).put(
            IS_FIRST_APP,
            first
        )
    }

    fun saveAgreement(agree: Boolean) {
        SPUtils.getInstance(CONFIG_NAME).put(AGREEMENT_STATUS, agree)
    }

    /**
     * Reads false until saveAgreement(true) is stored.
     */
    fun isAgree(): Boolean = SPUtils.getInstance(CONFIG_NAME).getBoolean(AGREEMENT_STATUS, false)
    fun saveNotice(isWhite: Boolean) {
        SPUtils.getInstance(CONFIG_NAME).put(NOTICE_STYLE, isWhite)
    }

    /**
     * Reads the NOTICE_STYLE key written by saveNotice and defaults to true.
     */
    fun isWhite(): Boolean = SPUtils.getInstance(CONFIG_NAME).getBoolean(
        NOTICE_STYLE, true
    )

    fun saveNoticeShow(isShow: Boolean) {
        SPUtils.getInstance(CONFIG_NAME).put(NOTICE_SHOW, isShow)
    }

    /**
     * Reads false when nothing has been saved.
     */
    fun isShowNotice(): Boolean = SPUtils.getInstance(CONFIG_NAME).getBoolean(NOTICE_SHOW, false)
}
