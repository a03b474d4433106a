/*
 * Opens PhotoSelectActivity for a result, copying isagin, cardType, contentType and
 * isSelectorqNumber from the activity into the intent.
 */
package com.obmeren.ui.camera

import com.ixletra.app.activity.CardCaptureActivity
import com.ixletra.app.activity.PhotoSelectActivity
import android.content.Intent

internal class StartCardSelectAfterAd(val activity: CardCaptureActivity) : () -> Unit {
  override fun invoke() {
    // Request code 700 is shared with StartPhotoSelectAfterAd, so the result handler cannot tell
    // the two launches apart by code alone.
    activity.startActivityForResult(
      Intent(activity, PhotoSelectActivity::class.java).putExtra("isagin", activity.isagin)
        .putExtra("cardType", activity.cardType)
        .putExtra("contentType", activity.contentType)
        .putExtra("isSelectorqNumber", activity.isSelectorqNumber),
      700
    )
  }
}
