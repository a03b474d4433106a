package com.common.utils

import android.content.Context

/**
 * Checks only the first preferred locale's country.
 */
object RegionUtils {

    /** True when the device is set to mainland China. */
    fun isInRegion(context: Context): Boolean =
        context.resources.configuration.locales[0].country.equals("CN", ignoreCase = true)
}
