/*
 * Shows the device's JPG, PNG, JPEG and BMP images in a three-column grid and lets the user pick
 * exactly one to pass on. initV builds the grid and starts the permission request, and once
 * RxPermissions reports every requested permission granted, getSystemPhotoList refills the shared
 * dataList from MediaStore. Selection is kept in three places that must stay in step:
 * choosePicture (by adapter position), chooseOnePicUrlList (the path) and the adapter's own marks.
 * The sure button opens QBPictureHcActivity with the chosen path and closes this screen. The
 * camera button opens QBTakeCamActivity for a result, after which the new file is registered with
 * the media store, the grid is reloaded a second later and the selection is reset.
 */
package com.solvetix.camera.dayday.mtui.camera

import android.Manifest
import android.app.Activity
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.GridSpanSizeLookup
import com.jljz.ok.utils.ToastUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.solvetix.camera.dayday.R
import com.solvetix.camera.dayday.adapter.QBChoosePictureAdapter
import com.solvetix.camera.dayday.bean.QBChoosePicture
import com.solvetix.camera.dayday.model.HsAiViewModel
import com.solvetix.camera.dayday.mtdialog.QBPermissionsTipDialogD
import com.solvetix.camera.dayday.mtui.base.BaseVMActivity
import com.solvetix.camera.dayday.util.PermissionUtil
import com.solvetix.camera.dayday.util.RxUtils
import com.solvetix.camera.dayday.util.StatusBarUtil
import java.io.File
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.setTextColorResource
import org.koin.androidx.viewmodel.ext.android.getViewModel

class QBSelectPictureActivity : BaseVMActivity<HsAiViewModel>() {




    var choosePictureAdapter: QBChoosePictureAdapter? = null
    /**
     * Request code for QBTakeCamActivity; onActivityResult only reacts when the returned code
     * equals it.
     */
    val TAKEPICTURE = 1
    /**
     * Read from the "type" extra (default 1), handed to the adapter and forwarded to
     * QBPictureHcActivity; the value 5 also makes the camera screen receive type -1 instead of 0.
     */
    var intentType = 1
    /**
     * The adapter is built over this same list, so getSystemPhotoList clears and refills it in
     * place and then only needs to notify the adapter.
     */
    private val dataList: MutableList<QBChoosePicture> = ArrayList()

    var again:String? = null
    /**
     * When true, both the camera button and the sure button post the string event "111" on the
     * default EventBus.
     */
    var isCameraToGallery = false

    /**
     * Maps an adapter position to true; every tap clears it first, so it holds at most one entry,
     * and its size drives the label and the sure button style.
     */
    var choosePicture: MutableMap<Int, Boolean> = mutableMapOf()
    val chooseTwoPicUrlList: MutableList<String> = mutableListOf()
    /**
     * Path of the picked image, at most one; the sure button reads index 0.
     */
    val chooseOnePicUrlList: MutableList<String> = mutableListOf()

    /**
     * Created lazily on first use and reused afterwards.
     */
    private var wmPermissionsDialog: QBPermissionsTipDialogD? = null

    /**
     * retryId 1 re-runs the permission request, and any other value opens the app settings; the
     * listener is replaced on each call, so the latest retryId wins.
     */
    private fun showPermissionDialog(retryId: Int) {
        if (wmPermissionsDialog == null) {
            wmPermissionsDialog = QBPermissionsTipDialogD(this@QBSelectPictureActivity)
        }
        wmPermissionsDialog?.setOnSelectButtonListener(object : QBPermissionsTipDialogD.OnSelectQuitListener {
            override fun sure() {
                if (retryId == 1) {
                    checkAndRequestPermission()
                } else {
                    PermissionUtil.GoToSetting(this@QBSelectPictureActivity)
                }
            }
        })
        wmPermissionsDialog?.show()
    }




