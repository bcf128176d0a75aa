// Stand-in for SmartRefreshLayout 1.1 (not served): the view above the content that is pulled down.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
