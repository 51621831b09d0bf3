/*
 * Tests the network layer through DataSource and QBRetrofitClient against StandInServer. Setting
 * XokUtils.baseUrl to an unknown host forces a retry on the backup domain named by the
 * "xok.backupUrl" system property. DataSource wraps outcomes in Success or Error, and
 * QBCommonResult.apiData turns non-200 codes into QBApiException.
 */
package com.solvetix.camera.dayday

import com.jljz.ok.XokUtils
import com.solvetix.camera.dayday.bean.Feedback
import com.solvetix.camera.dayday.bean.QBCommonResultData.Error
import com.solvetix.camera.dayday.bean.QBCommonResultData.Success
import com.solvetix.camera.dayday.bean.QBUpdateRequest
import com.solvetix.camera.dayday.config.Constans
import com.solvetix.camera.dayday.model.repository.datasource.DataSource
import com.solvetix.camera.dayday.net.NEW_URL
import com.solvetix.camera.dayday.net.QBApiException
import com.solvetix.camera.dayday.net.QBCommonResult
import com.solvetix.camera.dayday.net.QBRetrofitClient
import java.io.IOException
import java.net.UnknownHostException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.StandInServer

class NetworkTest : AppTest() {
    /**
     * Every field except the content is fixed, so each test varies only the text.
     */
    private fun feedback(text: String) = Feedback().apply {
        appSource = Constans.APP_SOURCE
        content = text
        contactInformation = "13800000000"
        feedbackType = 1
    }

    @Test
    fun unknownHostRetriesOnBackupDomainWithCommonHeaders() = runBlocking<Unit> {
        // The unknown host makes the request retry on the backup domain; the recorded request
        // keeps the same path.
        XokUtils.baseUrl = "xok-gone.example"
        val result = DataSource().feedback(feedback("好用"))
        assertTrue((result as Success).data.contains("好用"))
        assertEquals("POST app-api.xok-backup.example/gj_app/v1/feedback/add.json", StandInServer.requests.last())
        assertEquals("好用", StandInServer.feedback.last().content)
        // the server answers only the protocols of the reqAppSource header
        val protocols = QBRetrofitClient(NEW_URL).service.getAgreementConfig().data
        assertEquals(listOf(1, 2, 7, 8), protocols.map { it.protocolType })
    }

    @Test
    fun dataSourceMapsCodesAndFailures() = runBlocking<Unit> {
        val source = DataSource()
        // A known key succeeds. An unknown key yields an IOException naming the key, and empty
        // feedback content yields one starting "Failed to get feedback".
        val update = source.getUpdateStatu(QBUpdateRequest().apply { configKey = "version_message_info" })
        assertEquals(1, (update as Success).data.status)
        val missing = (source.getUpdateStatu(QBUpdateRequest().apply { configKey = "none" }) as Error).exception
        assertTrue(missing is IOException && "no config for key none" in missing.message!!)
        val refused = (source.feedback(feedback("")) as Error).exception
        assertTrue(refused is IOException && refused.message!!.startsWith("Failed to get feedback"))
        // The property is saved and restored in finally so that later tests keep their backup
        // domain. With both hosts unknown, the UnknownHostException comes back as an Error rather
        // than being thrown.
        val backup = System.getProperty("xok.backupUrl")
        System.setProperty("xok.backupUrl", "xok-gone-too.example")
        try {
            XokUtils.baseUrl = "xok-gone.example"
            assertTrue((source.feedback(feedback("好用")) as Error).exception is UnknownHostException)
        } finally {
            if (backup == null) System.clearProperty("xok.backupUrl") else System.setProperty("xok.backupUrl", backup)
        }
    }

    @Test
    fun apiDataReturnsDataOnlyForCode200() {
        // Only code 200 returns the data; any other code is thrown with its code and message.
        assertEquals("x", QBCommonResult(200, "ok", "x").apiData())
        val e = assertThrows(QBApiException::class.java) { QBCommonResult(404, "no config", "x").apiData() }
        assertEquals(404 to "no config", e.code to e.message)
    }
}
