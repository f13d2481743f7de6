/*
 * Builds its whole view in code: a looping, autoplaying player filling a black frame, with the
 * account name laid over its top. The VideoTemplateData arrives serialized in the arguments under
 * DATA, put there by start. The player is paused with the fragment and released with its view.
 */
package com.briralia.handshop.douyin_followed.ui.template

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.briralia.handshop.R
import com.briralia.handshop.utils.ImageProxy
import com.briralia.handshop.utils.startCommon
import com.briralia.handshop.view.video.EmptyControlVideo

/** Plays another account's follow shot (VideoTemplateData), its account's name on top. */
class TemplateSeeOtherVideoFra : Fragment() {
    /**
     * Set in onCreateView and used by onPause and onDestroyView, so it must not be touched before
     * the view exists.
     */
    lateinit var videoView: EmptyControlVideo

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val data = requireArguments().getSerializable(DATA) as VideoTemplateData
        videoView = EmptyControlVideo(inflater.context).apply {
            isLooping = true
            // Both the video and the cover address go through ImageProxy.makeHttpUrl; the cover
            // shows ic_default_color until it loads.
            setUp(ImageProxy.makeHttpUrl(data.followVideoUrl), true, "")
            loadCoverImage(ImageProxy.makeHttpUrl(data.followCoverUrl), R.drawable.ic_default_color)
            startPlayLogic()
            setOnClickListener { clickStart() }
        }
        val title = TextView(inflater.context).apply {
            text = data.dyAccountName
            setTextColor(Color.WHITE)
            textSize = 16f
            setPadding(40, 40, 40, 40)
        }
        return FrameLayout(inflater.context).apply {
            setBackgroundColor(Color.BLACK)
            addView(videoView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER))
            // Added after the player so the title is drawn above it.
            addView(title, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    override fun onPause() {
        super.onPause()
        videoView.onVideoPause()
    }

    override fun onDestroyView() {
        // Released before super so the player lets go of the video as soon as the view goes.
        videoView.release()
        super.onDestroyView()
    }

    companion object {
        private const val DATA = "data"

        /**
         * Opens this screen through startCommon, with the account name as the host's title.
         */
        fun start(activity: FragmentActivity, data: VideoTemplateData) =
            TemplateSeeOtherVideoFra::class.java.startCommon(activity, bundleOf(DATA to data), data.dyAccountName)
    }
}
