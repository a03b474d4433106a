// Replaces RxPermissions' Permission (com.github.tbruyelle:rxpermissions, not served): one request's outcome.
package com.tbruyelle.rxpermissions2

class Permission(
    @JvmField val name: String,
    @JvmField val granted: Boolean,
    @JvmField val shouldShowRequestPermissionRationale: Boolean = false
)
