/*
 * Starts the Matisse picker activity, limited to jpg, jpeg, png and webp files and to at most a
 * given count, and returns its result as an Observable.
 */
package com.briralia.handshop.helper

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.briralia.handshop.others.activityutil.ActivityResultInfo
import com.briralia.handshop.others.activityutil.ActivityResultUtil
import com.zhihu.matisse.ui.MatisseActivity
import io.reactivex.Observable

object ImagePickHelper {

    /** Opens the image picker (Matisse) for up to [max] images; its result holds the paths (Matisse.obtainPathResult). */
    @JvmStatic
    fun pickImage(activity: FragmentActivity, max: Int): Observable<ActivityResultInfo> {
        val intent = Intent(activity, MatisseActivity::class.java)
            .putStringArrayListExtra(MatisseActivity.EXTRA_EXTENSIONS, arrayListOf("jpg", "jpeg", "png", "webp"))
            .putExtra(MatisseActivity.EXTRA_MAX_SELECTABLE, max)
        // The caller reads the chosen images from the emitted ActivityResultInfo.
        return ActivityResultUtil(activity).startForResult(intent)
    }
}
