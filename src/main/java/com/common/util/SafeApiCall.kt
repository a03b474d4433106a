package com.common.util

import com.obmeren.base.result.Outcome
import java.io.IOException

/**
 * Runs an API call and turns any failure (no network, a bad answer) into Outcome.Error.
 */
suspend fun <T : Any> safeApiCall(call: suspend () -> Outcome<T>): Outcome<T> =
    try {
        // Any exception, not only IOException, becomes Outcome.Error with its message and cause.
        call()
    } catch (e: Exception) {
        Outcome.Error(IOException(e.message, e))
    }
