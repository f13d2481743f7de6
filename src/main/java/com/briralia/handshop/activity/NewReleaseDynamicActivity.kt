package com.briralia.handshop.activity

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.briralia.handshop.others.activityutil.ActivityResultInfo
import com.briralia.handshop.others.activityutil.ActivityResultUtil
import io.reactivex.Observable

/** The editor that publishes a moment of a type (6: a video). Nothing describes its content: it shows its title. */
class NewReleaseDynamicActivity : PlainTitleActivity() {

    override fun screenTitle() = if (intent.getIntExtra(TYPE, 0) == 6) "发布视频" else "发布动态"

    companion object {
        private const val TYPE = "type"

        fun start(activity: FragmentActivity, type: Int): Observable<ActivityResultInfo> =
            ActivityResultUtil(activity).startForResult(
                Intent(activity, NewReleaseDynamicActivity::class.java).putExtra(TYPE, type)
            )
    }
}
