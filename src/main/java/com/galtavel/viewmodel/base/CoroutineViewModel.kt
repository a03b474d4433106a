package com.galtavel.viewmodel.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Base of the view models that work in coroutines. launchUI starts its block at once on the main
 * thread (Main.immediate), so LiveData a block swaps in is in place when the call returns and
 * callers can observe it right after the call.
 */
open class CoroutineViewModel : ViewModel() {

    /**
     * Jobs belong to viewModelScope, so they are cancelled when the view model is cleared, and no
     * LiveData is set after that.
     */
    fun launchUI(block: suspend CoroutineScope.() -> Unit): Job =
        viewModelScope.launch(Dispatchers.Main.immediate) { block() }
}
