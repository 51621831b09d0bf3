/*
 * Shows the user's saved photos in a three-column grid and lets them pick some to drop from the
 * saved list, and also opens camera or picker screens once permissions are granted. The photos
 * come from the path list stored under "templates", keeping only paths whose file still exists.
 * initFView builds the adapter and does the first load, initFData wires up refresh, the edit
 * toggle and delete, and onResume reloads later. In edit mode, isEdit, the chosen paths in
 * chooseDeletePicture and the adapter's per-position marks are kept in step with each other.
 */
package com.solvetix.camera.dayday.mtui.mine

import android.Manifest
import android.content.Intent
import android.os.Handler
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jljz.ok.utils.ToastUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.solvetix.camera.dayday.R
import com.solvetix.camera.dayday.adapter.QBMinePictureAdapter
import com.solvetix.camera.dayday.bean.QBMinePicBean
import com.solvetix.camera.dayday.mtdialog.QBMineDeleteDialog
import com.solvetix.camera.dayday.mtdialog.QBPermissionsTipDialogD
import com.solvetix.camera.dayday.mtui.base.BaseFragment
import com.solvetix.camera.dayday.mtui.camera.QBSelectPictureActivity
import com.solvetix.camera.dayday.mtui.camera.QBTakeCamActivity
import com.solvetix.camera.dayday.util.PermissionUtil
import com.solvetix.camera.dayday.util.RxUtils
import com.solvetix.camera.dayday.util.SharedPreUtils
import com.solvetix.camera.dayday.util.StatusBarUtil

import java.io.File

import kotlinx.android.synthetic.main.layout_list_tip_d.view.*
import kotlinx.android.synthetic.main.mine_fragment_d.*

import org.jetbrains.anko.backgroundDrawable

class MeFragment : BaseFragment() {
    var minePictureAdapter: QBMinePictureAdapter? = null
    var isEdit = false
    var wmMineDeleteDialog: QBMineDeleteDialog? = null
    private var wmPermissionsDialog: QBPermissionsTipDialogD? = null
    /**
     * Holds the type of the latest permission result; the when below branches on it.
     */
    private var pos= 1

    /**
     * Selected photos, held as file paths rather than positions, so they can be removed directly
     * from the stored "templates" list.
     */
    val chooseDeletePicture = mutableListOf<String>()

    override fun onResume() {
        super.onResume()
        // The adapter is created in initFView, and getData dereferences it with !!, so a reload
        // before that would throw.
        if (null!= minePictureAdapter)
        getData()
    }

