// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2, not served): asks Android through the activity's ActivityResultRegistry.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import java.util.concurrent.atomic.AtomicInteger

class RxPermissions private constructor(private val activity: () -> FragmentActivity) {
    constructor(activity: FragmentActivity) : this({ activity })

    constructor(fragment: Fragment) : this({ fragment.requireActivity() })

    /**
     * On subscription (main thread) asks for the permissions not yet granted and emits one
     * Permission: granted when all are; the rationale flag when a refused one may be asked again.
     * The answer arrives through the activity's onRequestPermissionsResult.
     */
    fun requestEachCombined(vararg permissions: String): Observable<Permission> = Observable.create { emitter ->
        val act = activity()
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(act, it) != PackageManager.PERMISSION_GRANTED
        }
        // Given no permissions at all, this stub emits a granted result, where RxPermissions
        // throws IllegalArgumentException.
        if (missing.isEmpty()) {
            emitter.onNext(Permission(true, false))
            emitter.onComplete()
            return@create
        }
        lateinit var launcher: ActivityResultLauncher<Array<String>>
        launcher = act.activityResultRegistry.register(
            "RxPermissions#" + requests.incrementAndGet(),
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            launcher.unregister()
            val refused = missing.filter { result[it] != true }
            emitter.onNext(Permission(refused.isEmpty(), refused.any { act.shouldShowRequestPermissionRationale(it) }))
            emitter.onComplete()
        }
        launcher.launch(missing.toTypedArray())
    }

    private companion object {
        val requests = AtomicInteger()
    }
}
