/*
 * Tests QBSelectPictureActivity, which lists gallery images from the media store with a single
 * selection. It passes the chosen path and its type to the effect screen, and it inserts a photo
 * taken with QBTakeCamActivity. gallery returns the row list behind MediaImages, so a test can add
 * rows before building the picker and can check the rows the app inserts. choose taps a row's
 * choose icon, and count reads the selection label.
 */
package com.solvetix.camera.dayday

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solvetix.camera.dayday.mtui.camera.QBPictureHcActivity
import com.solvetix.camera.dayday.mtui.camera.QBSelectPictureActivity
import com.solvetix.camera.dayday.mtui.camera.QBTakeCamActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The picture picker. */
class PickerTest : AppTest() {
    private fun picker() = Robolectric.buildActivity(QBSelectPictureActivity::class.java,
        Intent(app, QBSelectPictureActivity::class.java).putExtra("type", 4)
    ).setup().get().also { idle() }

    private fun file(name: String) = picture(File(app.filesDir, name), Color.RED)

    private fun QBSelectPictureActivity.urls() = choosePictureAdapter!!.data.map { it.url }

    /**
     * Idling first lets the RecyclerView lay out, so position i has a view holder.
     */
    private fun QBSelectPictureActivity.choose(i: Int) = idle(20).let {
        findViewById<RecyclerView>(R.id.rv).findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(R.id.iv_choose_pic).performClick()
    }

    private fun QBSelectPictureActivity.count() = findViewById<TextView>(R.id.tv_choose_number).text.toString()

    @Test
    fun listsGalleryPicturesAndOpensTheChosenOne() {
        grantAll()
        val (a, b, c) = listOf("a.jpg", "b.PNG", "c.bmp").map(::file)
        val rows = gallery()
        assertEquals(emptyList<String>(), picker().urls())
        // Rows are added as a, d.gif, b, gone.jpeg, c, and the list shows c, b, a. Rows come in
        // reverse order, the GIF and the missing file are left out, and b.PNG matches regardless
        // of case.
        rows.addAll(listOf(a, file("d.gif"), b, File(app.filesDir, "gone.jpeg").path, c))
        val picker = picker()
        assertEquals(listOf(c, b, a), picker.urls())
        val media = app.contentResolver.acquireContentProviderClient(MediaStore.AUTHORITY)!!.localContentProvider as MediaImages
        // Two pickers made two queries, and both cursors must be closed.
        assertTrue(media.cursors.size == 2 && media.cursors.all { it.isClosed })
        picker.choose(0)
        assertEquals("已选择1项", picker.count())
        // Choosing the same row again deselects it. Choosing row 2 and then row 1 leaves only row
        // 1, which is b, selected.
        picker.choose(0)
        assertEquals("未选择照片", picker.count())
        picker.choose(2)
        picker.choose(1)
        assertEquals("已选择1项", picker.count())
        // Confirming forwards the picker's type 4 and the chosen path, then finishes the picker.
        picker.click(R.id.tv_sure)
        nextStarted()!!.run {
            assertEquals(QBPictureHcActivity::class.java.name, component!!.className)
            assertEquals(4, getIntExtra("type", 0))
            assertEquals(b, getStringExtra("imageUri"))
        }
        assertTrue(picker.isFinishing)
    }

    @Test
    fun takenPhotoIsInsertedAndListedFirst() {
        grantAll()
        val a = file("a.jpg")
        val rows = gallery(a)
        val picker = picker()
        picker.choose(0)
        // The camera opens for a result with isTake false, so it returns the shot instead of
        // starting the effect screen.
        picker.click(R.id.iv_take_photo)
        val request = shadowOf(picker).nextStartedActivityForResult
        assertEquals(QBTakeCamActivity::class.java.name, request.intent.component!!.className)
        assertFalse(request.intent.getBooleanExtra("isTake", true))
        val controller = Robolectric.buildActivity(QBTakeCamActivity::class.java, request.intent).setup()
        val cam = controller.get()
        idle()
        cam.click(R.id.iv_take_picture)
        waitUntil { cam.savedUri != null }
        idle()
        cam.click(R.id.tv_take_camera_use)
        assertTrue(cam.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(cam).resultCode)
        val shot = shadowOf(cam).resultIntent.getStringExtra("imageUri")!!
        controller.destroy()
        // Receiving the result clears the selection and appends the shot to the media rows after
        // a.
        shadowOf(picker).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(cam).resultIntent)
        assertEquals("未选择照片", picker.count())
        assertEquals(listOf(a, shot), rows)
        // The list refreshes later; after 1000 ms the shot is listed first.
        idle(1000)
        assertEquals(listOf(shot, a), picker.urls())
    }
}