    // 定义需要请求的权限列表
    val permissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,  // 写入权限
        Manifest.permission.READ_EXTERNAL_STORAGE,  // 读取权限
        Manifest.permission.CAMERA // 相机权限
    )


    /**
     * requestEachCombined emits one merged result for all three permissions. It runs at start,
     * from the dialog and one second after a camera result, and each granted run reloads the grid.
     */
    internal fun checkAndRequestPermission() {
        val rxPermission = RxPermissions(this@QBSelectPictureActivity)

        rxPermission
            .requestEachCombined(*permissions) // 批量请求权限
            .subscribe {
                // granted is true only if all three are granted; for example, camera allowed but
                // storage denied without "don't ask again" gives the rationale branch and a retry
                // dialog.
                if (it.granted) {
                    // 所有权限已授予
                    getSystemPhotoList(this@QBSelectPictureActivity)
                } else if (it.shouldShowRequestPermissionRationale) {
                    // 用户拒绝了权限请求，但没有选择不再询问，可以在这里提示用户需要权限的原因
                    // 注意：这里应该是针对单个权限的判断，但由于我们请求了多个权限，可以简单处理
                    showPermissionDialog(1)
                } else {
                    // 用户选择了不再询问，或者权限已被永久拒绝，需要引导用户到设置中开启权限
                    showPermissionDialog(2)
                }
            }
    }



    override fun initV(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl))
        StatusBarUtil.darkMode(this)

        // Extras must be read before the adapter is created, because intentType is passed into its
        // constructor.
        intentType = intent.getIntExtra("type", 1)
        again = intent.getStringExtra("again")
        isCameraToGallery = intent.getBooleanExtra("isCameraToGallery", false)

        // Three cells per row; the span lookup below decides how many of them an item fills.
        val gridLayoutManager = GridLayoutManager(this@QBSelectPictureActivity, 3)
        //设置竖直方向
        gridLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.rv).layoutManager = gridLayoutManager
        //设置动画为空
        findViewById<RecyclerView>(R.id.rv).itemAnimator = null
        //构造适配器的内容
        choosePictureAdapter = QBChoosePictureAdapter(this@QBSelectPictureActivity, dataList,intentType)
        findViewById<RecyclerView>(R.id.rv).adapter = choosePictureAdapter



        //开始权限请求
        checkAndRequestPermission()


        // 设置GridView跨度规则
        choosePictureAdapter!!.setGridSpanSizeLookup(object : GridSpanSizeLookup {
            override fun getSpanSize(gridLayoutManager: GridLayoutManager, viewType: Int, position: Int): Int {
                // Items of viewType 2 fill the whole row (3 of 3 cells), while all others take one
                // cell.
                return if (viewType == 2) 3 else 1
            }
        })

        // 设置item的点击事件
        choosePictureAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            val choosePicture = adapter.data[position] as QBChoosePicture
            // Only taps on the choose icon change the selection; other child views are ignored
            // here.
            if (view.getId() == R.id.iv_choose_pic) {
                // Tapping the already selected position clears all selection state, and only that
                // one item needs a redraw.
                if(this.choosePicture.containsKey(position)){
                    this.choosePicture.clear()
                    choosePictureAdapter!!.deleteAllChoosePicture()
                    chooseOnePicUrlList.clear()
                    adapter.notifyItemChanged(position)
                }else{
                    // A new pick first clears the previous one. notifyDataSetChanged is needed
                    // because the previously marked item, at another position, must redraw
                    // unmarked.
                    this.choosePicture.clear()
                    choosePictureAdapter!!.deleteAllChoosePicture()
                    chooseOnePicUrlList.clear()
                    this.choosePicture[position] = true
                    chooseOnePicUrlList.add(choosePicture.url)
                    choosePictureAdapter!!.setChooseOnePicture(position, true)
                    adapter.notifyDataSetChanged() // 刷新时会重新调用onBindViewHolder
                }
                // For example, after picking one image the size is 1, so the label reads "已选择1项"
                // and the sure button takes the active style.
                if (this.choosePicture.size == 0) {
                    findViewById<TextView>(R.id.tv_choose_number).setText("未选择照片")
                    setSureBg(false)
                } else {
                    setSureBg(true)
                    findViewById<TextView>(R.id.tv_choose_number).setText("已选择"+this.choosePicture.size+"项")
                }
            }
        }
    }

    /**
     * Only swaps the white and grey ring background and text colour; the sure click checks
     * chooseOnePicUrlList itself, not this style.
     */
    fun setSureBg(isChoose:Boolean){
        if(isChoose){
            findViewById<TextView>(R.id.tv_sure).setBackgroundResource(R.drawable.mycam_shape_ring_ffffff_20)
            findViewById<TextView>(R.id.tv_sure).setTextColorResource(R.color.color_ffffff)
        }else{
            findViewById<TextView>(R.id.tv_sure).setBackgroundResource(R.drawable.mycam_shape_ring_989898_20)
            findViewById<TextView>(R.id.tv_sure).setTextColorResource(R.color.color_989898)
        }
    }



    /**
     * Queries every column of external images with no filter or sort order. It returns null, with
     * dataList left cleared, when the cursor is null or empty; otherwise it returns the kept paths
     * in cursor order.
     */
    fun getSystemPhotoList(context: Context): List<String>? {
        dataList.clear()
        //MediaStore.Images.Media.EXTERNAL_CONTENT_URI 获取外部存储路径的URI
        val uri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        //创建一个容器，用来接收逐个的路径
        val mPicList: MutableList<String> = ArrayList()
        //获取到获取内容类
        val contentResolver: ContentResolver = context.contentResolver
        //创建一个游标，查询内容类
        val cursor: Cursor? = contentResolver.query(uri, null, null, null, null)
        //如果游标为空 或者 内容类长度小于1
        if (cursor == null || cursor.count < 1) {
            cursor?.close()
            return null
        }
        while (cursor.moveToNext()) {
            //一直遍历 游标到下一位，不为空
            //通过游标获取路径
            val path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
            // Takes the text after the last dot. With no dot, lastIndexOf gives -1, so "/a/b"
            // yields "/a/b" and fails the check below.
            val extension = path.substring(path.lastIndexOf(".") + 1, path.length)
            if ((extension.lowercase(Locale.getDefault()) == "jpg" || extension.lowercase(Locale.getDefault()) == "png" || extension.lowercase(
                    Locale.getDefault()
                ) == "jpeg" || extension.lowercase(Locale.getDefault()) == "bmp") && File(path).exists()
            ) {
                //判断文件是jpg、png、jpeg或bmp 并且判断此文件是否存在
                //将路径放入集合中
                mPicList.add(path)
            }
        }
        cursor.close()
        // Reversed, so the last cursor row ends up first in the grid.
        for (picUri: String in mPicList.reversed()) {
            val pictureItem= QBChoosePicture(picUri, 1)
            dataList.add(pictureItem)
        }
        choosePictureAdapter?.notifyDataSetChanged()
        return mPicList
    }



    override fun initD() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })


        val btnCameraTake = findViewById<ImageView>(R.id.iv_take_photo)
        // Tapping the camera button posts the EventBus event if needed and then starts the camera
        // for a result.
        RxUtils.doubleClick(btnCameraTake, object : RxUtils.OnEvent {
            override fun onEventClick() {
                if(isCameraToGallery){
                    EventBus.getDefault().post("111")
                }
                val intent = Intent(this@QBSelectPictureActivity, QBTakeCamActivity::class.java)
                // For example, intentType 5 sends type -1, and any other value sends 0.
                intent.putExtra("type", if(intentType==5) -1 else 0)
                intent.putExtra("isTake", false)
                startActivityForResult(intent, TAKEPICTURE)
            }
        })

        // 限制连续点击
        val btnSure = findViewById<TextView>(R.id.tv_sure)
        RxUtils.doubleClick(btnSure, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Proceeds only when a path is picked; this screen finishes right after starting
                // the next one, and the event is posted after finish().
                if (chooseOnePicUrlList.size > 0) {
                    val intent = Intent(this@QBSelectPictureActivity, QBPictureHcActivity::class.java)
                    intent.putExtra("type", intentType)
                    intent.putExtra("imageUri", chooseOnePicUrlList[0])
                    startActivity(intent)
                    finish()
                    if(isCameraToGallery){
                        EventBus.getDefault().post("111")
                    }
                } else {
                    ToastUtils.showLong("未选择照片")
                }
            }
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 如果是拍照返回
        if (requestCode == TAKEPICTURE && resultCode == Activity.RESULT_OK &&  data != null) {
            val imageUrl = data.getStringExtra("imageUri")
            if (imageUrl != null) {
                // On OPPO or XIAOMI devices with Android 10 or later no row is inserted; on all
                // others a row is added with the file path as DATA and "image/png" as MIME type,
                // whatever the file's real format.
                if (Build.MANUFACTURER.uppercase(Locale.getDefault()) == "OPPO" && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                } else if (Build.MANUFACTURER.uppercase(Locale.getDefault()) == "XIAOMI" && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                } else {
                    val values = ContentValues()
                    values.put(MediaStore.Images.Media.DATA, imageUrl)
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                    contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
                }
                // The scan broadcast is sent in every case, including the two manufacturer
                // branches that skip the insert.
                sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imageUrl)))
                // Waits 1000 ms on the current thread's looper, then re-runs the permission check,
                // which reloads the grid once it is granted.
                Handler().postDelayed({
                    checkAndRequestPermission()
                }, 1000)

                // The grid is rebuilt, so the stored positions may point at different items; all
                // selection state, the label and the button style are reset together.
                choosePictureAdapter!!.deleteAllChoosePicture()
                choosePicture.clear()
                chooseTwoPicUrlList.clear()
                chooseOnePicUrlList.clear()
                findViewById<TextView>(R.id.tv_choose_number).setText("未选择照片")
                setSureBg(false)
            }
        }
    }

    override fun setLayoutId() = R.layout.choose_picture_activity_d

    /**
     * Obtains the view model through Koin.
     */
    override fun initVM(): HsAiViewModel {
        return getViewModel()
    }

    /**
     * No LiveData is observed on this screen.
     */
    override fun startObserve() {
    }
}
