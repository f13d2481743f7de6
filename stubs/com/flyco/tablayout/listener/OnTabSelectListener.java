// A small working replacement for FlycoTabLayout (com.flyco.tablayout), which this machine's
// registry does not serve.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
