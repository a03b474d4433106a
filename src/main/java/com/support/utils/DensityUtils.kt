package com.support.utils

import android.content.res.Resources

object DensityUtils {

    fun dp2px(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density
}
