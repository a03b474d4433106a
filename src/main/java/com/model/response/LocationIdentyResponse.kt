package com.model.response

import java.io.Serializable

/**
 * Landmark recognition.
 */
class LocationIdentyResponse(val result: LocationIdentyResult?) : Serializable

class LocationIdentyResult : Serializable {
    var landmark: String = ""
}
