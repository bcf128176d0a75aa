// Stand-in for SmartRefreshLayout 1.1 (not served): the view below the content that is pulled up.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
    boolean setNoMoreData(boolean noMoreData);
}
