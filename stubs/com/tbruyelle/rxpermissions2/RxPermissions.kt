// Replaces RxPermissions (com.github.tbruyelle:rxpermissions, not served): requestEachCombined on rxjava2 and the framework's runtime-permission request.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.subjects.ReplaySubject

class RxPermissions(private val activity: FragmentActivity) {

    /** Emits one Permission for the whole set: granted only when every one is granted. */
    fun requestEachCombined(vararg permissions: String): Observable<Permission> {
        val name = permissions.joinToString(", ")
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || permissions.all {
                ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
            }) {
            return Observable.just(Permission(name, true))
        }
        val fm = activity.supportFragmentManager
        val fragment = fm.findFragmentByTag(TAG) as? RequestFragment
            ?: RequestFragment().also { fm.beginTransaction().add(it, TAG).commitNow() }
        return fragment.request(permissions)
    }

    /** Headless fragment that asks the framework and hands the answer on. */
    class RequestFragment : Fragment() {
        private val pending = HashMap<Int, ReplaySubject<Permission>>()
        private var nextCode = 42

        fun request(permissions: Array<out String>): Observable<Permission> {
            val subject = ReplaySubject.create<Permission>()
            val code = nextCode++
            pending[code] = subject
            @Suppress("DEPRECATION")
            requestPermissions(permissions.copyOf(), code)
            return subject
        }

        @Deprecated("framework callback")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            val subject = pending.remove(requestCode) ?: return
            val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            val rationale = !granted && permissions.indices.any {
                grantResults.getOrNull(it) != PackageManager.PERMISSION_GRANTED &&
                    shouldShowRequestPermissionRationale(permissions[it])
            }
            subject.onNext(Permission(permissions.joinToString(", "), granted, rationale))
            subject.onComplete()
        }
    }

    private companion object {
        const val TAG = "RxPermissions"
    }
}
