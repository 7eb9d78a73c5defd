// Replacement for com.scwang.smartrefresh.layout (1.1 API, not served): both callbacks in one, written from the
// app's calls.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
