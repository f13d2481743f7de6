package com.briralia.handshop.douyin_followed.ui.template

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import tv.danmaku.ijk.media.player.IMediaPlayer

/** The player's events, with onAutoDisplay once the first frame can be shown (the player, when it has one). */
open class TemplateVideoCallBack : GSYSampleCallBack() {
    open fun onAutoDisplay(mediaPlayer: IMediaPlayer?) {}

    override fun onPrepared(url: String?, vararg objects: Any?) {
        super.onPrepared(url, *objects)
        onAutoDisplay(null)
    }
}
