package com.model.response

import java.io.Serializable

/**
 * Stretched-image restore: image is the restored picture, Base64.
 */
class StretchRestoreResponse(val image: String?) : Serializable
