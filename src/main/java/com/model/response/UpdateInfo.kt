package com.model.response

/**
 * A config entry from the backend: configValue is JSON, status 1 means it is published.
 */
class UpdateInfo(val configValue: String?, val status: Int)
