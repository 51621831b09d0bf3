/*
 * Binds picker cells: each cell loads its url with Glide and shows iv_choose_mark only when its
 * adapter position is in the chosen set. Callers change the set through setChooseOnePicture or
 * deleteAllChoosePicture and then rebind the cells themselves, since neither method notifies the
 * adapter.
 */
package com.solvetix.camera.dayday.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solvetix.camera.dayday.R
import com.solvetix.camera.dayday.bean.QBChoosePicture

/**
 * Gallery grid of the picker (view type 1 = picture cell). The chosen positions show a mark;
 * tapping a picture reaches the child click listener on iv_choose_pic.
 */
class QBChoosePictureAdapter(context: Context, data: MutableList<QBChoosePicture>, type: Int) :
    BaseMultiItemQuickAdapter<QBChoosePicture, BaseViewHolder>(data) {

    /**
     * Keys are positions, not pictures, so inserting or removing items leaves each mark on
     * whatever picture then sits at that position.
     */
    private val chosen = mutableSetOf<Int>()

    init {
        addItemType(1, R.layout.item_choose_picture_d)
        addChildClickViewIds(R.id.iv_choose_pic)
    }

    fun setChooseOnePicture(position: Int, choose: Boolean) {
        if (choose) chosen.add(position) else chosen.remove(position)
    }

    fun deleteAllChoosePicture() {
        chosen.clear()
    }

    override fun convert(holder: BaseViewHolder, item: QBChoosePicture) {
        Glide.with(context).load(item.url).into(holder.getView<ImageView>(R.id.iv_choose_pic))
        holder.setGone(R.id.iv_choose_mark, !chosen.contains(holder.layoutPosition))
    }
}
