// Replacement for com.wzgiceman.rxretrofitlibrary (not served): the failure HttpManagerApi hands to onError,
// written from the app's calls (it only receives it).
package com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception;

public class ApiException extends Exception {
    public ApiException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
