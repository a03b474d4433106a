/*
 * Opens PhotoSelectActivity for result code 700 with isagin, isSelectorqNumber and contentType
 * extras. It leaves out cardType, the only difference from StartCardSelectAfterAd.
 */
package com.obmeren.ui.camera

import com.ixletra.app.activity.CardCaptureActivity
import com.ixletra.app.activity.PhotoSelectActivity
import android.content.Intent

internal class StartPhotoSelectAfterAd(val activity: CardCaptureActivity) : () -> Unit {
  override fun invoke() {
    activity.startActivityForResult(
      Intent(activity, PhotoSelectActivity::class.java).putExtra("isagin", activity.isagin)
        .putExtra("isSelectorqNumber", activity.isSelectorqNumber)
        .putExtra("contentType", activity.contentType),
      700
    )
  }
}
