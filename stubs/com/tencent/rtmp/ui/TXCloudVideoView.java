// A small working replacement for Tencent LiteAV (com.tencent.rtmp), which this machine's registry
// does not serve: the view a TXVodPlayer renders into (here it stays empty).
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
