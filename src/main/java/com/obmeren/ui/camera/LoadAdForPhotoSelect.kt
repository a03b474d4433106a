package com.obmeren.ui.camera

import com.ads.interstitial.loadInter

/**
 * Opens photo selection only through the interstitial step.
 */
internal class LoadAdForPhotoSelect(val activity: CardCaptureActivity) : () -> Unit {
  override fun invoke() {
    activity.loadInter(StartPhotoSelectAfterAd(activity))
  }
}
