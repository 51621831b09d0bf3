/*
 * Holds a data source reference and exposes no operations.
 */
package com.solvetix.camera.dayday.model.repository

import com.solvetix.camera.dayday.model.repository.datasource.DataSource

class SplRepository(
    private val splashDataSource: DataSource
) {
}
