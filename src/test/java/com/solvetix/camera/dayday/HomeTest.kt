/*
 * Tests the home screen, MainActivity. Each entry, or each posted event, opens
 * QBUseSpecialEffectDialog with its own type. Unlocking or trying from that popup starts
 * QBTakeCamActivity with the same type. A refused camera permission shows a tip dialog that leads
 * either to app settings or to a new request. main is built lazily so that a test can grant
 * permissions or store unlock times first, and the @After method destroys the controller. answer
 * replays the system's response to the pending permission request.
 */
package com.solvetix.camera.dayday

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.solvetix.camera.dayday.bean.SwichEvent
import com.solvetix.camera.dayday.bean.SwichEvent2
import com.solvetix.camera.dayday.bean.SwichEvent3
import com.solvetix.camera.dayday.mtdialog.QBPermissionsTipDialogD
import com.solvetix.camera.dayday.mtdialog.QBUseSpecialEffectDialog
import com.solvetix.camera.dayday.mtui.camera.QBTakeCamActivity
import com.solvetix.camera.dayday.mtui.home.MainActivity
import com.solvetix.camera.dayday.mtui.mine.SettingActivity
import com.solvetix.camera.dayday.util.MmkvUtil
import com.solvetix.camera.dayday.util.SharedPreUtils
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The home entries, their effect popup, the permission check and its refusal. */
class HomeTest : AppTest() {
    private val controller = Robolectric.buildActivity(MainActivity::class.java)
    /**
     * The activity is created only on first use, so grantAll and MmkvUtil writes made earlier in a
     * test apply to onCreate. The idle call lets posted startup work run.
     */
    private val main by lazy { controller.setup().get().also { idle() } }

    @After fun destroy() { controller.destroy() }

    /**
     * Returns the latest dialog, and fails unless it is the effect popup and is showing.
     */
    private fun popup() = (dialog() as QBUseSpecialEffectDialog).also { assertTrue(it.isShowing) }

    private fun assertCamera(type: Int) = nextStarted()!!.run {
        assertEquals(QBTakeCamActivity::class.java.name, component!!.className)
        assertEquals(type, getIntExtra("type", 0))
        assertTrue(getBooleanExtra("isTake", false))
    }

    /** Answers the pending permission request as the system does (which also lets the activity ask again). */
    private fun answer(result: Int) = shadowOf(main).run {
        // The result is delivered under the framework's "@android:requestPermissions:" key, so the
        // activity's permission callback runs as for a real request. Every requested name gets the
        // same result.
        val names = lastRequestedPermission.requestedPermissions
        internalCallDispatchActivityResult("@android:requestPermissions:", lastRequestedPermission.requestCode, Activity.RESULT_OK,
            Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(names.size) { result }))
        idle()
    }

    @Test
    fun entriesAndEventsOpenTheirEffectThenTheCamera() {
        grantAll()
        assertEquals(5, main.findViewById<ViewPager>(R.id.banner).adapter!!.count)
        val entries = listOf(R.id.rl_fgzh, R.id.rl_rwmh, R.id.rl_hbss, R.id.iv_bqxj, R.id.iv_rxbl, R.id.iv_yjkt, R.id.iv_znbm, R.id.tv_importPic)
        // Entries pair with types in order; for example, rl_hbss is 3 and iv_znbm is 10. Each
        // popup is dismissed so that the next dialog() returns the new one.
        entries.zip(listOf(1, 2, 3, 6, 7, 8, 10, 11)).forEach { (id, type) ->
            main.click(id)
            assertEquals(type, popup().ttype)
            popup().dismiss()
        }
        // Events posted on the default EventBus open the same popup; for example, SwichEvent2
        // gives type 8.
        listOf(SwichEvent() to 2, SwichEvent2() to 8, SwichEvent3() to 10).forEach { (event, type) ->
            EventBus.getDefault().post(event)
            assertEquals(type, popup().ttype)
            popup().dismiss()
        }
        main.click(R.id.rl_hbss)
        // Both the unlock button and the try button start the camera with the popup's type.
        popup().click(R.id.ll_unlock_home_popup)
        assertCamera(3)
        main.click(R.id.iv_yjkt)
        popup().click(R.id.tv_try_home_popup)
        assertCamera(8)
        main.click(R.id.iv_home_more)
        assertEquals(SettingActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun refusedPermissionAsksAgainOrOpensAppSettings() {
        main.click(R.id.rl_fgzh)
        popup().click(R.id.ll_unlock_home_popup)
        // No permission was granted, so the request is denied. With no rationale allowed, the
        // tip's confirm opens this package's app-details settings.
        answer(PackageManager.PERMISSION_DENIED)
        val tip = dialog() as QBPermissionsTipDialogD
        tip.click(R.id.tv_sure)
        nextStarted()!!.run {
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, action)
            assertEquals("package:" + app.packageName, dataString)
        }
        // With a rationale allowed for CAMERA, the tip's confirm asks again instead of opening
        // settings: there is a new request object and a request-permissions intent.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        main.click(R.id.rl_rwmh)
        popup().click(R.id.ll_unlock_home_popup)
        val asked = shadowOf(main).lastRequestedPermission
        answer(PackageManager.PERMISSION_DENIED)
        assertTrue(tip.isShowing)
        tip.click(R.id.tv_sure)
        assertNotSame(asked, shadowOf(main).lastRequestedPermission)
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted()!!.action)
        // Once the permission is granted, the flow continues to the camera with rl_rwmh's type 2.
        grantAll()
        answer(PackageManager.PERMISSION_GRANTED)
        assertCamera(2)
    }

    @Test
    fun unlockedTodaySkipsThePopupAndTheTryIsOfferedOnce() {
        grantAll()
        // An unlock stamped now skips the popup for type 7. One stamped 86,400,000 ms earlier no
        // longer counts, so type 6 still shows the popup.
        MmkvUtil.set("home_func_unlock_7", System.currentTimeMillis())
        MmkvUtil.set("home_func_unlock_6", System.currentTimeMillis() - 86_400_000)
        main.click(R.id.iv_rxbl)
        assertCamera(7)
        assertNull(ShadowDialog.getLatestDialog())
        main.click(R.id.iv_bqxj)
        val first = popup()
        assertEquals(6, first.ttype)
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.tv_try_home_popup).visibility)
        first.click(R.id.tv_try_home_popup)
        assertCamera(6)
        // Using the try once stores tryCount 1, after which the try button is hidden for every
        // entry.
        assertEquals(1, SharedPreUtils.getInstance().getParam("tryCount", 0))
        main.click(R.id.rl_fgzh)
        assertEquals(View.GONE, popup().findViewById<View>(R.id.tv_try_home_popup).visibility)
    }
}
