/*
 * Checks MainActivity in one pass: tab switching, the token fetched at start and the double-back
 * exit. tabs collects the fragments in fl_container, and shown keeps the visible ones.
 */
package com.solvetix.camera.dayday

import com.solvetix.camera.dayday.config.Constans
import com.solvetix.camera.dayday.mtui.home.HomeFragment
import com.solvetix.camera.dayday.mtui.home.MainActivity
import com.solvetix.camera.dayday.mtui.mine.MeFragment
import com.solvetix.camera.dayday.util.MmkvUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import standin.StandInServer

class MainScreenTest : AppTest() {
    @Test
    fun mainScreen() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        val tabs = { main.supportFragmentManager.fragments.filter { it.id == R.id.fl_container } }
        fun shown() = tabs().filter { !it.isHidden }.map { it.javaClass }
        fun tab(id: Int) = main.click(id).also { idle() }
        idle()
        assertEquals(listOf(HomeFragment::class.java), shown())
        tab(R.id.ll_three)
        assertEquals(listOf(MeFragment::class.java), shown())
        tab(R.id.ll_two)
        assertEquals(listOf(HomeFragment::class.java), shown())
        tab(R.id.ll_three)
        assertEquals(listOf(MeFragment::class.java), shown())
        // Two fragments after four switches mean that each tab's fragment is created once and
        // afterwards only shown or hidden.
        assertEquals(2, tabs().size)
        // The token arrives asynchronously, and StandInServer must map it back to the configured
        // key.
        waitUntil { MmkvUtil.getString(Constans.TOKEN) != null }
        assertEquals("YOUR_BD_API_KEY", StandInServer.tokens[MmkvUtil.getString(Constans.TOKEN)])
        // The first back press only toasts. The second one finishes the activity.
        main.onBackPressed()
        assertEquals("请再按一次退出程序", toast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
        controller.destroy()
    }
}
