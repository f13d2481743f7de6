package com.briralia.handshop.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.briralia.handshop.R
import com.briralia.handshop.fragment.LiveShopVideoFragment
import com.briralia.handshop.others.activityutil.ActivityResultInfo
import com.briralia.handshop.others.activityutil.ActivityResultUtil
import com.briralia.handshop.utils.ViewUtils
import com.briralia.handshop.utils.lifecycleNor
import com.briralia.handshop.view.TitleBar
import io.reactivex.Observable

/**
 * Picks the shop's videos for the live in progress: LiveShopVideoFragment's grid, with how many are picked and
 * a button that imports them into the live (RESULT_OK once done). The fragment's own submit, when its bundle
 * names one, hands the picked videos back instead ("data").
 */
class LiveSelectVideoAct : FragmentActivity() {
    private val fragment get() = supportFragmentManager.findFragmentById(R.id.layoutContainer) as LiveShopVideoFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_live_select_video)
        findViewById<TitleBar>(R.id.titleBar).apply {
            setTitle(intent.getStringExtra("title") ?: "选择视频")
            setBackBtnClickListener { finish() }
        }
        if (savedInstanceState == null) {
            val videos = LiveShopVideoFragment().apply { arguments = intent.getBundleExtra("bundle") }
            supportFragmentManager.beginTransaction().add(R.id.layoutContainer, videos).commitNow()
        }
        refreshCount()
        findViewById<TextView>(R.id.btnImport).setOnClickListener {
            fragment.commit().lifecycleNor(lifecycle).subscribe({
                setResult(Activity.RESULT_OK)
                finish()
            }, { ViewUtils.showToast(it.message) })
        }
    }

    /** Shows how many videos are picked. */
    fun refreshCount() {
        findViewById<TextView>(R.id.tvCount).text =
            getString(R.string.live_video_count, fragment.getCount())
    }

    companion object {
        /** Opens the picker titled [title]; [bundle] is LiveShopVideoFragment.obtainBundle(...). */
        fun start(activity: FragmentActivity, title: String, bundle: Bundle): Observable<ActivityResultInfo> =
            ActivityResultUtil(activity).startForResult(
                Intent(activity, LiveSelectVideoAct::class.java).putExtra("title", title).putExtra("bundle", bundle)
            )
    }
}
