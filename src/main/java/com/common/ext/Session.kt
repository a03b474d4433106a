package com.common.ext

// isLogin() reads these. The app has no sign-in screen, so nobody is ever logged in.

var loginState: Boolean = false

object SessionManager {

    /**
     * Always false, so no session cookie is ever reported.
     */
    fun hasCookie(): Boolean = false
}
