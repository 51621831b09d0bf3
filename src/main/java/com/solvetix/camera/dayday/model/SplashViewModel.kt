/*
 * ViewModel holding an SplRepository but exposing no members of its own.
 */
package com.solvetix.camera.dayday.model

import com.solvetix.camera.dayday.model.base.BaseViewModel
import com.solvetix.camera.dayday.model.repository.SplRepository

class SplashViewModel(private val wmSplashRepository: SplRepository) : BaseViewModel()
