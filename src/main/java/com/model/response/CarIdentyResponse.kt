package com.model.response

import java.io.Serializable

/**
 * Car model recognition: one CarResult per candidate.
 */
class CarIdentyResponse(val result: MutableList<CarResult>?) : Serializable

class CarResult : Serializable
