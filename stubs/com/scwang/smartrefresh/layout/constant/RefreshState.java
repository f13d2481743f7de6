// A small working replacement for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which this
// machine's registry does not serve: the layout's states.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, PullDownToRefresh, PullUpToLoad, Refreshing, Loading
}
