package com.briralia.handshop.activity

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.briralia.handshop.others.activityutil.ActivityResultInfo
import com.briralia.handshop.others.activityutil.ActivityResultUtil
import com.briralia.handshop.view.TitleBar
import io.reactivex.Observable

/** The editor that publishes a moment of a type (6: a video). Nothing describes its content: it shows its title. */
class NewReleaseDynamicActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val titleBar = TitleBar(this).apply {
            setTitle(if (intent.getIntExtra(TYPE, 0) == 6) "发布视频" else "发布动态")
            setBackBtnClickListener { finish() }
        }
        setContentView(LinearLayout(this).apply { addView(titleBar) })
    }

    companion object {
        private const val TYPE = "type"

        fun start(activity: FragmentActivity, type: Int): Observable<ActivityResultInfo> =
            ActivityResultUtil(activity).startForResult(
                Intent(activity, NewReleaseDynamicActivity::class.java).putExtra(TYPE, type)
            )
    }
}
