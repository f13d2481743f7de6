// A small working replacement for PictureSelector v3 (com.luck.picture.lib), which this machine's
// registry does not serve: told when a pick hits a limit; true means the app showed its own tip.
package com.luck.picture.lib.interfaces;

import android.content.Context;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

public interface OnSelectLimitTipsListener {
    int LIMIT_MAX_SELECT = 1;
    int LIMIT_MAX_VIDEO_SELECT = 2;

    boolean onSelectLimitTips(Context context, LocalMedia media, PictureSelectionConfig config, int limitType);
}
