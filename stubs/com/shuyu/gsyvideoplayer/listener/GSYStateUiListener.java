// A small working replacement for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which this machine's
// registry does not serve: told each state (GSYVideoView.CURRENT_STATE_*) the player enters.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYStateUiListener {
    void onStateChanged(int state);
}
