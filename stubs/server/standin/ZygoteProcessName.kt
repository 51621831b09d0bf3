// Stand-in for Android's zygote naming the app's process (Process.setArgV0): on a phone
// /proc/self/cmdline reads the package name; here the JVM's argument area is overwritten with it
// before any test runs (registered as a surefire JUnit listener).
package standin

import java.io.File
import java.io.RandomAccessFile
import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/**
 * Overwrites the JVM's argument area with the package name, zero-padded, truncated to keep a final
 * zero.
 */
class ZygoteProcessName : RunListener() {
    override fun testRunStarted(description: Description?) {
        val stat = File("/proc/self/stat").readText()
        val fields = stat.substring(stat.lastIndexOf(')') + 2).split(" ")
        // arg_start and arg_end are fields 48 and 49 of /proc/<pid>/stat
        val start = fields[45].toLong()
        val end = fields[46].toLong()
        val name = "com.solvetix.camera.dayday".toByteArray()
        val area = ByteArray((end - start).toInt())
        name.copyInto(area, endIndex = minOf(name.size, area.size - 1))
        RandomAccessFile("/proc/self/mem", "rw").use { it.seek(start); it.write(area) }
    }
}
