/*
 * Tests QBImgEnhanceActivity, opened with "savePath" and "firstImage". Tapping fl_now and fl_txzq
 * sets type to 0 and 1. Saving prepends savePath to the "templates" list. With type 1 it also
 * issues a media-store insert, and with type 0 it does not. A null savePath fails with a toast and
 * stores nothing.
 */
package com.solvetix.camera.dayday

import android.content.Intent
import android.provider.MediaStore
import android.view.View
import com.solvetix.camera.dayday.mtdialog.QBQuitTipDialog
import com.solvetix.camera.dayday.mtui.camera.QBImgEnhanceActivity
import com.solvetix.camera.dayday.util.SharedPreUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The result screen. */
class ResultTest : AppTest() {
    /**
     * Each read rewrites a one-byte file, so the returned path always exists.
     */
    private val after get() = app.filesDir.resolve("after.png").apply { writeBytes(byteArrayOf(1)) }.path

    private fun open(save: String?) = Robolectric.buildActivity(
        QBImgEnhanceActivity::class.java,
        Intent(app, QBImgEnhanceActivity::class.java).putExtra("savePath", save).putExtra("firstImage", "/before.png")
    ).setup().get()

    private fun templates() = SharedPreUtils.getInstance().getDataList<String>("templates")

    @Test
    fun toggleSaveCompleteQuit() {
        val path = after
        val a = open(path)
        a.click(R.id.fl_now)
        assertEquals(0, a.type)
        a.click(R.id.fl_txzq)
        assertEquals(1, a.type)
        a.click(R.id.tv_save)
        // the request: API 35's media store refuses _data, which the screen catches and logs
        val insert = shadowOf(app.contentResolver).insertStatements.single()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.uri)
        assertEquals(path, insert.contentValues.getAsString(MediaStore.MediaColumns.DATA))
        assertEquals(listOf(path), templates())
        val complete = a.findViewById<View>(R.id.tv_complte_image_enhance_activity)
        // The complete button appears 2000 ms after saving: it is hidden at 1900 ms and visible by
        // 2000 ms, with the save row hidden.
        idle(1900)
        assertEquals(View.GONE, complete.visibility)
        idle(100)
        assertEquals(View.VISIBLE, complete.visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.rl_save).visibility)
        assertEquals("保存成功", toast())
        complete.performClick()
        assertTrue(a.isFinishing)

        val b = open(path)
        b.click(R.id.iv_close)
        val tip = dialog() as QBQuitTipDialog
        assertTrue(tip.isShowing && !b.isFinishing)
        // Closing asks through QBQuitTipDialog; only bt_quit finishes the screen and dismisses the
        // dialog.
        tip.click(R.id.bt_quit)
        assertTrue(b.isFinishing && !tip.isShowing)
    }

    @Test
    fun saveOrderAndBranches() {
        SharedPreUtils.getInstance().setDataList("templates", listOf("/a.png", "/b.png"))
        val path = after
        val a = open(path)
        a.click(R.id.fl_now)
        a.click(R.id.tv_save)
        // The new path goes before the existing entries, and type 0 inserts no media row.
        assertEquals(listOf(path, "/a.png", "/b.png"), templates())
        assertTrue(shadowOf(app.contentResolver).insertStatements.isEmpty())
        idle(2000)
        assertEquals("保存成功", toast())

        // A null savePath shows the failure toast and leaves the list at its 3 entries.
        open(null).click(R.id.tv_save)
        assertEquals("合成失败，请重试", toast())
        assertEquals(3, templates().size)
    }
}
