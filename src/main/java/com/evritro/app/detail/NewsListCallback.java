/*
 * Receives the reply to fetchNews's POST and routes it back into the fragment. On success it
 * caches the first page, clears isLoading and calls handleResponse with a mode. On error it falls
 * back to the file cache. onStart shows the loading page only while the list is still empty.
 */
package com.evritro.app.detail;

import com.lidroid.xutils.exception.HttpException;
import com.evritro.app.callback.AesKeyCallback;
import com.evritro.app.util.LogUtils;

class NewsListCallback extends AesKeyCallback {
  final NewsFragment fragment;
  final boolean isRefresh;

  NewsListCallback(NewsFragment fragment, boolean isRefresh) {
    this.fragment = fragment;
    this.isRefresh = isRefresh;
  }

  @Override
  public void onStart() {
    if ((fragment.entities == null) || (fragment.entities.size() == 0)) {
      fragment.showState(NewsFragment.MODE_LOADING, null);
    }
  }

  @Override
  public void onError(HttpException error, String msg) {
    // A failed refresh replaces the list from cache (mode 4). A failed load-more appends the
    // cached page (mode 5) and steps page back, so the next load-more asks for the same page
    // again.
    if (isRefresh) {
      fragment.loadFromCache(4);
    } else {
      fragment.loadFromCache(5);
      fragment.page--;
    }

    fragment.isLoading = false;
    fragment.refreshLayout.setRefreshing(false);
  }

  @Override
  public void onSuccess(String str) {
    LogUtils.log("success----" + fragment.text);

    if (fragment.page <= 1) {
      fragment.saveToCache("http://api.news.example/api/list.html" +
          "&appnavId=" + fragment.navId + "&now_page=" + fragment.page, str);
    }

    fragment.isLoading = false;

    // Mode 0 replaces the list until the first refresh succeeds; after that, refreshes use 1
    // (prepend) and load-more uses 2 (append).
    if (!fragment.hasLoadedOnce) {
      fragment.handleResponse(str, 0);
    } else {
      if (isRefresh) {
        fragment.handleResponse(str, 1);
      } else {
        fragment.handleResponse(str, 2);
      }
    }
  }
}
