/*
 * Calls loadInter on the activity with a StartCardSelectAfterAd callback, which opens photo
 * selection including the card type.
 */
package com.obmeren.ui.camera

import com.ixletra.app.activity.CardCaptureActivity
import com.common.ext.loadInter

internal class LoadAdForCardSelect(val activity: CardCaptureActivity) : () -> Unit {
  override fun invoke() {
    activity.loadInter(StartCardSelectAfterAd(activity))
  }
}
