/*
 * Binds saved-picture cells: Glide loads picUrl, and iv_choose_mark is shown only in edit mode, as
 * a checked or unchecked box depending on whether the cell's position is in the chosen set. The
 * setters only change state; nothing redraws until the caller notifies the adapter and the cells
 * are bound again.
 */
package com.solvetix.camera.dayday.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solvetix.camera.dayday.R
import com.solvetix.camera.dayday.bean.QBMinePicBean

/**
 * Grid of saved pictures. In edit mode each cell shows whether it is chosen for deletion.
 */
class QBMinePictureAdapter(context: Context, data: MutableList<QBMinePicBean>) :
    BaseQuickAdapter<QBMinePicBean, BaseViewHolder>(R.layout.item_mine_picture_d, data) {

    private var edit = false
    /**
     * Positions of the cells chosen for deletion; leaving edit mode does not clear it, but
     * setAllPictureNoChoose does.
     */
    private val chosen = mutableSetOf<Int>()

    fun isEdit(edit: Boolean) {
        this.edit = edit
    }

    fun setChooseDeletePicture(position: Int, choose: Boolean) {
        if (choose) chosen.add(position) else chosen.remove(position)
    }

    fun deleteChooseDeletePicture(position: Int) {
        chosen.remove(position)
    }

    fun setAllPictureNoChoose() {
        chosen.clear()
    }

    override fun convert(holder: BaseViewHolder, item: QBMinePicBean) {
        Glide.with(context).load(item.picUrl).into(holder.getView<ImageView>(R.id.iv_mine_pic))
        holder.setGone(R.id.iv_choose_mark, !edit)
        holder.setImageResource(
            R.id.iv_choose_mark,
            if (chosen.contains(holder.layoutPosition)) android.R.drawable.checkbox_on_background
            else android.R.drawable.checkbox_off_background
        )
    }
}
