/*
 * Shows a dialog fragment whose layout holds one text view filled from a string resource. Callers
 * create it with newInstance and then call the three-argument show, which stores the message id
 * and cancelability before handing the fragment to the fragment manager. The stored id is read
 * back once the view exists.
 */
package com.obmeren.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.zj.scan.pupil.R

class ProgressDialogFragment : DialogFragment() {

    /**
     * Null until show stores an id, in which case onViewCreated falls back to a default string.
     */
    private var messageResId: Int? = null

    companion object {
        fun newInstance(): ProgressDialogFragment {
            return ProgressDialogFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.mzrfz_mfwkp_wethd, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvMessage: TextView = requireView().findViewById(R.id.eefhy)
        tvMessage.text = getString(messageResId ?: R.string.gibxa_dnpwro)
    }

    fun show(fragmentManager: FragmentManager, messageResId: Int, isCancelable: Boolean = false) {
        this.messageResId = messageResId
        setCancelable(isCancelable)
        // Any exception from the framework show call is printed and swallowed rather than passed
        // to the caller.
        try {
            show(fragmentManager, "progressDialogFragment")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
