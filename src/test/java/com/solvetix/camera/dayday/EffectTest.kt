/*
 * Runs the effect screen, QBPictureHcActivity, under Robolectric from both of its entry points: a
 * camera shot and a gallery pick. Each entry point yields an intent carrying "type" and
 * "imageUri". The effect screen sends the image to StandInServer and then starts
 * QBImgEnhanceActivity. assertEnhanced is the shared check: it decodes the original and the saved
 * bitmap, and it reads the effect name and token that StandInServer recorded. The tests also cover
 * the type-to-endpoint mapping and the two ways the screen fails, each of which must toast and
 * start nothing.
 */
package com.solvetix.camera.dayday

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.solvetix.camera.dayday.config.Constans
import com.solvetix.camera.dayday.mtui.camera.QBImgEnhanceActivity
import com.solvetix.camera.dayday.mtui.camera.QBPictureHcActivity
import com.solvetix.camera.dayday.mtui.camera.QBSelectPictureActivity
import com.solvetix.camera.dayday.mtui.camera.QBTakeCamActivity
import com.solvetix.camera.dayday.util.MmkvUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import java.io.File

/** The effect step, from a camera shot and from a picked picture to the result screen. */
class EffectTest : AppTest() {
    /**
     * setup() drives the activity through create, start and resume, so its work has begun before
     * the instance is returned.
     */
    private fun effect(intent: Intent) = Robolectric.buildActivity(QBPictureHcActivity::class.java, intent).setup().get()

    private fun effect(type: Int, path: String) =
        effect(Intent(app, QBPictureHcActivity::class.java).putExtra("type", type).putExtra("imageUri", path))

    /**
     * The effect work finishes asynchronously, so this polls the queue of started activities. The
     * also block keeps the intent found by the successful poll, because a second nextStarted call
     * would take the following entry.
     */
    private fun result(): Intent {
        var started: Intent? = null
        waitUntil { nextStarted().also { started = it } != null }
        return started!!
    }

    /** Runs the effect screen on [intent]; the result screen gets a new image computed by [effect] from the original. */
    private fun assertEnhanced(intent: Intent, effect: String) {
        val original = intent.getStringExtra("imageUri")!!
        effect(intent)
        val result = result()
        assertEquals(QBImgEnhanceActivity::class.java.name, result.component!!.className)
        assertEquals(original, result.getStringExtra("firstImage"))
        val before = BitmapFactory.decodeFile(original)
        val after = BitmapFactory.decodeFile(result.getStringExtra("savePath"))
        // Equal widths show that an image of the original size came back, and a different top-left
        // pixel shows that its content changed.
        assertEquals(before.width, after.width)
        assertNotEquals(before.getPixel(0, 0), after.getPixel(0, 0))
        assertEquals(effect, StandInServer.lastImage!!.effect)
        // The request must carry the token stored under Constans.TOKEN, and StandInServer must map
        // that token back to the configured key.
        assertEquals(MmkvUtil.getString(Constans.TOKEN), StandInServer.lastImage!!.token)
        assertEquals("YOUR_BD_API_KEY", StandInServer.tokens[StandInServer.lastImage!!.token])
    }

    @Test
    fun cameraShotAndPickedPictureReachTheResultWithANewImage() {
        grantAll()
        val controller = Robolectric.buildActivity(QBTakeCamActivity::class.java,
            Intent(app, QBTakeCamActivity::class.java).putExtra("type", 2).putExtra("isTake", true)).setup()
        val cam = controller.get()
        idle()
        cam.click(R.id.tv_switch_camera)
        cam.click(R.id.iv_take_picture)
        // The shot is saved asynchronously, so the "use" button is pressed only once savedUri is
        // set.
        waitUntil { cam.savedUri != null }
        cam.click(R.id.tv_take_camera_use)
        val shot = nextStarted()!!
        controller.destroy()
        // A camera shot of type 2 must end at the selfie_anime effect.
        assertEnhanced(shot, "selfie_anime")

        // The picked file is the only gallery row, so it sits at adapter position 0.
        gallery(picture(File(app.filesDir, "picked.jpg"), Color.rgb(40, 90, 200)))
        val picker = Robolectric.buildActivity(QBSelectPictureActivity::class.java,
            Intent(app, QBSelectPictureActivity::class.java).putExtra("type", 3)).setup().get()
        idle()
        picker.findViewById<RecyclerView>(R.id.rv).findViewHolderForAdapterPosition(0)!!
            .itemView.findViewById<View>(R.id.iv_choose_pic).performClick()
        picker.click(R.id.tv_sure)
        assertEnhanced(nextStarted()!!, "colourize")
    }

    @Test
    fun typeChoosesTheEndpoint() {
        val path = picture(File(app.filesDir, "p.png"), Color.rgb(40, 90, 200))
        // Every type reuses one picture, so only the endpoint varies; for example, type 4 must be
        // sent to dehaze.
        mapOf(1 to "style_trans", 3 to "colourize", 4 to "dehaze", 5 to "contrast_enhance", 9 to "selfie_anime").forEach { (type, name) ->
            effect(type, path)
            // Waiting for the result screen guarantees that the request has completed before
            // lastImage is read.
            result()
            assertEquals(name, StandInServer.lastImage!!.effect)
        }
    }

    @Test
    fun refusedTokenOrMissingFileFailsWithToast() {
        // StandInServer refuses this token. The recorded POST shows that the request is still
        // sent, but the screen finishes with the failure toast.
        MmkvUtil.set(Constans.TOKEN, "24.refused")
        val refused = effect(1, picture(File(app.filesDir, "p.png"), Color.RED))
        waitUntil { refused.isFinishing }
        assertEquals("合成失败，请重试", toast())
        assertEquals("POST aip.baidubce.com/rest/2.0/image-process/v1/style_trans", StandInServer.requests.last())
        // A path with no file ends in the same toast. A count of 2 means each failure toasted
        // exactly once.
        val missing = effect(1, File(app.filesDir, "none.png").path)
        waitUntil { missing.isFinishing }
        assertEquals(2, ShadowToast.shownToastCount())
        assertEquals("合成失败，请重试", toast())
        // Neither failure may start the result screen.
        assertNull(nextStarted())
    }
}
