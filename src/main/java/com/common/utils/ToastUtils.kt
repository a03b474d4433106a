package com.common.utils

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.obmeren.app.MainApplication

/**
 * Toasts with the app context. Callbacks from worker threads are moved to the main thread first.
 */
object ToastUtils {

    /**
     * Bound to the main looper, so a toast can be requested from any thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    fun showShort(msg: CharSequence?) = show(msg, Toast.LENGTH_SHORT)

    fun showLong(msg: CharSequence?) = show(msg, Toast.LENGTH_LONG)

    private fun show(msg: CharSequence?, duration: Int) {
        // A null or empty message shows nothing.
        if (msg.isNullOrEmpty()) return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(MainApplication.CONTEXT, msg, duration).show()
        } else {
            handler.post { Toast.makeText(MainApplication.CONTEXT, msg, duration).show() }
        }
    }
}
