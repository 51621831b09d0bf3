/*
 * Maps a host type to a base URL. NEW_URL reads XokUtils.baseUrl at each call, and any type other
 * than NEW_URL or OTHER_URL throws because host is never assigned.
 */
package com.solvetix.camera.dayday.net

import com.jljz.ok.XokUtils

const val NEW_URL = 2
const val OTHER_URL = 3
const val IS_DEBUG = false

fun getHost(hostType: Int): String {

    lateinit var host: String
    when (hostType) {
        OTHER_URL -> {
            host = bd_api
        }

        NEW_URL -> {
            host = "https://app-api.${XokUtils.baseUrl}/"
        }
    }
    return host
}


const val bd_api = "https://aip.baidubce.com/"
