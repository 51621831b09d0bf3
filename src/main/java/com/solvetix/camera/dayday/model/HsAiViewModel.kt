/*
 * ViewModel holding an HsRepository but exposing no members of its own.
 */
package com.solvetix.camera.dayday.model

import com.solvetix.camera.dayday.model.base.BaseViewModel
import com.solvetix.camera.dayday.model.repository.HsRepository

class HsAiViewModel(
    private val hsRepository: HsRepository
) : BaseViewModel()
