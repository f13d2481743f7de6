/*
 * Fetches a popup video guide and shows it in a centred dialog whose looping player is created in
 * initView before playback starts. A tap on the video or the pause icon toggles playback. The
 * full-screen button opens a landscape player at the current position and seeks back to the
 * position it returns. The close button dismisses the dialog. The companion's isRequesting flag is
 * shared by showGuide and onDismiss, and keeps a second request or dialog from starting while one
 * is live.
 */
package com.briralia.handshop.dialog

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import butterknife.OnClick
import com.tencent.rtmp.ITXVodPlayListener
import com.tencent.rtmp.TXVodPlayer
import com.tencent.rtmp.ui.TXCloudVideoView
import com.briralia.handshop.R
import com.briralia.handshop.activity.LandscapeVideoPlayerAct
import com.briralia.handshop.http.BaseObserver
import com.briralia.handshop.http.HttpApiService
import com.briralia.handshop.modle.home.JumpMenuItem
import com.briralia.handshop.mvp.IPresenter
import com.briralia.handshop.others.activityutil.ActivityResultInfo
import com.briralia.handshop.utils.ImageProxy
import com.briralia.handshop.utils.lifecycleNor
import com.briralia.handshop.view.live.LifecycleTXVodPlayer
import java.io.Serializable

class YSVideoGuideDialog() : BaseDialogFragment<IPresenter<*>>() {
    /** The guide is kept in the arguments, so the system can make the dialog again after a restart. */
    constructor(popupInfo: PopupInfo) : this() {
        arguments = Bundle().apply { putSerializable("popupInfo", popupInfo) }
    }

    /**
     * Read from the arguments on every access, so it fails if the no-argument constructor was used
     * without arguments being set.
     */
    val popupInfo get() = requireArguments().getSerializable("popupInfo") as PopupInfo

    /**
     * Created in initVideoPlayer, and read by play, onClick and onDestroy, so all three rely on
     * initView having run first.
     */
    private lateinit var txVodPlayer: LifecycleTXVodPlayer

    override fun getLayoutId(): Int {
        return R.layout.dialog_ys_video_guide
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun initView() {
        // This must come before play, because play uses the player that initVideoPlayer creates.
        initVideoPlayer()
        play(popupInfo.videoUrl)
    }

    private fun initVideoPlayer() {
        txVodPlayer = LifecycleTXVodPlayer(activity)
        txVodPlayer.setLoop(true)
        // Resume on ON_RESUME only if the user has not paused the video
        txVodPlayer.setEventListener({
            // The pause icon's visibility serves as the record of a user pause: GONE means the
            // user left the video playing.
            if (it == Lifecycle.Event.ON_RESUME
                    && view!!.findViewById<ImageView>(R.id.imgPause).visibility == View.GONE) {
                txVodPlayer.resume()
            }
        })
        txVodPlayer.setLifecycle(lifecycle)
        txVodPlayer.setRenderMode(1)
    }

    private fun play(videoUrl: String) {
        txVodPlayer.setPlayerView(view!!.findViewById<TXCloudVideoView>(R.id.txVideo))
        txVodPlayer.startPlay(ImageProxy.makeHttpUrl(videoUrl))
        txVodPlayer.setVodListener(object : ITXVodPlayListener {
            override fun onPlayEvent(player: TXVodPlayer?, event: Int, param: Bundle?) {
            }

            override fun onNetStatus(player: TXVodPlayer?, status: Bundle?) {
            }
        })
    }

    @OnClick(R.id.txVideo, R.id.imgPause, R.id.imgClose, R.id.imgFullScreen)
    fun onClick(v: View) {
        // Of the listed ids, only imgClose reaches the else branch, which dismisses the dialog.
        when (v.id) {
            R.id.txVideo,
            R.id.imgPause -> {
                // Showing the icon on pause and hiding it on resume keeps the lifecycle check in
                // initVideoPlayer in step with what the user chose.
                if (txVodPlayer.isPlaying) {
                    view!!.findViewById<ImageView>(R.id.imgPause).visibility = View.VISIBLE
                    txVodPlayer.pause()
                } else {
                    view!!.findViewById<ImageView>(R.id.imgPause).visibility = View.GONE
                    txVodPlayer.resume()
                }
            }
            R.id.imgFullScreen -> {
                activity?.let {
                    // The landscape player is given the current playback time so it can continue
                    // from there.
                    LandscapeVideoPlayerAct
                            .start(requireActivity(), popupInfo.videoUrl, txVodPlayer.currentPlaybackTime)
                            .lifecycleNor(it.lifecycle)
                            .subscribe(object : BaseObserver<ActivityResultInfo>() {
                                override fun fire(value: ActivityResultInfo?) {
                                    super.fire(value)
                                    if (value != null
                                            && value.resultCode == Activity.RESULT_OK) {
                                        // Without the extra, the position is left unchanged. With
                                        // it, a returned 42.5 leads to seek(42.5), so the 0f
                                        // default is never used.
                                        if (value.data.hasExtra("playDuration")) {
                                            val playDuration = value.data.getFloatExtra("playDuration", 0f)
                                            txVodPlayer.seek(playDuration)
                                        }
                                    }
                                }
                            })
                }
            }
            else -> dismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        txVodPlayer.stopPlay(false)
    }

    /**
     * An empty videoUrl, which is the default, is treated by showGuide as having no guide to show.
     */
    open class PopupInfo(var videoUrl: String = "", val jump: JumpMenuItem? = null) : Serializable

    companion object {
        /**
         * Shared across instances so only one guide request or dialog exists at a time. It stays
         * true from the request until the dialog is dismissed, or until the request fails or the
         * reply is null or has no video URL.
         */
        var isRequesting: Boolean = false

        fun showGuide(activity: FragmentActivity) {
            // Checking and then setting the flag means a repeat call returns at once while a
            // request or dialog is active.
            if (isRequesting) return

            isRequesting = true
            HttpApiService.createLifecycleRequest(HttpApiService.api.getYSPopupVideoGuide(), activity.lifecycle)
                    .subscribe(object : BaseObserver<PopupInfo>() {
                        override fun fire(value: PopupInfo?) {
                            super.fire(value)
                            if (value != null && value.videoUrl.isNotEmpty()) {
                                // The flag stays true while the dialog is shown, and onDismiss
                                // clears it.
                                YSVideoGuideDialog(value).show(activity.supportFragmentManager, null)
                            } else {
                                isRequesting = false
                            }
                        }

                        override fun onError(code: Int, msg: String?) {
                            super.onError(code, msg)
                            isRequesting = false
                        }
                    })
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Clearing the flag here lets the next showGuide call request a guide again.
        isRequesting = false
    }

}
