/*
 * These tests drive QBTakeCamActivity, opened with type 3 and isTake true: the flash toggle, the
 * gallery hand-off, shooting, retaking and using a shot. Every controller built is kept and
 * destroyed after the test, so no camera screen outlives it. shoot clicks the shutter, waits until
 * ll_take is visible and returns the saved file's path.
 */
package com.solvetix.camera.dayday

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.solvetix.camera.dayday.mtdialog.QBTakeCameraUseDialog
import com.solvetix.camera.dayday.mtui.camera.QBPictureHcActivity
import com.solvetix.camera.dayday.mtui.camera.QBSelectPictureActivity
import com.solvetix.camera.dayday.mtui.camera.QBTakeCamActivity
import com.solvetix.camera.dayday.util.SharedPreUtils
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File

/** The camera screen. */
class CameraTest : AppTest() {
    private val opened = mutableListOf<ActivityController<QBTakeCamActivity>>()

    @After fun destroy() = opened.forEach { it.destroy() }

    private fun camera() = Robolectric.buildActivity(QBTakeCamActivity::class.java,
        Intent(app, QBTakeCamActivity::class.java).putExtra("type", 3).putExtra("isTake", true)
    ).also { opened += it }.setup().get().also { idle() }

    private fun shown(cam: QBTakeCamActivity, id: Int) = cam.findViewById<View>(id).visibility == View.VISIBLE

    private fun shoot(cam: QBTakeCamActivity): String {
        cam.click(R.id.iv_take_picture)
        waitUntil { shown(cam, R.id.ll_take) }
        return cam.savedUri!!.path!!
    }

    /**
     * The usage dialog's counter lives in shared preferences under this key, and each opening that
     * shows the dialog raises it by one.
     */
    private fun dialogCount() = SharedPreUtils.getInstance().getParam("comera_dialog_count", 0)

    @Test
    fun takeRetakeAndUseOpenTheEffect() {
        val cam = camera()
        // The first opening shows the usage dialog and raises the counter from 0 to 1.
        assertTrue(dialog() is QBTakeCameraUseDialog && dialog().isShowing)
        assertEquals(1, dialogCount())
        val light = cam.findViewById<ImageView>(R.id.iv_light)
        cam.click(R.id.iv_light)
        // Each click on the flash button swaps its drawable between the on and off images.
        assertEquals(R.mipmap.mycam_ic_camera_title_light_on, shadowOf(light.drawable).createdFromResId)
        cam.click(R.id.iv_light)
        assertEquals(R.mipmap.mycam_ic_camera_title_light, shadowOf(light.drawable).createdFromResId)
        cam.click(R.id.iv_gallery)
        nextStarted()!!.run {
            assertEquals(QBSelectPictureActivity::class.java.name, component!!.className)
            assertEquals(3, getIntExtra("type", 0))
            assertTrue(getBooleanExtra("isCameraToGallery", false))
        }
        val first = shoot(cam)
        assertTrue(!shown(cam, R.id.previewView) && shown(cam, R.id.iv_take_image_show))
        assertEquals(1080, BitmapFactory.decodeFile(first).width)
        cam.click(R.id.tv_agein_take_camera)
        assertTrue(shown(cam, R.id.previewView) && !shown(cam, R.id.ll_take) && !shown(cam, R.id.iv_take_image_show))
        idle(1100)
        val second = shoot(cam)
        cam.click(R.id.tv_take_camera_use)
        nextStarted()!!.run {
            assertEquals(QBPictureHcActivity::class.java.name, component!!.className)
            assertEquals(3, getIntExtra("type", 0))
            assertEquals(second, getStringExtra("imageUri"))
        }
        // Using the shot hands its path to QBPictureHcActivity with the same type and closes the
        // camera.
        assertTrue(cam.isFinishing)
    }

    @Test
    fun frontShotIsReworkedOnUseAndBackShotKeptAsTaken() {
        for (front in listOf(true, false)) {
            val cam = camera()
            if (!front) cam.click(R.id.tv_switch_camera)
            val shot = shoot(cam)
            // taken holds the bytes of the two-colour picture produced for the shot, read before
            // the shot is used.
            val taken = File(picture(File(shot), Color.RED, Color.BLUE)).readBytes()
            cam.click(R.id.tv_take_camera_use)
            assertEquals(shot, nextStarted()!!.getStringExtra("imageUri"))
            // A front shot's file is rewritten on use, so its bytes differ afterwards; a back
            // shot's file stays exactly as taken.
            assertEquals(!front, taken.contentEquals(File(shot).readBytes()))
        }
    }

    @Test
    fun usageDialogOnTheFirstTenOpensOnlyAnd111Closes() {
        // Starting from 9, this opening is the tenth and still shows the dialog. The next opening,
        // at 10, shows none and leaves the count at 10, so the same dialog remains the latest.
        SharedPreUtils.getInstance().setParam("comera_dialog_count", 9)
        camera()
        val tenth = dialog()
        assertTrue(tenth is QBTakeCameraUseDialog && tenth.isShowing)
        assertEquals(10, dialogCount())
        val cam = camera()
        assertSame(tenth, dialog())
        assertEquals(10, dialogCount())
        // Posting the string 111 on the default EventBus closes the camera screen.
        EventBus.getDefault().post("111")
        assertTrue(cam.isFinishing)
    }
}
