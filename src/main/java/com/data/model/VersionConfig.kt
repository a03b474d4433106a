package com.data.model

/**
 * The version config entry (UpdateInfo.configValue).
 */
class VersionConfig(
    val versionId: String?,
    val versionBody: String?,
    val downloadUrl: String?,
    val mustUpdate: Boolean?
)
