package com.solvetix.camera.dayday

import com.solvetix.camera.dayday.mtui.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @Test
    fun starts() {
        val a = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        println("ACTIVITY " + a + " dialog=" + ShadowDialog.getLatestDialog())
    }
}
