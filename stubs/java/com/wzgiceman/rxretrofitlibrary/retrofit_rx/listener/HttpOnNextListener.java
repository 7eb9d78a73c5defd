// Replacement for com.wzgiceman.rxretrofitlibrary (not served): the callback HttpManagerApi delivers results to,
// written from the app's calls.
package com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;

public interface HttpOnNextListener {
    /** The response body as text, with the name the request was made under (setMethod). */
    void onNext(String result, String method);

    void onError(ApiException e, String method);
}
