package com.model.response

/**
 * The app backend's answer: code 200 means success and data holds the result.
 */
class BaseResponse<T>(val code: Int, val message: String?, val data: T)