    var dataList = mutableListOf<QBMinePicBean>()
    override fun initFView() {
        StatusBarUtil.setPaddingSmart(activity!!, rl)
        StatusBarUtil.darkMode(activity!!)


        rv_mine_fragment.layoutManager = GridLayoutManager(activity!!, 3)
        minePictureAdapter = QBMinePictureAdapter(activity!!, dataList)
        rv_mine_fragment.adapter = minePictureAdapter
        var emptyView =
            LayoutInflater.from(activity).inflate(R.layout.layout_list_tip_d, null)
        // Shown by the adapter in place of the grid when getData finds no existing files.
        emptyView.tv_tip.text = "暂无照片内容\n快去首页试用特色相机吧"
        minePictureAdapter!!.setEmptyView(emptyView)
        minePictureAdapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                var picBean = adapter.data[position] as QBMinePicBean
                // In edit mode a tap toggles selection: the path goes in or out of
                // chooseDeletePicture, and the adapter mark at the same position is set or
                // cleared, so both stay matched.
                if (isEdit) {
                    //编辑模式，只能删除

                    if (chooseDeletePicture.contains(picBean.picUrl)) {
                        chooseDeletePicture.remove(picBean.picUrl)
                        minePictureAdapter!!.deleteChooseDeletePicture(position)
                    } else {
                        // picUrl is non-null here because getData sets it on every bean it adds.
                        chooseDeletePicture.add(picBean.picUrl!!)
                        minePictureAdapter!!.setChooseDeletePicture(position, true)
                    }
                    minePictureAdapter!!.notifyItemChanged(position)
                    // The counter label follows the set size; for example, three taps on different
                    // photos give a size of 3, and a fourth tap on one of them brings it back to
                    // 2.
                    if (chooseDeletePicture.size == 0) {
                        tv_delete_number.text = "未选择照片"
                    } else {
                        tv_delete_number.text = "选择${chooseDeletePicture.size}张照片"
                    }


                } else {
                    startActivity(
                            Intent(context!!, QBShowPicActivity::class.java).putExtra(
                                    "url",
                                    picBean.picUrl
                            )
                    )
                }
            }
        })
        getData()
    }

    /**
     * Rebuilds dataList from storage on each call. Paths whose file is gone are skipped but left
     * in storage, so they reappear if the file comes back.
     */
    fun getData() {
        dataList.clear()
        var list = SharedPreUtils.getInstance().getDataList<String>("templates")
        for (item in list) {
            var data = QBMinePicBean()
            if (File(item).exists()){
                data.picUrl = item
                dataList.add(data)
            }
        }

        // With nothing to show, edit mode is forced off and every selection cleared, so a stale
        // selection or delete bar cannot outlive the last photo.
        if (dataList.size == 0) {
            isEdit = false
            tv_edit.visibility = View.GONE
            tv_edit.text = "编辑"
            tv_edit.backgroundDrawable = resources.getDrawable(R.drawable.mycam_shape_primary_r20)
            rl_delete.visibility = View.GONE
            tv_delete_number.text = "未选择照片"
            minePictureAdapter!!.isEdit(false)
            minePictureAdapter!!.setAllPictureNoChoose()
            chooseDeletePicture.clear()
        } else {
            tv_edit.visibility = View.VISIBLE
        }
        // The adapter is handed the same list object it already shows, followed by a full redraw.
        minePictureAdapter!!.setNewInstance(dataList)
        minePictureAdapter!!.notifyDataSetChanged()

    }

    override fun initFData() {
        refresh.setOnRefreshListener {
            val handler = Handler()
            // The spinner stays up for 2000 ms before it is stopped and the list reloaded.
            handler.postDelayed({
                //刷新完成
                refresh.isRefreshing = false
                getData()
            }, 2000)
        }

        tv_edit.setOnClickListener {
            // Leaving edit mode drops every selection in both places before the redraw. Entering
            // it only shows the delete bar and resets the counter.
            if (isEdit) {
                isEdit = false
                tv_edit.text = "编辑"
                tv_edit.backgroundDrawable =
                    resources.getDrawable(R.drawable.mycam_shape_primary_r20)
                rl_delete.visibility = View.GONE
                tv_delete_number.text = "未选择照片"
                chooseDeletePicture.clear()
                minePictureAdapter!!.setAllPictureNoChoose()
                minePictureAdapter!!.isEdit(false)
                minePictureAdapter!!.notifyDataSetChanged()
            } else {
                isEdit = true
                tv_edit.text = "取消"
                tv_edit.backgroundDrawable =
                    resources.getDrawable(R.drawable.mycam_shape_c3c3c3_20)
                rl_delete.visibility = View.VISIBLE
                tv_delete_number.text = "未选择照片"
                minePictureAdapter!!.isEdit(true)
                minePictureAdapter!!.notifyDataSetChanged()
            }
        }
        RxUtils.doubleClick(tv_delete, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Nothing is removed unless at least one photo is chosen; otherwise only a hint
                // toast is shown.
                if (chooseDeletePicture.size > 0) {
                    if (wmMineDeleteDialog == null)
                        wmMineDeleteDialog = QBMineDeleteDialog(activity!!)
                    // The dialog is built once, but its listener is set again on every click.
                    wmMineDeleteDialog!!.setOnSelectButtonListener(object :
                            QBMineDeleteDialog.OnSelectQuitListener {
                        override fun sure() {
                            //确认删除
                            var list =
                                SharedPreUtils.getInstance().getDataList<String>("templates")
                            // Only the stored path list is rewritten; the selection is then
                            // cleared and getData reloads the grid, while edit mode stays on
                            // unless the list is now empty.
                            list.removeAll(chooseDeletePicture);
                            SharedPreUtils.getInstance().setDataList("templates", list)
                            tv_delete_number.text = "未选择照片"
                            chooseDeletePicture.clear()
                            getData()
                            minePictureAdapter!!.setAllPictureNoChoose()
                            ToastUtils.showLong("删除成功")
                        }
                    })
                    wmMineDeleteDialog!!.show()
                } else {
                    ToastUtils.showLong("请先选择要删除的图片~")
                }
            }
        })

    }

    /**
     * Requested together. A grant below requires all three.
     */
    val permissions = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    )



    /**
     * requestEachCombined emits one combined result: granted only if all are granted, and a
     * rationale flag if any was denied without "don't ask again". Types 1, 2, 4, 5 and 8 open the
     * capture screen with isTake true, types 3, 6 and 7 open the picker, and any other type does
     * nothing.
     */
    fun checkAndRequestPermission(type: Int) {
        val rxPermissions = RxPermissions(this)
        rxPermissions.requestEachCombined(*permissions).subscribe { permission ->
            pos = type
            if (permission.granted) {
                //表示所有权限都授权了
                when(pos){
                    1, 2, 4, 5, 8 ->{
                        startActivity(
                                Intent(activity, QBTakeCamActivity::class.java).putExtra(
                                        "type",
                                        type
                                ).putExtra("isTake",true))
                    }
                    3, 6, 7 ->{
                        startActivity(
                                Intent(activity, QBSelectPictureActivity::class.java).putExtra(
                                        "type",
                                        type
                                )
                        )
                    }
                }
            } else if (permission.shouldShowRequestPermissionRationale) {
                //点击了拒绝权限
                showPermissionDialog(1,type)
            } else {
                //点击了禁止后不再询问

                showPermissionDialog(2,type)
            }
        }
    }

    /**
     * style == 1 re-requests for the same type. Any other value sends the user to app settings. The
     * dialog is created once, and its listener is replaced on every call so it acts on the latest
     * type.
     */
    private fun showPermissionDialog(style: Int, type:Int) {
        if (wmPermissionsDialog == null)
            wmPermissionsDialog = QBPermissionsTipDialogD(requireContext())
        wmPermissionsDialog!!.setOnSelectButtonListener(object :
                QBPermissionsTipDialogD.OnSelectQuitListener {
            override fun sure() {
                if (style == 1){
                    checkAndRequestPermission(type)
                }else{
                    PermissionUtil.GoToSetting(activity)
                }


            }
        })
        wmPermissionsDialog!!.show()
    }


    /**
     * Layout whose views the synthetic imports refer to, such as rv_mine_fragment, tv_edit and
     * refresh.
     */
    override fun setLayoutResId(): Int = R.layout.mine_fragment_d
}
