// A small working replacement for PictureSelector v3 (com.luck.picture.lib), which this machine's
// registry does not serve: asked before a file is added to (isRemove false) or taken from the
// selection; true refuses it.
package com.luck.picture.lib.interfaces;

import com.luck.picture.lib.entity.LocalMedia;

public interface OnSelectFilterListener {
    boolean onSelectFilter(LocalMedia media, boolean isRemove);
}
