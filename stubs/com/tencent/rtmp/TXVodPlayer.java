// A small working replacement for Tencent LiteAV's VOD player (com.tencent.rtmp), which this
// machine's registry does not serve. It plays nothing: it keeps the URL, the settings, whether it
// is playing and the position set by seek, and tells the listener PLAY_EVT_PLAY_BEGIN (2004) when
// a play starts.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {
    public static final int PLAY_EVT_PLAY_BEGIN = 2004;

    private String url;
    private boolean playing;
    private boolean loop;
    private int renderMode;
    private float playbackTime;
    private TXCloudVideoView playerView;
    private ITXVodPlayListener listener;

    public TXVodPlayer(Context context) {
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public boolean isLoop() {
        return loop;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public void setPlayerView(TXCloudVideoView view) {
        playerView = view;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    /** 0 when the play starts, -1 without a URL. */
    public int startPlay(String playUrl) {
        if (TextUtils.isEmpty(playUrl)) return -1;
        url = playUrl;
        playbackTime = 0;
        playing = true;
        if (listener != null) listener.onPlayEvent(this, PLAY_EVT_PLAY_BEGIN, new Bundle());
        return 0;
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        if (url != null) playing = true;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Seconds. */
    public float getCurrentPlaybackTime() {
        return playbackTime;
    }

    public void seek(float seconds) {
        if (url != null) playbackTime = Math.max(0, seconds);
    }

    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        url = null;
        playbackTime = 0;
        return 0;
    }
}
