package com.content.model

/**
 * Payload of FileViewModel.data; nothing fills it yet.
 */
class FileData
