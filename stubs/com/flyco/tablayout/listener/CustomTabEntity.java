// A small working replacement for FlycoTabLayout (com.flyco.tablayout), which this machine's
// registry does not serve: one tab's title and icons.
package com.flyco.tablayout.listener;

import androidx.annotation.DrawableRes;

public interface CustomTabEntity {
    String getTabTitle();

    @DrawableRes
    int getTabSelectedIcon();

    @DrawableRes
    int getTabUnselectedIcon();
}
