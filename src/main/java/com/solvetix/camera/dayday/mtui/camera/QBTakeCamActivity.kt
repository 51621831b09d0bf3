/*
 * Runs a CameraX capture screen. On start it scans MediaStore for image paths to show a gallery
 * thumbnail, then, once the preview view is attached, binds the preview, capture and analysis use
 * cases to the selected lens. The shutter writes a timestamped file on cameraExecutor, stores its
 * Uri in savedUri and switches the layout to review mode. The use button passes savedUri to
 * saveImage, which may mirror or rotate the file in place, then either opens QBPictureHcActivity
 * or returns the path. imageCapture, lensFacing and flashMode are shared by the listeners and
 * click handlers, and startCamera must run after displayId and cameraExecutor are set.
 */
package com.solvetix.camera.dayday.mtui.camera

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.hardware.display.DisplayManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.util.Log
import android.util.Size
import android.view.OrientationEventListener
import android.view.Surface
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.jljz.ok.utils.SPUtils
import com.solvetix.camera.dayday.R
import com.solvetix.camera.dayday.mtdialog.QBTakeCameraUseDialog
import com.solvetix.camera.dayday.mtui.base.BaseActivity
import com.solvetix.camera.dayday.util.CornerTransform
import com.solvetix.camera.dayday.util.FileUtils
import com.solvetix.camera.dayday.util.RxUtils
import com.solvetix.camera.dayday.util.SharedPreUtils
import com.solvetix.camera.dayday.util.UploadingImageUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Locale
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.properties.Delegates
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registrations made in initV (EventBus, display listener, executor) and in onStart (orientation
 * listener) are released together in onDestroy.
 */
class QBTakeCamActivity : BaseActivity() {

    /**
     * Created in initV and used for analyzer frames and capture callbacks, so onImageSaved runs
     * off the main thread.
     */
    private lateinit var cameraExecutor: ExecutorService
    /**
     * Assigned inside the provider future's listener, so it stays null until the first startCamera
     * callback succeeds.
     */
    private var cameraProvider: ProcessCameraProvider? = null
    private var preview: Preview? = null
    /**
     * Null until startCamera's listener builds it, so the flash toggle and both rotation listeners
     * use safe calls and do nothing before then.
     */
    private var imageCapture: ImageCapture? = null
    /**
     * Starts on the front lens. toggleCamera flips it, and takePicture and saveImage compare it
     * against the two default selectors to choose mirroring.
     */
    private var lensFacing = CameraSelector.DEFAULT_FRONT_CAMERA
    /**
     * Stays -1 until the posted block in initV reads the preview's display id, so onDisplayChanged
     * matches nothing before binding.
     */
    private var displayId: Int = -1
    /**
     * The observer runs after every assignment and repaints the flash icon. The initial value does
     * not trigger it, which is why initV assigns FLASH_MODE_OFF again after the layout exists.
     */
    private var flashMode by Delegates.observable(ImageCapture.FLASH_MODE_OFF) { _, _, value ->
        findViewById<ImageView>(R.id.iv_light).setImageResource(if (value ==ImageCapture.FLASH_MODE_ON)R.mipmap.mycam_ic_camera_title_light_on else R.mipmap.mycam_ic_camera_title_light)
    }
    private val displayManager by lazy { getSystemService(Context.DISPLAY_SERVICE) as DisplayManager }
    /**
     * Filled only by getSystemPhotoList, in reverse cursor order. initV uses its first entry as
     * the thumbnail.
     */
    private val dataList: MutableList<String> = mutableListOf()
    /**
     * Queries every image row, keeps paths with a jpg, png, jpeg or bmp extension in any case
     * whose file exists, and returns dataList. When the cursor is null or empty it returns null,
     * leaving dataList cleared.
     */
    fun getSystemPhotoList(context: Context): List<String>? {
        dataList.clear()
        val list: MutableList<String> = mutableListOf()
        val uri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val contentResolver: ContentResolver = context.contentResolver
        val cursor: Cursor? = contentResolver.query(uri, null, null, null, null)
        if (cursor == null || cursor.count <= 0) {
            cursor?.close()
            return null
        }
        while (cursor.moveToNext()) {
            val path: String =
                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
            // Takes the text after the last dot, for example "/d/IMG_1.JPG" gives "JPG". With no
            // dot, lastIndexOf is -1 and the whole path is kept, which matches no extension.
            val extension: String = path.substring(path.lastIndexOf(".") + 1, path.length)
            val lowercaseExtension = extension.lowercase(Locale.getDefault())
            if (lowercaseExtension == "jpg" || lowercaseExtension == "png" || lowercaseExtension == "jpeg" || lowercaseExtension == "bmp") {
                if (File(path).exists()) {
                    list.add(path)
                }
            }

        }
        cursor.close()
        // Reversal puts the last rows returned by the query first in dataList.
        for (path in list.reversed()) {
            dataList.add(path)
        }
        return dataList
    }

