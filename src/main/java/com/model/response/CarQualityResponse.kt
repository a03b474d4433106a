package com.model.response

import java.io.Serializable

/**
 * Vehicle quality certificate recognition.
 */
class CarQualityResponse(val words_result: WordsResult?) : Serializable

class WordsResult : Serializable
