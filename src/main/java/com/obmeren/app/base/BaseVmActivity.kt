package com.obmeren.app.base

import android.os.Bundle
import androidx.lifecycle.ViewModel

/**
 * A screen with a view model: the model is made before the views are bound, and observed last.
 */
abstract class BaseVmActivity<VM : ViewModel> : BaseActivity() {

    lateinit var mViewModel: VM

    abstract fun initVM(): VM

    abstract fun startObserve()

    override fun onLayoutSet() {
        mViewModel = initVM()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startObserve()
    }
}
