// A small working replacement for PictureSelector v3 (com.luck.picture.lib), which this machine's
// registry does not serve: the gallery page's colors.
package com.luck.picture.lib.style;

import androidx.annotation.ColorInt;

public class SelectMainStyle {
    private int statusBarColor;
    private int selectTextColor;

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public void setStatusBarColor(@ColorInt int statusBarColor) {
        this.statusBarColor = statusBarColor;
    }

    public int getSelectTextColor() {
        return selectTextColor;
    }

    public void setSelectTextColor(@ColorInt int selectTextColor) {
        this.selectTextColor = selectTextColor;
    }
}
