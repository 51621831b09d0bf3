/*
 * Tests the saved-pictures grid on the "me" tab of MainActivity, fed from the "templates" list in
 * SharedPreUtils. store writes that list before meTab builds the activity, so the tab reads it on
 * load. file writes a one-byte file so that its path exists. The tests cover opening a picture,
 * multi-select deletion behind a confirm dialog, the empty state, pull-to-refresh, and refusing a
 * delete with nothing chosen.
 */
package com.solvetix.camera.dayday

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.solvetix.camera.dayday.adapter.QBMinePictureAdapter
import com.solvetix.camera.dayday.mtdialog.QBMineDeleteDialog
import com.solvetix.camera.dayday.mtui.home.MainActivity
import com.solvetix.camera.dayday.mtui.mine.QBShowPicActivity
import com.solvetix.camera.dayday.util.SharedPreUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The saved pictures on the "me" tab. */
class MinePicturesTest : AppTest() {
    /**
     * This is nullable so that close() does nothing when a test never opened the tab.
     */
    private var main: ActivityController<MainActivity>? = null
    private lateinit var rv: RecyclerView

    /**
     * The activity is paused, stopped and destroyed in lifecycle order.
     */
    @After fun close() { main?.pause()?.stop()?.destroy() }

    private fun file(name: String) = app.filesDir.resolve(name).apply { writeBytes(byteArrayOf(1)) }.path

    private fun store(vararg paths: String) = SharedPreUtils.getInstance().setDataList("templates", paths.toList())

    private fun meTab(): MainActivity {
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val a = main!!.get()
        a.click(R.id.ll_three)
        // Gives the tab time to load the stored list and lay out its rows before rv is read.
        idle(100)
        rv = a.findViewById(R.id.rv_mine_fragment)
        return a
    }

    private fun shown() = (rv.adapter as QBMinePictureAdapter).data.map { it.picUrl }

    private fun tap(i: Int) {
        idle(100) // the next layout pass
        rv.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
    }

    @Test
    fun gridOpenDeleteRefresh() {
        val p1 = file("p1.png")
        val p2 = file("p2.png")
        store(p1, "/gone.png", p2)
        val a = meTab()
        // "/gone.png" has no file, so it is not shown, and the remaining paths keep their stored
        // order.
        assertEquals(listOf(p1, p2), shown())
        tap(0)
        val open = nextStarted()!!
        assertEquals(QBShowPicActivity::class.java.name, open.component!!.className)
        assertEquals(p1, open.getStringExtra("url"))

        a.click(R.id.tv_edit)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.rl_delete).visibility)
        // In edit mode a tap selects instead of opening, and two selections make the label count
        // 2.
        tap(0)
        tap(1)
        assertEquals("选择2张照片", a.findViewById<TextView>(R.id.tv_delete_number).text)
        a.click(R.id.tv_delete)
        (dialog() as QBMineDeleteDialog).click(R.id.tv_sure)
        idle(100)
        // Deletion removes only the chosen paths. The missing "/gone.png" stays stored although it
        // was never shown.
        assertEquals(listOf("/gone.png"), SharedPreUtils.getInstance().getDataList<String>("templates"))
        assertEquals(emptyList<String>(), shown())
        // With nothing left, the list holds only the empty-state text and the edit button is
        // hidden.
        assertEquals(listOf("暂无照片内容\n快去首页试用特色相机吧"), texts(rv))
        assertEquals(View.GONE, a.findViewById<View>(R.id.tv_edit).visibility)
        assertEquals("删除成功", toast())

        val p3 = file("p3.png")
        store(p3)
        val refresh = a.findViewById<SwipeRefreshLayout>(R.id.refresh)
        // onRefresh is reached through SwipeRefreshLayout's private mListener field, so a refresh
        // runs without a swipe gesture.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        refresh.isRefreshing = true
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The reload is delayed: at 1900 ms the list is still empty, and by 2000 ms it shows p3
        // and refreshing has stopped.
        idle(1900)
        assertEquals(emptyList<String>(), shown())
        idle(100)
        assertEquals(listOf(p3), shown())
        assertFalse(refresh.isRefreshing)
    }

    @Test
    fun deleteNeedsAChoice() {
        store(file("p1.png"))
        val a = meTab()
        a.click(R.id.tv_edit)
        tap(0)
        // Tapping the same item twice deselects it. Delete is then refused with a toast and no
        // dialog opens.
        tap(0)
        assertEquals("未选择照片", a.findViewById<TextView>(R.id.tv_delete_number).text)
        a.click(R.id.tv_delete)
        assertEquals("请先选择要删除的图片~", toast())
        assertNull(ShadowDialog.getLatestDialog())
    }
}
