/*
 * Shares the Robolectric setup of the app's tests: every subclass runs with the manifest's
 * application, StandInServer runs once per test class, and after each test the process-wide state
 * that would leak into the next one is reset. Tests drive time through the main looper with idle
 * and waitUntil, read activity starts, dialogs and toasts from the shadows, and build fixtures
 * with gallery and picture. Calls turns any listener interface into a recorder so tests can
 * compare the exact order of callbacks, and MediaImages answers MediaStore image queries from a
 * plain list.
 */
package com.solvetix.camera.dayday

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jljz.ok.XokUtils
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.fail
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import java.lang.reflect.Proxy
import java.io.File
import java.time.Duration

/** Base of the app's tests: the manifest's QBMyApplication, the stand-in servers, shared checks. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        @JvmStatic @BeforeClass fun startServers() = StandInServer.start()
        @JvmStatic @AfterClass fun stopServers() = StandInServer.shutdown()
    }

    val app get() = RuntimeEnvironment.getApplication()

    /**
     * Koin's global context and the XokUtils fields are static and survive into the next test in
     * this JVM; stopping Koin lets the next application start it again, and config and baseUrl
     * return to the values each test expects at start.
     */
    @After fun resetProcess() {
        stopKoin()
        XokUtils.config = null
        XokUtils.baseUrl = "xok.example"
    }

    /**
     * Advances the main looper's clock by ms and runs every task due by then; with 0 it runs only
     * what is due now.
     */
    fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Runs the main looper until [done] holds (work on other threads, the servers). */
    fun waitUntil(done: () -> Boolean) {
        // Polls at most 400 times with 50 ms sleeps, about 20 s of real time; each round first
        // runs the main looper so callbacks posted from other threads arrive before done is
        // checked.
        repeat(400) {
            idle()
            if (done()) return
            Thread.sleep(50)
        }
        fail("timed out")
    }

    /**
     * Grants on the shadow application, so the camera and storage permission checks pass in every
     * activity.
     */
    fun grantAll() = shadowOf(app).grantPermissions(
        Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * Removes and returns the oldest activity start not yet read, or null, so each start can be
     * read only once.
     */
    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    /**
     * getLatestDialog gives null when nothing was shown, and the non-null return type makes this
     * throw then.
     */
    fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /**
     * A missing id throws a NullPointerException; the result tells whether a click listener ran.
     */
    fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    fun Dialog.click(id: Int) = findViewById<View>(id).performClick()

    /** The visible texts under [view], in layout order. */
    fun texts(view: View): List<String> = when {
        // Walks depth first in child order; an INVISIBLE or GONE view hides its whole subtree,
        // blank texts are dropped, and buttons count because they are TextViews.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The device's MediaStore images (_data column): holds [paths], takes inserts; returns the rows. */
    fun gallery(vararg paths: String): MutableList<String> =
        Robolectric.setupContentProvider(MediaImages::class.java, MediaStore.AUTHORITY).rows.apply { addAll(paths) }

    /** Writes a 40x20 PNG whose left and right halves are [left] and [right]; returns its path. */
    fun picture(file: File, left: Int, right: Int = left): String {
        val image = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888)
        // Pixels with x below 20 get left, the rest right, so the default right gives one solid
        // colour; PNG is lossless, so the quality of 100 has no effect.
        for (x in 0 until 40) for (y in 0 until 20) image.setPixel(x, y, if (x < 20) left else right)
        file.outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.path
    }
}

/** Listeners of any interface that record each call in order: (method name, arguments). */
class Calls : ArrayList<Pair<String, List<Any?>>>() {
    /**
     * Method names in call order.
     */
    val names get() = map { it.first }

    /**
     * Argument i of the first call named name; throws NoSuchElementException if there was none.
     */
    fun arg(name: String, i: Int = 0) = first { it.first == name }.second[i]

    /**
     * equals, hashCode and toString are answered by this list and not logged; every other method
     * appends its name and arguments and returns null, so it fits listener methods that return
     * nothing. a is null for methods without arguments, hence orEmpty.
     */
    fun <T> of(type: Class<T>): T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, a ->
        if (m.declaringClass == Any::class.java) m.invoke(this, *a.orEmpty()) else add(m.name to a.orEmpty().toList()).let { null }
    })
}

/**
 * Every cursor handed out is kept in cursors.
 */
class MediaImages : ContentProvider() {
    val rows = mutableListOf<String>()
    val cursors = mutableListOf<MatrixCursor>()
    override fun onCreate() = true
    /**
     * Ignores projection, selection and sort order: a query always returns all rows under the
     * single DATA column.
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { rows.forEach { addRow(arrayOf(it)) }; cursors += this }
    /**
     * Appends the DATA value and returns the given uri; null values throw.
     */
    override fun insert(uri: Uri, values: ContentValues?) = uri.also { rows += values!!.getAsString(MediaStore.Images.Media.DATA) }
    override fun getType(uri: Uri): String? = null
    /**
     * delete and update change nothing and report 0 rows.
     */
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}
