/*
 * Shows the first image of a Photo passed under the "photos" intent extra, loading it with Glide;
 * setup also sets a preference flag, hands a FrameLayout to loadGGNative, and a back image
 * finishes the activity.
 */
package com.dralelia.adejkmg.files

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.app.data.Photo
import com.common.utils.PrefsStore
import com.common.utils.StatusBarUtils
import com.obmeren.app.base.BaseVmActivity
import com.galtavel.viewmodel.RecognitionViewModel
import com.common.ext.loadGGNative
import com.zj.scan.pupil.R
import org.koin.androidx.viewmodel.ext.android.getViewModel

class PhotoViewActivity : BaseVmActivity<RecognitionViewModel>() {

    /**
     * Stays null if the intent has no "photos" extra, and then no image is loaded.
     */
    private var photos: Photo? = null
    override fun onPause() {
        super.onPause()
        // Runs on every pause, not only the first one.
        PrefsStore["isFirst"]=true
    }
    override fun initView(savedInstanceState: Bundle?) {
        PrefsStore["isFirstDocument"]=true
        
        loadGGNative(this,findViewById<FrameLayout>(R.id.xcxh))
        
        StatusBarUtils.setPaddingSmart(this,findViewById<RelativeLayout>(R.id.xrhsm_nbch))
        intent?.run {
            photos=getParcelableExtra("photos")
            photos?.run {
                // Throws if paths is null or empty; images after index 0 are never shown.
                Glide.with(this@PhotoViewActivity).load(paths!![0]).into(findViewById<ImageView>(R.id.gqngaz))
            }
        }
                findViewById<ImageView>(R.id.phhwf_pivmloz).setOnClickListener {
                        finish()
                    }
            }
    override fun setLayoutId()  = R.layout.wcyywh_qhawbmx

    override fun initVM() =getViewModel<RecognitionViewModel>()

    /**
     * This and startObserve are empty, so the view model is created but never read or observed.
     */
    override fun initData() {

    }
    override fun startObserve() {

    }
}
