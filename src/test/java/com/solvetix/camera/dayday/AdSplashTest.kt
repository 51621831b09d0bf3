/*
 * These tests cover when SplashDialogActivity opens and when it closes itself. splashAt turns the
 * show flag on and makes the given luck id the only registered bean. preload loads a splash
 * through APAdManager and idles, and ready asks a fresh ATSplashAd for that id whether an ad is
 * ready. The shared flag and beans are reset after each test so the next one starts empty.
 */
package com.solvetix.camera.dayday

import android.app.Activity
import com.anythink.splashad.api.ATSplashAd
import com.talrevo.base.YSky
import com.talrevo.base.data.XBean
import com.talrevo.base.data.YDetailHelper
import com.talrevo.luck.activity.SplashDialogActivity
import com.talrevo.luck.ext.APAdManager
import com.talrevo.luck.listener.YResultCallBack
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class AdSplashTest : AppTest() {
    private val caller by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    private fun splashAt(luckId: String) {
        YSky.setYIsShow(true)
        YDetailHelper.beans.clear()
        YDetailHelper.beans += XBean(YSky.decode(""), luckId)
    }

    private fun preload(luckId: String) {
        APAdManager.getInstance().loadSplash(caller, luckId, object : YResultCallBack() {})
        idle()
    }

    private fun ready(luckId: String) = ATSplashAd(caller, luckId, null).isAdReady

    private fun screen() = Robolectric.buildActivity(SplashDialogActivity::class.java).setup().get()

    @After fun switchOff() {
        YSky.setYIsShow(false)
        YDetailHelper.beans.clear()
    }

    @Test
    fun readySplashOpensScreenThatShowsItAndClosesOnDismiss() {
        splashAt("splash15a")
        preload("splash15a")
        SplashDialogActivity.showSplashDialogActivity(caller)
        val intent = nextStarted()!!
        assertEquals(SplashDialogActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(SplashDialogActivity::class.java, intent).setup().get()
        // Showing uses up the preloaded ad: it is no longer ready, and the screen finishes after
        // the dismiss.
        assertFalse(ready("splash15a"))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun opensOnlyWithSwitchPositionAndReadyAd() {
        splashAt("splash15b")
        // Each call below lacks one condition: a ready ad, an activity, the show flag, or a bean.
        // None of them may start anything; only the last call, with all four, does.
        SplashDialogActivity.showSplashDialogActivity(caller)
        assertNull(nextStarted())
        preload("splash15b")
        SplashDialogActivity.showSplashDialogActivity(null)
        YSky.setYIsShow(false)
        SplashDialogActivity.showSplashDialogActivity(caller)
        splashAt("splash15b")
        YDetailHelper.beans.clear()
        SplashDialogActivity.showSplashDialogActivity(caller)
        assertNull(nextStarted())
        splashAt("splash15b")
        SplashDialogActivity.showSplashDialogActivity(caller)
        assertNotNull(nextStarted())
    }

    @Test
    fun screenLoadsWhenNotPreloadedAndClosesWithoutPosition() {
        splashAt("splash15c")
        // Without a preload the screen loads the splash itself, still finishes, and leaves nothing
        // ready.
        assertTrue(screen().isFinishing)
        assertFalse(ready("splash15c"))

        preload("splash15d")
        splashAt("splash15d")
        // With the flag off the screen stays open and the preloaded ad stays ready, so the flag
        // decides whether the screen uses the ad.
        YSky.setYIsShow(false)
        assertFalse(screen().isFinishing)
        assertTrue(ready("splash15d"))

        // A bean with an empty luck id gives the screen no position, so it finishes.
        splashAt("")
        assertTrue(screen().isFinishing)
    }
}
