package com.common.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Formats in the device's default locale and time zone, to the minute.
 */
object DateUtils {

    /** The time suffix of a new document's title, e.g. "2026-12-12 09:05". */
    fun convertMsToDate1(ms: Long): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(ms))
}
