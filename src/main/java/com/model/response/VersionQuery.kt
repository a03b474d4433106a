package com.model.response

/**
 * Asks the backend for one config entry (configKey) of an app and channel.
 */
class VersionQuery {
    var appSource: String? = null
    var channelName: String? = null
    var configKey: String? = null
}
