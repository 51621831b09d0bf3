/*
 * Base class for the app's view models; its one helper launches work in viewModelScope, so
 * subclasses need no scope of their own.
 */
package com.solvetix.camera.dayday.model.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {
    /**
     * Runs block on the main thread in viewModelScope, cancelled when the view model is cleared.
     */
    fun launchUI(block: suspend CoroutineScope.() -> Unit) = viewModelScope.launch { block() }
}
