/*
 * Stand-in for the pull-to-refresh library's listener (not served by a registry).
 */
package com.cjj;

public interface MaterialRefreshListener {
    void onRefresh(MaterialRefreshLayout materialRefreshLayout);
}
