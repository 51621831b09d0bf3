/*
 * Tests the app's launch path under Robolectric. The launcher intent opens SplashActivity, whose
 * agreement dialog holds everything back until the user accepts. Accepting stores the agreement,
 * initialises UMConfigure with its key and, exactly 2000 ms later, starts MainActivity with
 * FLAG_ACTIVITY_CLEAR_TOP and finishes the splash; declining finishes the splash with nothing
 * started. Once the agreement is stored, a restarted application initialises analytics at once and
 * the splash skips the dialog. Every check reads the started-activity queue and the main looper
 * clock from AppTest, so tests advance time with idle before expecting a start.
 */
package com.solvetix.camera.dayday

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.widget.TextView
import com.solvetix.camera.dayday.app.QBMyApplication
import com.solvetix.camera.dayday.config.Constans
import com.solvetix.camera.dayday.config.QBGlobalConfig
import com.solvetix.camera.dayday.model.FeedbackViewModel
import com.solvetix.camera.dayday.model.HsAiViewModel
import com.solvetix.camera.dayday.model.MainViewModel
import com.solvetix.camera.dayday.mtui.home.MainActivity
import com.solvetix.camera.dayday.mtui.splash.AgreementDialog
import com.solvetix.camera.dayday.mtui.splash.SplashActivity
import com.solvetix.camera.dayday.mtui.webview.WebConfig
import com.solvetix.camera.dayday.util.MmkvUtil
import com.talrevo.base.yuts.YMmkvUtils
import com.umeng.commonsdk.UMConfigure
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

class StartTest : AppTest() {
    /**
     * setup() takes the activity through create, start and resume, so any dialog is already shown
     * when this returns; a null intent lets Robolectric build a default one.
     */
    private fun splash(intent: Intent? = null) = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()

    /**
     * Advances the clock by after ms, then takes the next start from the queue, which must exist
     * and target MainActivity; the bitwise and is nonzero only when FLAG_ACTIVITY_CLEAR_TOP is
     * set.
     */
    private fun opensMain(after: Long) {
        idle(after)
        val next = nextStarted()!!
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
    }

    /**
     * Sends a full press, down then up, as a real key does; the result of send is dropped.
     */
    private fun back(send: (KeyEvent) -> Boolean) =
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { send(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }

    @Test
    fun start() {
        // Resolved from the manifest's launcher entry, so this proves SplashActivity is the
        // declared entry point.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        assertTrue(app is QBMyApplication)
        splash(launch)
        // Each class must resolve from Koin's global context, so the application's start must have
        // registered all three.
        listOf(MainViewModel::class, FeedbackViewModel::class, HsAiViewModel::class).forEach {
            assertTrue(it.isInstance(GlobalContext.get().get<Any>(it)))
        }
        assertTrue(MmkvUtil.getString(Constans.PRIVACY)!!.startsWith("https://"))
        val shown = dialog()
        assertTrue(shown is AgreementDialog && shown.isShowing)
        // Both titles must appear together in one visible text of the dialog.
        assertTrue(texts(shown.window!!.decorView).any { "《隐私政策》" in it && "《用户服务协议》" in it })
    }

    @Test
    fun agreeSavesRegistersAndOpensMain() {
        // Cleared so the later check proves that agreeing, not earlier startup, initialised
        // UMConfigure.
        UMConfigure.sAppkey = ""
        val activity = splash()
        val shown = dialog()
        val tv = shown.findViewById<TextView>(R.id.tv_agreement)!!
        val text = tv.text as Spanned
        // Clicks every link span in text order; each click must start a web page whose URL and
        // type extras are read back as a pair.
        val pages = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }.map {
            it.onClick(tv)
            nextStarted()!!.run { getStringExtra(WebConfig.ARG_URL) to getIntExtra(WebConfig.ARG_TYPE, 0) }
        }
        assertEquals(listOf(Constans.PRIVACY to 1, Constans.USER to 1), pages)
        shown.click(R.id.tv_agree)
        assertTrue(QBGlobalConfig.isAgree())
        assertEquals("YOUR_UMENG_APP_KEY", UMConfigure.sAppkey)
        assertFalse(shown.isShowing)
        // Agreeing must also record a positive timestamp under this key.
        assertTrue(YMmkvUtils.getLong("bt_rigst_pop_first_time") > 0)
        // 1999 ms after agreeing nothing has started; one more ms, 2000 in all, must start
        // MainActivity, so the delay is exactly 2000 ms.
        idle(1999)
        assertNull(nextStarted())
        opensMain(1)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun cancelClosesAndBackCannotDismiss() {
        val declined = splash()
        dialog().click(R.id.tv_cancel)
        assertTrue(declined.isFinishing)
        // Even a full 2000 ms later nothing starts and no agreement is stored, which is why the
        // second splash shows the dialog again.
        idle(2000)
        assertNull(nextStarted())
        assertFalse(QBGlobalConfig.isAgree())
        val second = splash()
        val shown = dialog()
        // Back reaches the dialog but does not dismiss it; the splash activity finishes instead.
        back(shown::dispatchKeyEvent)
        assertTrue(shown.isShowing)
        assertTrue(second.isFinishing)
    }

    @Test
    fun analyticsAndNoDialogOnlyAfterAgreement() {
        // Restarting without an agreement must leave UMConfigure uninitialised, so the key stays
        // empty.
        UMConfigure.sAppkey = ""
        restart()
        assertEquals("", UMConfigure.sAppkey)
        // With the agreement stored, the same restart must initialise UMConfigure.
        QBGlobalConfig.saveAgreement(true)
        restart()
        assertEquals("YOUR_UMENG_APP_KEY", UMConfigure.sAppkey)
        val activity = splash()
        // ShadowDialog is read directly because dialog() cannot return null; no dialog may have
        // been shown.
        assertNull(ShadowDialog.getLatestDialog())
        // Back is ignored while the splash waits, and MainActivity still opens 2000 ms after
        // launch.
        back(activity::dispatchKeyEvent)
        assertFalse(activity.isFinishing)
        opensMain(2000)
    }

    /** The process starting again: QBMyApplication.onCreate with the stored agreement. */
    private fun restart() {
        // Koin is stopped first so onCreate can start it again, since Koin throws when started
        // while already running.
        stopKoin()
        (app as QBMyApplication).onCreate()
    }
}
