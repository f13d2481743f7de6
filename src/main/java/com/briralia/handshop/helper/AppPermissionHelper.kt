/*
 * Wraps runtime permission checks in an Observable. A null activity, or one that is not a
 * ComponentActivity, completes without emitting. Otherwise each call registers a one-off
 * ActivityResultRegistry callback under its own key and launches the system request; the callback
 * unregisters itself once the answer arrives.
 */
package com.briralia.handshop.helper

import android.app.Activity
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.briralia.handshop.utils.ViewUtils
import io.reactivex.Observable
import java.util.concurrent.atomic.AtomicInteger

/** Asks for runtime permissions. */
class AppPermissionHelper private constructor() {

    /** Emits true once all [permissions] are granted (asking for the missing ones); completes empty when refused. */
    fun checkPermission(activity: Activity?, vararg permissions: String): Observable<Boolean> = Observable.create { emitter ->
        val act = activity as? ComponentActivity ?: return@create emitter.onComplete()
        // all is true for an empty array, so asking for no permissions emits true at once.
        if (permissions.all { ContextCompat.checkSelfPermission(act, it) == PackageManager.PERMISSION_GRANTED }) {
            emitter.onNext(true)
            emitter.onComplete()
            return@create
        }
        val contract = ActivityResultContracts.RequestMultiplePermissions()
        var launcher: androidx.activity.result.ActivityResultLauncher<Array<String>>? = null
        // The NEXT counter gives every registration a distinct key, so requests made at the same
        // time do not replace each other's callbacks.
        launcher = act.activityResultRegistry.register("AppPermissionHelper#" + NEXT.getAndIncrement(), contract) { result ->
            launcher?.unregister()
            // A partial grant counts as a refusal: the user sees a toast and the stream completes
            // without a value.
            if (result.values.all { it }) emitter.onNext(true) else ViewUtils.showToast("请在设置中开启所需权限")
            emitter.onComplete()
        }
        launcher.launch(arrayOf(*permissions))
    }

    companion object {
        /**
         * One shared AtomicInteger gives every call its own number, even when calls come from
         * different threads.
         */
        private val NEXT = AtomicInteger()
        private val instance = AppPermissionHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
