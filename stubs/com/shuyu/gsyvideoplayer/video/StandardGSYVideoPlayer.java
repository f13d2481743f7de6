// A small working replacement for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which this machine's
// registry does not serve: the standard player view, which shows its thumb (cover) view while not
// playing.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class StandardGSYVideoPlayer extends GSYBaseVideoPlayer {
    protected View mThumbImageView;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setThumbImageView(View view) {
        if (mThumbImageView != null) removeView(mThumbImageView);
        mThumbImageView = view;
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        updateThumb();
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        updateThumb();
    }

    private void updateThumb() {
        if (mThumbImageView == null) return;
        boolean show = mCurrentState != CURRENT_STATE_PLAYING && mCurrentState != CURRENT_STATE_PAUSE;
        mThumbImageView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }
}
