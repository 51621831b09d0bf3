/*
 * These tests check which URL WeActivity loads for an agreement key. With type 0 the page first
 * requests the protocol config, stores all four agreement URLs in MmkvUtil, and then loads the
 * requested one. With type 1 it loads the stored URL and asks the server only when none is stored.
 * StandInServer.requests logs each request, so the tests count config calls.
 */
package com.solvetix.camera.dayday

import android.app.Activity
import android.view.KeyEvent
import android.webkit.WebView
import com.solvetix.camera.dayday.config.Constans
import com.solvetix.camera.dayday.mtui.webview.WeActivity
import com.solvetix.camera.dayday.mtui.webview.WebConfig
import com.solvetix.camera.dayday.util.MmkvUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

class AgreementPageTest : AppTest() {
    private val config = "POST app-api.xok.example/gj_app/v1/protocol/config/getConfig.json"
    private val protocol = "https://app-api.xok.example/protocol/"

    private fun open(key: String, type: Int): WeActivity {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        WebConfig.showWeb(caller, key, "title", type)
        return Robolectric.buildActivity(WeActivity::class.java, nextStarted()).setup().get()
    }

    /**
     * Reads the URL from Robolectric's WebView shadow; it stays null until something loads, which
     * is what awaitLoaded waits for.
     */
    private fun WeActivity.loaded(): String? = shadowOf(findViewById<WebView>(R.id.webView)).lastLoadedUrl

    private fun WeActivity.awaitLoaded(): String {
        waitUntil { loaded() != null }
        return loaded()!!
    }

    @Test
    fun typeZeroRefreshesUrlsThenLoads() {
        MmkvUtil.set(Constans.PRIVACY, "https://old.example/privacy.html")
        val page = open(Constans.PRIVACY, 0)
        assertEquals(protocol + "privacy.html", page.awaitLoaded())
        assertTrue(config in StandInServer.requests)
        assertEquals(
            listOf("privacy", "user", "sdk_list", "detailed_list").map { "$protocol$it.html" },
            listOf(Constans.PRIVACY, Constans.USER, Constans.AGREEMENT_SDK_LIST, Constans.AGREEMENT_DETAILED_LIST).map { MmkvUtil.getString(it) }
        )
        page.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        // Pressing back on the page finishes the activity.
        assertTrue(page.isFinishing)
    }

    @Test
    fun typeOneUsesStoredUrlElseAsksAndUnknownKeyErrors() {
        MmkvUtil.set(Constans.USER, "https://stored.example/user.html")
        // Config requests are counted first, so the assertions measure only the calls made by this
        // test.
        val asked = StandInServer.requests.count { it == config }
        assertEquals("https://stored.example/user.html", open(Constans.USER, 1).loaded())
        assertEquals(asked, StandInServer.requests.count { it == config })
        assertEquals(protocol + "sdk_list.html", open(Constans.AGREEMENT_SDK_LIST, 1).awaitLoaded())
        assertEquals(asked + 1, StandInServer.requests.count { it == config })
        // An unknown key with type 0 falls back to an error page, while with type 1 it loads
        // nothing at all.
        assertEquals("https://error/", open("unknown_agreement", 0).awaitLoaded())
        assertNull(open("unknown_agreement", 1).loaded())
    }
}
