/*
 * Starts an activity for its result without a launcher registered in advance, and hands the result
 * back as an Observable.
 */
package com.briralia.handshop.others.activityutil

import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.atomic.AtomicInteger

class ActivityResultUtil(private val activity: FragmentActivity) {

    /** Starts the activity at once; emits the result it sets when it finishes. */
    fun startForResult(intent: Intent): Observable<ActivityResultInfo> {
        val subject = PublishSubject.create<ActivityResultInfo>()
        // Each call gets a fresh key, so launches that overlap don't share a registry entry.
        val key = "ActivityResultUtil#" + NEXT_KEY.getAndIncrement()
        var launcher: androidx.activity.result.ActivityResultLauncher<Intent>? = null
        launcher = activity.activityResultRegistry.register(key, ActivityResultContracts.StartActivityForResult()) {
            // The launcher unregisters on its first result, so each call emits at most one value
            // and then completes. Nothing is replayed, so a subscriber has to be attached before
            // the result arrives.
            launcher?.unregister()
            subject.onNext(ActivityResultInfo(it.resultCode, it.data))
            subject.onComplete()
        }
        launcher.launch(intent)
        return subject
    }

    companion object {
        private val NEXT_KEY = AtomicInteger()
    }
}
