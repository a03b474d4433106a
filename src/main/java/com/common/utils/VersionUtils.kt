package com.common.utils

object VersionUtils {

    /** True when the remote version ("1.2.10") is newer than the local one ("1.2.9"). */
    fun isUpdata(local: String, remote: String): Boolean {
        // Missing or non-numeric parts count as 0, so "1.2" equals "1.2.0".
        val l = local.split(".").map { it.trim().toIntOrNull() ?: 0 }
        val r = remote.split(".").map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(l.size, r.size)) {
            val a = l.getOrElse(i) { 0 }
            val b = r.getOrElse(i) { 0 }
            if (a != b) return b > a
        }
        return false
    }
}
