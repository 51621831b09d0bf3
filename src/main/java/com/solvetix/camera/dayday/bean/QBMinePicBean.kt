/*
 * Holder of one saved picture's URL; picUrl is null until set.
 */
package com.solvetix.camera.dayday.bean

/**
 * A saved picture shown on the "me" tab.
 */
class QBMinePicBean {
    var picUrl: String? = null
}
