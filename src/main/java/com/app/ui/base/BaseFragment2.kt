package com.app.ui.base

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import com.dralelia.adejkmg.dbaengs.BaseFragment

/**
 * A tab with a view model: the model is made before the views are bound, and observed last.
 */
abstract class BaseFragment2<VM : ViewModel> : BaseFragment() {

    lateinit var mViewModel: VM

    abstract fun initVM(): VM

    abstract fun startObserve()

    /**
     * Runs before initView, so views can use mViewModel; reading it earlier throws.
     */
    override fun onLayoutSet() {
        mViewModel = initVM()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After super, so observing starts only once views are bound and data is loaded.
        startObserve()
    }
}
