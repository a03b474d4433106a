/*
 * Calls loadInter on the activity with a StartPhotoSelectAfterAd callback, which opens photo
 * selection without the card type.
 */
package com.obmeren.ui.camera

import com.ixletra.app.activity.CardCaptureActivity
import com.common.ext.loadInter

internal class LoadAdForPhotoSelect(val activity: CardCaptureActivity) : () -> Unit {
  override fun invoke() {
    activity.loadInter(StartPhotoSelectAfterAd(activity))
  }
}
