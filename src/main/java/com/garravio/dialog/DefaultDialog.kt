/*
 * Supplies neutral defaults for a fragment dialog: no layout id, no-op view setup and dismiss
 * hooks, centred and not cancelable, full width scale, no title, zero animation ids and a non-zero
 * dim. Subclasses override only what they need, as TitleOptionsDialog does with its layout and
 * view setup.
 */
package com.garravio.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View

open class DefaultDialog : BaseDialogFragment() {
    override fun getLayoutId(): Int {
        return 0
    }

    override fun viewCreated(v: View, savedInstanceState: Bundle?) {}
    override fun isCancelable(): Boolean {
        return false
    }

    override fun getX(): Int {
        return 0
    }

    override fun getY(): Int {
        return 0
    }

    override fun setWidthScale(): Float {
        return 1.0f
    }

    override fun hasTitle(): Boolean {
        return false
    }

    override fun animIn(): Int {
        return 0
    }

    override fun animOut(): Int {
        return 0
    }

    override fun dimAmountIsZero(): Boolean {
        return false
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun dismissDialog() {}
}
