// Replaces Anko's support-v4 Fragment.startActivity<T>(vararg extras) for androidx Fragments (anko-support-v4 targets android.support).
package org.jetbrains.anko.support.v4

import android.app.Activity
import androidx.fragment.app.Fragment
import org.jetbrains.anko.startActivity as startFrom

inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, Any?>) =
    requireActivity().startFrom<T>(*params)
