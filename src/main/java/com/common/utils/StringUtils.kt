/*
 * True for null or zero length; whitespace-only text counts as non-empty.
 */
package com.common.utils

object StringUtils {

    fun isEmpty(s: CharSequence?): Boolean = s == null || s.isEmpty()
}
