package com.obmeren.app.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of every screen: sets the layout, then lets the screen bind its views and load its data.
 */
abstract class BaseActivity : AppCompatActivity() {

    abstract fun setLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    /** Runs between setting the layout and binding the views. */
    protected open fun onLayoutSet() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        onLayoutSet()
        initView(savedInstanceState)
        initData()
    }
}
