package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 1.x's RefreshLayout: the layout as a refresh handler sees it.
 */
public interface RefreshLayout {

    /** Ends the running refresh and hides the header. */
    RefreshLayout finishRefresh(boolean success);
}
