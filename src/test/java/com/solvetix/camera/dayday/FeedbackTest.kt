/*
 * Exercises QBFeedbackActivity: copying the support contact, choosing a feedback type and
 * submitting. The sent payload is read back from StandInServer.feedback. submit fills both fields,
 * taps commit and returns the latest toast, which the validation test reads as the rejection
 * reason.
 */
package com.solvetix.camera.dayday

import android.content.ClipboardManager
import android.widget.EditText
import com.solvetix.camera.dayday.mtui.mine.QBFeedbackActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import standin.StandInServer

/** The feedback screen. */
class FeedbackTest : AppTest() {
    private fun open() = Robolectric.buildActivity(QBFeedbackActivity::class.java).setup().get()

    private fun QBFeedbackActivity.submit(content: String, phone: String): String? {
        findViewById<EditText>(R.id.et_idea).setText(content)
        findViewById<EditText>(R.id.et_phone).setText(phone)
        click(R.id.tv_commit)
        return toast()
    }

    @Test
    fun contactCopyAndSubmit() {
        val a = open()
        a.click(R.id.tv_lxkf)
        dialog().click(R.id.tv_copy)
        // The copy button in the contact dialog must place the contact number on the system
        // clipboard.
        val clip = app.getSystemService(ClipboardManager::class.java).primaryClip!!
        assertEquals("1234567890", clip.getItemAt(0).text)

        a.click(R.id.rb_gz)
        assertEquals(3, a.feedbackType)
        // The surrounding spaces are trimmed before sending, as the stored content shows.
        a.submit(" 拍照很好用 ", "13812345678")
        waitUntil { a.isFinishing }
        val sent = StandInServer.feedback.single()
        assertEquals("拍照很好用", sent.content)
        assertEquals("13812345678", sent.contactInformation)
        assertEquals(3, sent.feedbackType)
        assertEquals("已收到您的反馈(类型 3)：拍照很好用", toast())
    }

    @Test
    fun phoneThenContentChecks() {
        val a = open()
        val phone = "请输入正确的手机号码"
        // The phone is checked before the content. An empty content with a number starting "12"
        // still gets the phone error, and so does a 10-digit number. Whitespace-only content with
        // a valid number gets the empty-content error.
        assertEquals(phone, a.submit("", "12812345678"))
        assertEquals(phone, a.submit("x", "1381234567"))
        assertEquals("反馈内容或者联系人不能为空", a.submit(" \n ", "13812345678"))
    }
}
