package com.common.utils

import android.os.SystemClock
import android.view.View

/**
 * Click listeners that drop a second tap on the same view within 500 ms.
 */
object ClickUtils {

    private const val INTERVAL = 500L
    /**
     * View tag key; the last accepted tap time is stored on each view, so views are throttled
     * separately.
     */
    private const val TAG_LAST_CLICK = 1123462147

    interface OnEvent {
        fun onEventClick()
    }

    fun doubleClick(view: View, event: OnEvent) {
        view.setOnClickListener {
            // uptimeMillis is not moved by clock changes, so setting the time cannot block taps.
            val now = SystemClock.uptimeMillis()
            val last = it.getTag(TAG_LAST_CLICK) as Long?
            if (last == null || now - last >= INTERVAL) {
                it.setTag(TAG_LAST_CLICK, now)
                event.onEventClick()
            }
        }
    }
}