    /**
     * Maps device tilt in degrees to a Surface rotation for saved photos. For example, 100 falls
     * in 45 until 135 and gives ROTATION_270, while 350 and 20 both give ROTATION_0.
     */
    private val orientationEventListener by lazy {
        object : OrientationEventListener(this) {
            override fun onOrientationChanged(orientation: Int) {
                if (orientation == ORIENTATION_UNKNOWN) {
                    return
                }
                val rotation = when (orientation) {
                    in 45 until 135 -> Surface.ROTATION_270
                    in 135 until 225 -> Surface.ROTATION_180
                    in 225 until 315 -> Surface.ROTATION_90
                    else -> Surface.ROTATION_0
                }
                // Only the capture use case follows the tilt. Preview and analysis keep the
                // rotation they were built with.
                imageCapture?.targetRotation = rotation
            }
        }
    }
    /**
     * Keeps the capture rotation in sync when the preview's display rotates
     */
    private val displayListener =
        object : DisplayManager.DisplayListener {
            override fun onDisplayAdded(displayId: Int) =Unit

            override fun onDisplayRemoved(displayId: Int) = Unit

            // Reacts only to the display the preview sits on. When the view is not found, the
            // elvis branch returns Unit.
            override fun onDisplayChanged(displayId: Int) = findViewById<PreviewView>(R.id.previewView)?.let { view ->
                if (displayId == this@QBTakeCamActivity.displayId) {
                    Log.d("ComicCameraActivity", "Rotation changed: ${view.display.rotation}")
                    imageCapture?.targetRotation = view.display.rotation
                }
            } ?: Unit
        }
    override fun setLayoutId(): Int {
        return R.layout.ac_take_camera_d
    }

