/*
 * Shows an enhanced image next to its original and lets the user switch between them, save, or
 * leave. initV reads the savePath and firstImage intent extras and starts with the enhanced image
 * selected, and the two selector frames set type and reload the preview with Glide. savePicture
 * shows the progress dialog and registers nowImageUri with the media scanner, and for type 1 also
 * with MediaStore. It then prepends that path to the templates list in SharedPreUtils and
 * schedules mSaveDoneTask to finish the save two seconds later.
 */
package com.solvetix.camera.dayday.mtui.camera

import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.solvetix.camera.dayday.R
import com.solvetix.camera.dayday.mtdialog.QBQuitTipDialog
import com.solvetix.camera.dayday.mtui.base.BaseActivity
import com.solvetix.camera.dayday.util.RxUtils
import com.solvetix.camera.dayday.util.SharedPreUtils
import com.solvetix.camera.dayday.util.StatusBarUtil

class QBImgEnhanceActivity : BaseActivity() {
    /**
     * Path of the enhanced image from the savePath extra; both save branches record this file,
     * whichever version is being previewed.
     */
    var nowImageUri: String? = null
    var firstImg: String? = null
    private var wmQuitTipDialog: QBQuitTipDialog? = null
    private val mHandler = Handler()
    /**
     * Runs on mHandler after the delay: it hides the progress dialog, swaps the save bar for the
     * complete button and shows a toast.
     */
    private val mSaveDoneTask = Runnable {
        dismissProgressDialog()
        findViewById<TextView>(R.id.tv_complte_image_enhance_activity).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_save).visibility = View.GONE
        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show()
    }
    /**
     * Which version is previewed: 0 for the original firstImg, 1 for the enhanced nowImageUri; it
     * starts at 1 to match the fl_txzq frame highlighted in initV.
     */
    var type = 1
    override fun initV(savedInstanceState: Bundle?) {
        val rlTitle = findViewById<RelativeLayout>(R.id.rl)
        StatusBarUtil.setPaddingSmart(this, rlTitle)
        nowImageUri = intent.getStringExtra("savePath")
        firstImg=  intent.getStringExtra("firstImage")
        findViewById<FrameLayout>(R.id.fl_now).setBackgroundResource(R.color.transparent)
        findViewById<FrameLayout>(R.id.fl_txzq).setBackgroundResource(R.drawable.mycam_shape_primary_ring_r10)
        Glide.with(this).load(nowImageUri).into(findViewById(R.id.iv_image_enhance_activity))
    }

    override fun setLayoutId(): Int {
        return R.layout.ac_image_enhance_d
    }

    override fun initD() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            // The quit dialog is built once and reused; its listener is set again on each click,
            // and confirming closes the activity.
            if (wmQuitTipDialog == null) {
                wmQuitTipDialog = QBQuitTipDialog(this)
            }
            wmQuitTipDialog!!.setOnSelectButtonListener(object :
                QBQuitTipDialog.OnSelectQuitListener {
                override fun sure() {
                    finish()
                }
            })
            wmQuitTipDialog!!.show()
        }
        findViewById<TextView>(R.id.tv_complte_image_enhance_activity).setOnClickListener {
            finish()
        }

        // Each selector sets type, which savePicture reads to choose its save branch, and moves
        // the ring highlight onto its own frame.
        RxUtils.doubleClick(findViewById(R.id.fl_now),
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    type = 0
                    Glide.with(this@QBImgEnhanceActivity).load(firstImg).into(findViewById(R.id.iv_image_enhance_activity))
                    findViewById<FrameLayout>(R.id.fl_now).setBackgroundResource(R.drawable.mycam_shape_primary_ring_r10)
                    findViewById<FrameLayout>(R.id.fl_txzq).setBackgroundResource(R.color.transparent)
                }
            })
        RxUtils.doubleClick(findViewById(R.id.fl_txzq),
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    type = 1
                    findViewById<FrameLayout>(R.id.fl_now).setBackgroundResource(R.color.transparent)
                    findViewById<FrameLayout>(R.id.fl_txzq).setBackgroundResource(R.drawable.mycam_shape_primary_ring_r10)
                    Glide.with(this@QBImgEnhanceActivity).load(nowImageUri).into(findViewById(R.id.iv_image_enhance_activity))

                }
            })
        RxUtils.doubleClick(findViewById(R.id.tv_save),
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    savePicture()
                }
            })
    }

    private fun savePicture() {
        // Type 0 skips the MediaStore insert and only asks the media scanner to index the file.
        if(type==0)
        {
            showProgressDialog(R.string.saveing)
            sendBroadcast(
                Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://$nowImageUri")
                )
            )
            val list: MutableList<String> = ArrayList()
            // New entries go to the front, so a stored list ["a", "b"] becomes [nowImageUri, "a",
            // "b"]; an empty list is replaced by a one-item list.
            var value: MutableList<String> = SharedPreUtils.getInstance().getDataList<String>("templates")
            if (value.size > 0) {
                value.add(0, nowImageUri!!)
            }else{
                value = ArrayList()
                value.add(nowImageUri!!)
            }
            SharedPreUtils.getInstance().setDataList("templates", value)
            //延迟两秒后结束保存提示
            mHandler.removeCallbacks(mSaveDoneTask)
            // Removing pending callbacks first means repeated saves within two seconds end in a
            // single mSaveDoneTask run, two seconds after the last save.
            mHandler.postDelayed(mSaveDoneTask, 2000)
        }
        else
        {
            // The enhanced branch needs a path; without one it only shows a toast and never opens
            // the dialog.
            if (nowImageUri != null) {
                showProgressDialog(R.string.saveing)
                try {
                    val values = ContentValues()
                    values.put(MediaStore.MediaColumns.DATA, nowImageUri)
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
                    // A null row URI from insert throws at !! and, like any failure here, is only
                    // logged; the templates update and the delayed completion still run.
                    val url = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
                    sendBroadcast(
                        Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://$nowImageUri")
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val list: MutableList<String> = ArrayList()
                var value: MutableList<String> = SharedPreUtils.getInstance().getDataList<String>("templates")
                if (value.size > 0) {
                    value.add(0, nowImageUri!!)
                }else{
                    value = ArrayList()
                    value.add(nowImageUri!!)
                }
                SharedPreUtils.getInstance().setDataList("templates", value)
                //延迟两秒后结束保存提示
                mHandler.removeCallbacks(mSaveDoneTask)
                mHandler.postDelayed(mSaveDoneTask, 2000)
            } else {
                Toast.makeText(this, "合成失败，请重试", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
