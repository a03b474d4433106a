package com.dralelia.adejkmg.dbaengs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Base of every tab: inflates the layout, then binds the views once they exist and loads the data.
 */
abstract class BaseFragment : Fragment() {

    abstract fun setLayoutResId(): Int

    abstract fun initView()

    abstract fun initData()

    /** Runs after the view exists and before the views are bound. */
    protected open fun onLayoutSet() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(setLayoutResId(), container, false)

    /**
     * Order matters: onLayoutSet, then initView, then initData, all after the view exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onLayoutSet()
        initView()
        initData()
    }
}
