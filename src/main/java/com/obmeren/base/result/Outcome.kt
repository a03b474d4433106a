package com.obmeren.base.result

// 定义一个通用的密封类，用于表示操作结果
sealed class Outcome<out T> {
    // 成功状态，包含数据
    data class Success<out T : Any>(val data: T) : Outcome<T>()
    
    // 错误状态，包含异常信息
    data class Error(val exception: Exception) : Outcome<Nothing>()

    // 错误消息，包含错误信息字符串
    data class ErrorMessage(val message:String) : Outcome<Nothing>()

    // 重写toString方法，用于打印结果
    final override fun toString(): String = when (this) {
        is Success -> "Success[data=$data]"
        is Error -> "Error[exception=$exception]"
        is ErrorMessage -> message
    }
}
