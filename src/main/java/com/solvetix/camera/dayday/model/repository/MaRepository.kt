/*
 * Passes an update-status request straight to the data source and returns its success-or-error
 * result.
 */
package com.solvetix.camera.dayday.model.repository

import com.solvetix.camera.dayday.bean.QBCommonResultData
import com.solvetix.camera.dayday.bean.QBUpdateBean
import com.solvetix.camera.dayday.bean.QBUpdateRequest
import com.solvetix.camera.dayday.model.repository.datasource.DataSource

class MaRepository(
    private val mainDatasource: DataSource
) {
    /**
     * Adds no caching, so each call reaches the data source, which issues a new request.
     */
    suspend fun getUpdate(body: QBUpdateRequest): QBCommonResultData<QBUpdateBean> = mainDatasource.getUpdateStatu(body)
}
