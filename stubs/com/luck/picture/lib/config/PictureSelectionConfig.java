// A small working replacement for PictureSelector v3 (com.luck.picture.lib), which this machine's
// registry does not serve: the settings of one gallery launch.
package com.luck.picture.lib.config;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.interfaces.OnSelectFilterListener;
import com.luck.picture.lib.interfaces.OnSelectLimitTipsListener;
import com.luck.picture.lib.style.PictureSelectorStyle;

public final class PictureSelectionConfig {
    public int chooseMode = SelectMimeType.ofAll();
    public int maxSelectNum = 9;
    public int maxVideoSelectNum = 1;
    public boolean isWithVideoImage;
    public int recordVideoMaxSecond;
    /** Seconds; 0 for no bound. */
    public int filterVideoMaxSecond;
    public int filterVideoMinSecond;
    /** KB; 0 for no bound. */
    public long filterMaxFileSize;
    public ImageEngine imageEngine;
    public PictureSelectorStyle selectorStyle;
    public OnSelectFilterListener onSelectFilterListener;
    public OnSelectLimitTipsListener onSelectLimitTipsListener;
}
