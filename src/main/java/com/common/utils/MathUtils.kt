package com.common.utils

import java.math.BigDecimal
import java.math.RoundingMode

/** Exact decimal arithmetic for the figures shown to the user. */
object MathUtils {

    /**
     * Goes through toString, so 0.1 stays 0.1: div(1.0, 3.0, 2) is 0.33. A zero b throws.
     */
    fun div(a: Double, b: Double, scale: Int): Double =
        BigDecimal(a.toString()).divide(BigDecimal(b.toString()), scale, RoundingMode.HALF_UP).toDouble()

    fun sub(a: Double, b: Double): Double =
        BigDecimal(a.toString()).subtract(BigDecimal(b.toString())).toDouble()
}
