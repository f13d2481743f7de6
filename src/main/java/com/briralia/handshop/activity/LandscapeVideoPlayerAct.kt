package com.briralia.handshop.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.briralia.handshop.R
import com.briralia.handshop.others.activityutil.ActivityResultInfo
import com.briralia.handshop.others.activityutil.ActivityResultUtil
import com.briralia.handshop.utils.ImageProxy
import com.briralia.handshop.view.live.LifecycleTXVodPlayer
import com.tencent.rtmp.ui.TXCloudVideoView
import io.reactivex.Observable

/**
 * A video full screen, in landscape, from the given position (seconds). A tap pauses or resumes it (leaving and coming back keeps a pause); back or
 * the close button leaves with RESULT_OK and the position reached, as the float extra "playDuration".
 */
class LandscapeVideoPlayerAct : FragmentActivity() {
    lateinit var player: LifecycleTXVodPlayer
        private set
    private var pausedByUser = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_landscape_video_player)
        val videoView = findViewById<TXCloudVideoView>(R.id.txVideo)!!
        player = LifecycleTXVodPlayer(this)
        player.setLifecycle(lifecycle)
        player.setEventListener { if (it == Lifecycle.Event.ON_RESUME && !pausedByUser) player.resume() }
        player.setPlayerView(videoView)
        player.startPlay(ImageProxy.makeHttpUrl(intent.getStringExtra(URL)))
        player.seek(intent.getFloatExtra(POSITION, 0f))
        videoView.setOnClickListener {
            pausedByUser = player.isPlaying
            if (pausedByUser) player.pause() else player.resume()
        }
        findViewById<View>(R.id.imgClose)!!.setOnClickListener { finishWithPosition() }
        onBackPressedDispatcher.addCallback(this) { finishWithPosition() }
    }

    private fun finishWithPosition() {
        setResult(Activity.RESULT_OK, Intent().putExtra("playDuration", player.currentPlaybackTime))
        finish()
    }

    companion object {
        private const val URL = "url"
        private const val POSITION = "position"

        /** Plays [url] from [position] seconds; emits the result with the position reached. */
        fun start(activity: FragmentActivity, url: String, position: Float): Observable<ActivityResultInfo> =
            ActivityResultUtil(activity).startForResult(
                Intent(activity, LandscapeVideoPlayerAct::class.java).putExtra(URL, url).putExtra(POSITION, position)
            )
    }
}
