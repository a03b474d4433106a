package com.model.response

import java.io.Serializable

/**
 * Seal recognition: one SealResult per seal found.
 */
class SealIdentyResponse(val result: MutableList<SealResult>?) : Serializable

class SealResult : Serializable
