package com.model.response

import java.io.Serializable

/**
 * Business licence recognition.
 */
class BusinessLicenseResponse(val words_result: ResultsResponse?) : Serializable
