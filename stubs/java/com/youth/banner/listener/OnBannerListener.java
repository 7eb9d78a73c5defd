// Replacement for com.youth.banner (1.4 API, not served): the page click callback, written from the app's calls.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
