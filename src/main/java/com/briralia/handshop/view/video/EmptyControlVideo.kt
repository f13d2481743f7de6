package com.briralia.handshop.view.video

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/** A video player without controls: a tap calls clickStart(); a cover image shows until it plays. */
class EmptyControlVideo @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    StandardGSYVideoPlayer(context, attrs) {

    private val coverImage = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private var bottomProgressBar: ProgressBar? = null
    private var loopingByComp = false

    init {
        setThumbImageView(coverImage)
    }

    /** Plays, pauses or resumes, as the start button would. */
    fun clickStart() = clickStartIcon()

    /** A bar outside the player that shows its progress (0 to 100). */
    fun setBottomProgressBar(progressBar: ProgressBar) {
        bottomProgressBar = progressBar.apply {
            max = 100
            progress = 0
        }
    }

    fun loadCoverImage(url: String?, @DrawableRes placeholder: Int) {
        Glide.with(coverImage).load(url).placeholder(placeholder).error(placeholder).into(coverImage)
    }

    /** True plays the video again from its start each time it completes. */
    fun setLoopingByComp(looping: Boolean) {
        loopingByComp = looping
    }

    override fun setUp(url: String?, cacheWithPlay: Boolean, title: String?): Boolean {
        bottomProgressBar?.progress = 0
        return super.setUp(url, cacheWithPlay, title)
    }

    override fun onAutoCompletion() {
        bottomProgressBar?.progress = 100
        super.onAutoCompletion()
        if (loopingByComp && currentState == CURRENT_STATE_AUTO_COMPLETE) startPlayLogic()
    }
}
