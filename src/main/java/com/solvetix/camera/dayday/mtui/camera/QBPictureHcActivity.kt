/*
 * Composes an image. initV reads the picture path and the type from the intent and shows the
 * picture. initD then sends the picture, base64 encoded with an access token, to the image API
 * call chosen by type, on the IO dispatcher. A returned image is written as a PNG, and its path is
 * handed, along with the original path, to QBImgEnhanceActivity; otherwise a toast reports
 * failure. Either way the activity then finishes.
 */
package com.solvetix.camera.dayday.mtui.camera

import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.solvetix.camera.dayday.R
import com.solvetix.camera.dayday.config.Constans
import com.solvetix.camera.dayday.mtui.base.BaseActivity
import com.solvetix.camera.dayday.net.OTHER_URL
import com.solvetix.camera.dayday.net.QBRetrofitClient
import com.solvetix.camera.dayday.util.AuthService
import com.solvetix.camera.dayday.util.MmkvUtil
import com.solvetix.camera.dayday.util.StatusBarUtil

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 合成: sends the chosen picture to the image API endpoint of its type and opens the result.
 */
class QBPictureHcActivity : BaseActivity() {
    var type = 1
    var imageUri: String? = null

    override fun setLayoutId(): Int {
        return R.layout.ac_picture_hc_d
    }

    override fun initV(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl))
        // Without the extra, type is 1.
        type = intent.getIntExtra("type", 1)
        imageUri = intent.getStringExtra("imageUri")
        Glide.with(this).load(imageUri).into(findViewById(R.id.iv_picture_hc))
    }

    override fun initD() {
        showProgressDialog(R.string.loading)
        lifecycleScope.launch {
            val savePath = withContext(Dispatchers.IO) {
                // Any exception, including a missing imageUri at the !! or a failed request,
                // becomes null and so leads to the failure toast.
                try {
                    compose()
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
            dismissProgressDialog()
            if (savePath != null) {
                val intent = Intent(this@QBPictureHcActivity, QBImgEnhanceActivity::class.java)
                intent.putExtra("savePath", savePath)
                intent.putExtra("firstImage", imageUri)
                startActivity(intent)
            } else {
                Toast.makeText(this@QBPictureHcActivity, "合成失败，请重试", Toast.LENGTH_SHORT).show()
            }
            // Runs after both outcomes, so going back from the result screen does not return here.
            finish()
        }
    }

    /**
     * Returns the path of the composed PNG, or null when there is no token or the answer has no image.
     */
    private suspend fun compose(): String? {
        val image = Base64.encodeToString(File(imageUri!!).readBytes(), Base64.NO_WRAP)
        // A stored non-empty token is reused; otherwise AuthService fetches and stores a new one
        // with a blocking call, which runs here on the IO dispatcher. If that also fails, compose
        // returns null.
        val token = MmkvUtil.getString(Constans.TOKEN)?.takeIf { it.isNotEmpty() } ?: AuthService.getAuth() ?: return null
        val map = mapOf("image" to image, "access_token" to token)
        val service = QBRetrofitClient(OTHER_URL).service
        // 1 风格转换, 3 黑白上色, 4 去雾, 5 对比度增强; 2 and the comic family 6..11 (and any other) 漫画.
        val comic = when (type) {
            1 -> service.getStyleTranse(map)
            3 -> service.getColourize(map)
            4 -> service.getDehaze(map)
            5 -> service.getContrastEnhance(map)
            else -> service.getSelfieAnime(map)
        }
        val result = comic.image
        if (result.isNullOrEmpty()) return null
        // Writes to the app's external files dir, or to internal files when that is unavailable;
        // the millisecond timestamp gives each result its own file.
        val file = File(getExternalFilesDir(null) ?: filesDir, "hc_${System.currentTimeMillis()}.png")
        file.writeBytes(Base64.decode(result, Base64.DEFAULT))
        return file.absolutePath
    }
}
