// A small working replacement for Tencent LiteAV (com.tencent.rtmp), which this machine's registry
// does not serve.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
