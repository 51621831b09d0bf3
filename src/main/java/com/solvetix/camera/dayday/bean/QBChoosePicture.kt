/*
 * Picker entry whose itemType reads type on every call, so it follows later changes to type.
 */
package com.solvetix.camera.dayday.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A gallery entry of the picker; type is its view type (1 = picture cell).
 */
class QBChoosePicture(var url: String, var type: Int) : MultiItemEntity {
    override val itemType: Int
        get() = type
}
