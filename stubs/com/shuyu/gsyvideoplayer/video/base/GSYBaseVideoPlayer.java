// A small working replacement for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which this machine's
// registry does not serve: the player base (no full screen or small window here).
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.util.AttributeSet;

public abstract class GSYBaseVideoPlayer extends GSYVideoView {
    public GSYBaseVideoPlayer(Context context) {
        super(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The player on show; always this one, as there is no full screen. */
    public GSYBaseVideoPlayer getCurrentPlayer() {
        return this;
    }
}