    /**
     * Written on the executor thread in onImageSaved and read when the use button is tapped. It
     * stays null until a capture succeeds.
     */
    var savedUri: Uri? = null
    var isTake =false
    /**
     * Read from the launching intent's "type" extra (default 1) and forwarded to both the gallery
     * picker and QBPictureHcActivity.
     */
    var intentType =1
    private var wmTakeCameraUseDialog: QBTakeCameraUseDialog? =null
    override fun initV(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this);
        getSystemPhotoList(this)
        isTake =intent.getBooleanExtra("isTake",false)
        intentType =intent.getIntExtra("type",1)
        // A persisted counter shows the usage dialog automatically while it is below 10, so on ten
        // launches, and it is incremented each time the dialog is shown here.
        val shownCount = SharedPreUtils.getInstance().getParam("comera_dialog_count", 0) as Int
        if (shownCount<10){
        if (wmTakeCameraUseDialog == null) {
            wmTakeCameraUseDialog = QBTakeCameraUseDialog(this)
        }
            wmTakeCameraUseDialog!!.show()
            SharedPreUtils.getInstance().setParam("comera_dialog_count",shownCount+1)

        }
        // Must exist before startCamera, which the posted block below calls later and which hands
        // the executor to the analyzer.
        cameraExecutor = Executors.newSingleThreadExecutor()
        // A null handler delivers display callbacks on the calling thread's looper, here the main
        // thread.
        displayManager.registerDisplayListener(displayListener, null)
        flashMode = ImageCapture.FLASH_MODE_OFF
        // post defers until the preview view is attached, because startCamera reads its display
        // for metrics and rotation.
        findViewById<PreviewView>(R.id.previewView).post {
            findViewById<PreviewView>(R.id.previewView).display.displayId
            displayId = findViewById<PreviewView>(R.id.previewView).display.displayId
            startCamera()
        }
        if (dataList.size>0) {
            val s = dataList.get(0)
            // Corner radius of 10 dp converted through dip2px, then applied to the newest
            // thumbnail.
            val transform = CornerTransform(this, dip2px(this, 10))
            transform.setExceptCorner(false, false, false, false)
            Glide.with(this).load(s).transform(transform).into(findViewById<ImageView>(R.id.iv_gallery))
        }
        findViewById<ImageView>(R.id.iv_light).setOnClickListener {
            // Each tap flips between off and on, repaints the icon through the observer and pushes
            // the mode into the bound capture use case.
            flashMode =
                when (flashMode) {
                    ImageCapture.FLASH_MODE_OFF -> ImageCapture.FLASH_MODE_ON
                    else -> ImageCapture.FLASH_MODE_OFF
                }
           imageCapture?.setFlashMode(flashMode)
        }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            finish()
        }
        RxUtils.doubleClick(findViewById<ImageView>(R.id.tv_switch_camera), object : RxUtils.OnEvent {
            override fun onEventClick() {
                toggleCamera()
            }
        })
        RxUtils.doubleClick(findViewById<ImageView>(R.id.iv_take_picture), object : RxUtils.OnEvent {
            override fun onEventClick() {
                takePicture()
            }
        })
        // Restores exactly the visibilities that onImageSaved hides, so the two blocks must be
        // changed together. savedUri keeps the previous capture until the next one.
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_agein_take_camera), object : RxUtils.OnEvent {
            override fun onEventClick() {
                findViewById<PreviewView>(R.id.previewView).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_take_picture).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_take_image_show).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_take).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_setting_take_camera).visibility = View.VISIBLE
            }
        })

        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_take_camera_use), object : RxUtils.OnEvent {
            override fun onEventClick() {
                saveImage(savedUri)
            }
        })

        findViewById<ImageView>(R.id.iv_use_what).setOnClickListener {
            if (wmTakeCameraUseDialog == null) {
                wmTakeCameraUseDialog = QBTakeCameraUseDialog(this)
            }
            wmTakeCameraUseDialog!!.show()

        }

        // Opens the picker with the same type plus a flag telling it the camera screen launched
        // it.
        RxUtils.doubleClick(findViewById<ImageView>(R.id.iv_gallery), object : RxUtils.OnEvent {
            override fun onEventClick() {
                var intent =Intent(this@QBTakeCamActivity,QBSelectPictureActivity::class.java)
                intent.putExtra("type",intentType)
                intent.putExtra("isCameraToGallery",true)
                startActivity(intent)

            }
        })

    }

    override fun onStart() {
        super.onStart()
        //监听手机是否旋转
        orientationEventListener.enable()
    }

    /**
     * Converts dp to pixels as dp × density + 0.5. For example, 10 dp at density 3.0 gives 30.5f,
     * kept as a Float.
     */
    fun dip2px(
        context: Context,
        dpValue: Int
    ): Float {
        val scale = context.resources.displayMetrics.density
        return dpValue * scale + 0.5f
    }
    /** Initialize CameraX, and prepare to bind the camera use cases  */
    private fun startCamera() {
      // Called from the posted block and from toggleCamera. Each call waits for the provider on
      // the main executor and rebinds every use case to the current lensFacing.
      var  cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        cameraProviderFuture.let { cameraProviderFuture ->
            cameraProviderFuture.addListener({
                // CameraProvider
                cameraProvider = try {
                    cameraProviderFuture.get()
                } catch (e: InterruptedException) {
                    Toast.makeText(this, "Error starting camera", Toast.LENGTH_SHORT).show()
                    return@addListener
                } catch (e: ExecutionException) {
                    Toast.makeText(this, "Error starting camera", Toast.LENGTH_SHORT).show()
                    return@addListener
                }

                // Build and bind the camera use cases
                val displayMetrics = DisplayMetrics()
                findViewById<PreviewView>(R.id.previewView).display.getRealMetrics(displayMetrics)
                val screenAspectRatio =
                    aspectRatio(displayMetrics.widthPixels, displayMetrics.heightPixels)
                val rotation = findViewById<PreviewView>(R.id.previewView).display.rotation


                // A non-null local copy for the rest of the listener. The throw fires only if no
                // provider was ever obtained.
                val cameraProvider = cameraProvider
                    ?: throw IllegalStateException("Camera initialization failed.")

                // Preview
                preview = Preview.Builder()
                    .setTargetRotation(rotation)
                    .setTargetResolution(Size(1080, 1920)) //在此调整预览分辨率
                    .build()
                imageCapture = ImageCapture.Builder()
                    .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
                    .setFlashMode(flashMode)
                    .setTargetRotation(rotation)
                    .setTargetResolution(Size(1080, 1920))//在此调整截图分辨率
                    .build()
                // ImageAnalysis
                val imageAnalyzer = ImageAnalysis.Builder()
                    .setTargetResolution(Size(1080, 1920))
                    // Set initial target rotation, we will have to call this again if rotation changes
                    // during the lifecycle of this use case
                    .setTargetRotation(rotation)
                    .build()
                    // The analyzer can then be assigned to the instance
                    .also {
                        // Each frame is closed at once, because the analyzer receives no further
                        // frames until the current one is closed.
                        it.setAnalyzer(cameraExecutor) { image ->
                            image.close()
                        }
                    }

                // Must unbind the use-cases before rebinding them
                cameraProvider.unbindAll()

                try {
                    // A variable number of use-cases can be passed here
                    cameraProvider.bindToLifecycle(
                        this, lensFacing, preview, imageCapture, imageAnalyzer
                    )

                    // Attach the viewfinder's surface provider to preview use case
                    preview?.setSurfaceProvider(findViewById<PreviewView>(R.id.previewView).surfaceProvider)
                } catch (exc: Exception) {
                    // A bind failure is only logged. The preview stays blank and imageCapture
                    // holds a use case that was never bound.
                    Log.e("ComicCameraActivity", "Failed to bind use cases", exc)
                }

            }, ContextCompat.getMainExecutor(this))
        }
    }

    private fun takePicture() {

            // A shutter press before the provider callback in startCamera has assigned
            // imageCapture is ignored.
            val localImageCapture = imageCapture ?: return
            // With no stored "camera_mirror" value, back-camera shots get isReversedHorizontal
            // false and front-camera shots true. Storing true flips the front result.
            val metadata = ImageCapture.Metadata()
            if (lensFacing  == CameraSelector.DEFAULT_BACK_CAMERA) {
                metadata.isReversedHorizontal =
                    !SPUtils.getInstance().getBoolean("camera_mirror", true)
            } else {
                metadata.isReversedHorizontal =
                    !SPUtils.getInstance().getBoolean("camera_mirror", false)
            }

            var file = File(outputDirectory)
            if (!file.exists()) {
                file.mkdirs()
            }
            // File name is the current epoch milliseconds plus ".png", inside the directory
            // created just above.
            file = File(outputDirectory, System.currentTimeMillis().toString() + ".png")
            val outputOptions = ImageCapture.OutputFileOptions.Builder(file).setMetadata(metadata).build()
            localImageCapture.takePicture(
            outputOptions,
                cameraExecutor,
                object : ImageCapture.OnImageSavedCallback {
                    override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                        // Falls back to a file Uri built from the target file when the results
                        // carry no Uri.
                        savedUri =
                            if (output.savedUri == null) Uri.fromFile(file) else output.savedUri
                        // Layout changes are posted to the main thread because this callback runs
                        // on cameraExecutor.
                        runOnUiThread(Runnable {

                            findViewById<PreviewView>(R.id.previewView).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.rl_take_picture).visibility =  View.GONE
                            findViewById<ImageView>(R.id.iv_take_image_show).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_take).visibility =  View.VISIBLE
                            findViewById<RelativeLayout>(R.id.rl_setting_take_camera).visibility = View.GONE
                            // Switches to review mode: hides preview, shutter bar and settings,
                            // and shows the captured image with the retake and use buttons.
                            Glide.with(this@QBTakeCamActivity).load(savedUri).into(findViewById<ImageView>(R.id.iv_take_image_show))
                        })
                    }

                    // On failure the layout stays in preview mode, so the shutter can simply be
                    // pressed again.
                    override fun onError(exception: ImageCaptureException) {
                        // Handle any errors
                        Log.e("ComicCameraActivity", "Photo capture failed: ${exception.message}")
                        exception.printStackTrace()
                    }
                })

    }
    /**
     * Get outputDirectory between application-specific directory accessible to the user or
     * an app-specific directory used by the system OS
     */
    protected val outputDirectory: String by lazy {
        // Above API 29 the app-specific external files directory is used, and the !! throws if it
        // is unavailable. Otherwise a folder named after the app under the root path is used.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            val mediaDir = getExternalFilesDir(null)
            mediaDir?.absolutePath!!
        } else {
            FileUtils.getRootPath().path + "/" + resources.getString(R.string.app_name)
        }
    }

    /**
     * Resolves savedUri to a file path and may rewrite that file. On API 29+ one listed
     * manufacturer pair skips all changes, and "XIAOMI" rotates back-camera shots by their EXIF
     * degree and then mirrors them. Elsewhere only front-camera shots are mirrored. Other cases
     * leave the file as captured.
     */
    private fun saveImage(savedUri: Uri?) {
        val sdDir: String = FileUtils.getPath(this@QBTakeCamActivity, savedUri)
        // OPPO and VIVO on Android 10+ keep the file as captured
        if (!((Build.MANUFACTURER.uppercase(Locale.getDefault()) == "OPPO" || Build.MANUFACTURER.uppercase(Locale.getDefault()) == "VIVO") && Build.VERSION.SDK_INT>=29)) {
            if (Build.MANUFACTURER.uppercase(Locale.getDefault()) == "XIAOMI" && Build.VERSION.SDK_INT>=29) {
                val bitmap = BitmapFactory.decodeFile(sdDir)
                if (lensFacing  == CameraSelector.DEFAULT_BACK_CAMERA) {
                    var rotatedBitmap: Bitmap? = null;
                    // The EXIF rotation is applied before mirroring, so the flip acts on the
                    // upright image.
                    val degree: Int =
                        UploadingImageUtils.readPictureDegree(sdDir);
                    if (degree != 0) {
                        rotatedBitmap = UploadingImageUtils.rotateBitmap(bitmap, degree);
                    } else {
                        rotatedBitmap = bitmap;
                    }
                    // A scale of -1 on x flips the image left to right, and createBitmap with
                    // filter true builds the mirrored copy.
                    val matrix = Matrix()
                    matrix.postScale(-1F, 1F)
                    val mirroredBitmap = Bitmap.createBitmap(
                        rotatedBitmap,
                        0,
                        0,
                        rotatedBitmap.getWidth(),
                        rotatedBitmap.getHeight(),
                        matrix,
                        true
                    )
                    //由于选择图库路径可能存在不同类型扩展名，所以用png覆盖保存
                    val dest = File(sdDir)
                    if (!dest.exists()) {
                        dest.mkdirs()
                    }
                    try {
                        val out = ByteArrayOutputStream()
                        // This overwrites the captured file in place with PNG data once it is
                        // fully encoded. The quality argument of 90 has no effect on PNG output.
                        if (mirroredBitmap.compress(Bitmap.CompressFormat.PNG, 90, out)) {
                            dest.writeBytes(out.toByteArray())
                        }
                    } catch (e: Exception) {
                        // a failed encode keeps the captured file unchanged
                    }
                }
            } else if (lensFacing  == CameraSelector.DEFAULT_FRONT_CAMERA){
                // Front-camera shots on other devices are mirrored only, with no EXIF rotation
                // step.
                val bitmap = BitmapFactory.decodeFile(sdDir)
                // 实现图像的水平镜像
                val matrix = Matrix()
                matrix.postScale(-1F, 1F)
                val mirroredBitmap = Bitmap.createBitmap(
                    bitmap,
                    0,
                    0,
                    bitmap.getWidth(),
                    bitmap.getHeight(),
                    matrix,
                    true
                )
                //由于选择图库路径可能存在不同类型扩展名，所以用png覆盖保存
                val dest = File(sdDir)
                if (!dest.exists()) {
                    dest.mkdirs()
                }
                try {
                    val out = ByteArrayOutputStream()
                    // Encodes the whole PNG in memory first, so the file is rewritten only after
                    // compress succeeds.
                    if (mirroredBitmap.compress(Bitmap.CompressFormat.PNG, 90, out)) {
                        dest.writeBytes(out.toByteArray())
                    }
                } catch (e: Exception) {
                    // a failed encode keeps the captured file unchanged
                }

            }


        }
        // With isTake the path goes to QBPictureHcActivity. Otherwise it is returned to the caller
        // with RESULT_OK. Both paths finish this screen.
        if (isTake) {
            if (Build.MANUFACTURER.uppercase(Locale.getDefault()) == "OPPO" && Build.VERSION.SDK_INT>=29){

            }else if (Build.MANUFACTURER.uppercase(Locale.getDefault()) == "XIAOMI" && Build.VERSION.SDK_INT>=29){

            }
            // Asks the media scanner to index the path so other apps see the new or rewritten
            // image.
            sendBroadcast( Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,  Uri.parse("file://" + sdDir)))
            val intent =Intent(this@QBTakeCamActivity, QBPictureHcActivity::class.java)
            intent.putExtra("type",intentType)
            // Sends the resolved file path string, not the Uri, under "imageUri".
            intent.putExtra("imageUri",sdDir)
            startActivity(intent)
        } else {

            // The caller receives the same "imageUri" path key that QBPictureHcActivity gets.
            setResult(Activity.RESULT_OK, Intent().putExtra("imageUri",sdDir))

        }
        finish()
    }

    /**
     * Delivered on the main thread. Any String event equal to "111" closes this screen while it is
     * registered, between initV and onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(fromMsg: String) {
        if (fromMsg.equals("111")) {
            // Skips finish when the screen is already closing.
            if (isFinishing){
                return;
            }
            finish()
        }
    }

    /** Switches between the front and the back camera */
    fun toggleCamera() {
        // Anything other than the default back selector becomes back, so the first toggle from the
        // initial front lens selects the back camera.
        lensFacing = if (lensFacing == CameraSelector.DEFAULT_BACK_CAMERA) {
            CameraSelector.DEFAULT_FRONT_CAMERA
        } else {
             CameraSelector.DEFAULT_BACK_CAMERA
        }
        // Re-bind use cases to update selected camera
        startCamera()
    }

    /**
     * Detecting the most suitable ratio (4:3 or 16:9) for the dimensions provided in @params
     * by comparing the preview ratio with each of them.
     *
     * @param width - preview width
     * @param height - preview height
     * @return suitable aspect ratio
     */
    private fun aspectRatio(width: Int, height: Int): Int {
        // Uses the long side over the short side, so orientation does not matter. For 1080×2340
        // the ratio is 2.17, which is 0.39 from 16:9 and 0.83 from 4:3, so it picks 16:9. For
        // 1200×1600 it picks 4:3, and ties also go to 4:3.
        val previewRatio = max(width, height).toDouble() / min(width, height)
        if (abs(previewRatio - 4.0 / 3.0) <= abs(previewRatio - 16.0 / 9.0)) {
            return AspectRatio.RATIO_4_3
        }
        return AspectRatio.RATIO_16_9
    }
    /**
     * Undoes the registrations made in initV and onStart, so each listener added there must also
     * be removed here.
     */
    override fun onDestroy() {
        super.onDestroy()

        // Shut down our background executor
        cameraExecutor.shutdown()
        // Unregister the listeners
        displayManager.unregisterDisplayListener(displayListener)
        orientationEventListener.disable()
        EventBus.getDefault().unregister(this);
    }

    override fun initD() {

    }
}
