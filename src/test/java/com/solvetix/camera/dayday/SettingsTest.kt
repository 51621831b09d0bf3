/*
 * Tests SettingActivity: the version label, the "person_p" switch and the navigation to the about,
 * agreement and feedback screens. It also tests the update check, which shows QBNewVersionDialog,
 * downloads into nt/nt.apk and starts the installer, plus its failure path. Cancelling or revoking
 * the account must reset stored state and finish every activity after 3 s. isUpdata's version
 * comparison is checked last.
 */
package com.solvetix.camera.dayday

import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.TextView
import com.solvetix.camera.dayday.config.QBGlobalConfig
import com.solvetix.camera.dayday.mtdialog.QBDeleteDialog
import com.solvetix.camera.dayday.mtdialog.QBDeleteUserDialog
import com.solvetix.camera.dayday.mtdialog.QBNewVersionDialog
import com.solvetix.camera.dayday.mtui.mine.QBAboutUsActivity
import com.solvetix.camera.dayday.mtui.mine.QBFeedbackActivity
import com.solvetix.camera.dayday.mtui.mine.SettingActivity
import com.solvetix.camera.dayday.mtui.webview.WeActivity
import com.solvetix.camera.dayday.util.AppSizeUtils.isUpdata
import com.solvetix.camera.dayday.util.MmkvUtil
import com.solvetix.camera.dayday.util.SharedPreUtils
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

/** The settings screen. */
class SettingsTest : AppTest() {
    private fun open() = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

    /**
     * Takes the next started intent and asserts which class it targets.
     */
    private fun started(cls: Class<*>): Intent = nextStarted()!!.also { assertEquals(cls.name, it.component!!.className) }

    @Test
    fun settingsScreen() {
        val a = open()
        assertEquals("V 1.0.0", a.findViewById<TextView>(R.id.tv_version).text)
        a.click(R.id.cb_switch)
        assertTrue(MmkvUtil.getBoolean("person_p"))
        a.click(R.id.rl_about)
        started(QBAboutUsActivity::class.java)
        // Both agreements open WeActivity with their key as "url" and type 0.
        for ((id, key) in listOf(R.id.rl_ys to "privacy_agreement", R.id.rl_xy to "user_agreement")) {
            a.click(id)
            val web = started(WeActivity::class.java)
            assertEquals(key, web.getStringExtra("url"))
            assertEquals(0, web.getIntExtra("type", -1))
        }
        a.click(R.id.rl_fb)
        started(QBFeedbackActivity::class.java)
    }

    @Test
    fun updateCheckDownloadsAndInstalls() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        open().click(R.id.rl_update)
        // The check is asynchronous. The dialog shows "V" followed by the server's version.
        waitUntil { ShadowDialog.getLatestDialog() is QBNewVersionDialog }
        val d = dialog()
        assertEquals("V9.9.9", d.findViewById<TextView>(R.id.tv_new_version).text)
        d.click(R.id.bt_update)
        var install: Intent? = null
        waitUntil { nextStarted()?.also { install = it } != null }
        assertEquals(Intent.ACTION_VIEW, install!!.action)
        assertEquals("application/vnd.android.package-archive", install!!.type)
        assertTrue(install!!.data.toString().endsWith("/nt/nt.apk"))
        // The downloaded file must match the stubs apk byte for byte.
        assertArrayEquals(File("stubs/data/dayday.apk").readBytes(), app.filesDir.resolve("nt/nt.apk").readBytes())
    }

    @Test
    fun failedDownloadGivesTheButtonsBack() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // The dialog is built directly with a download that does not exist. After the failure, the
        // progress bar is hidden, the buttons return, and bt_noupdate dismisses the dialog.
        val d = QBNewVersionDialog(open(), "9.9.9", "", "https://app-api.xok.example/download/missing.apk", "false")
        d.show()
        d.click(R.id.bt_update)
        waitUntil { toast() == "下载失败，请稍后重试" }
        assertEquals(View.GONE, d.findViewById<View>(R.id.number_progress_bar).visibility)
        assertEquals(View.VISIBLE, d.findViewById<View>(R.id.ll_button).visibility)
        d.click(R.id.bt_noupdate)
        assertFalse(d.isShowing)
    }

    @Test
    fun cancelAndRevokeResetAndCloseAll() {
        // Cancelling takes two confirms, each on a new QBDeleteDialog, and revoking takes one
        // confirm; both must run the same reset.
        for (revoke in listOf(false, true)) {
            QBGlobalConfig.saveAgreement(true)
            MmkvUtil.set("person_p", true)
            SharedPreUtils.getInstance().setParam("k", "v")
            val other = Robolectric.buildActivity(QBAboutUsActivity::class.java).setup().get()
            val a = open()
            if (revoke) {
                a.click(R.id.rl_delete_user)
                (dialog() as QBDeleteUserDialog).click(R.id.tv_sure)
            } else {
                a.click(R.id.rl_delete)
                val first = dialog() as QBDeleteDialog
                first.click(R.id.tv_sure)
                val second = dialog() as QBDeleteDialog
                assertNotSame(first, second)
                second.click(R.id.tv_sure)
            }
            assertTrue(toast()!!.endsWith("3s后将自动退出应用"))
            // The exit fires at 3000 ms: nothing has finished at 2900 ms, and by 3000 ms both this
            // screen and the other activity have finished.
            idle(2900)
            assertFalse(a.isFinishing)
            idle(100)
            assertTrue(a.isFinishing && other.isFinishing)
            // The agreement flag, person_p and SharedPreUtils params must all be cleared.
            assertFalse(QBGlobalConfig.isAgree())
            assertFalse(MmkvUtil.getBoolean("person_p"))
            assertEquals("", SharedPreUtils.getInstance().getParam("k", ""))
        }
    }

    @Test
    fun isUpdataComparesDottedNumbers() {
        // The parts are compared as numbers, so 1.9.0 is older than 1.10.0. A missing part counts
        // as lower, so 1.2 is older than 1.2.1 but 1.2.1 is not older than 1.2. Equal versions
        // never count as an update.
        assertTrue(isUpdata("1.0.0", "9.9.9"))
        assertTrue(isUpdata("1.9.0", "1.10.0"))
        assertTrue(isUpdata("1.2", "1.2.1"))
        assertFalse(isUpdata("1.0.0", "1.0.0"))
        assertFalse(isUpdata("2.0.0", "1.9.9"))
        assertFalse(isUpdata("1.2.1", "1.2"))
    }
}
