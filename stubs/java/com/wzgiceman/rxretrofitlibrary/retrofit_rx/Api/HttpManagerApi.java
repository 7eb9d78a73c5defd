// Replacement for com.wzgiceman.rxretrofitlibrary (not served): a small working HttpManagerApi written from the
// app's calls. It hands on to the served Retrofit 2 (scalars converter, RxJava 1 call adapter), OkHttp 3, RxJava 1
// and RxAndroid 1, and binds every call to the activity's lifecycle.
package com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api;

import android.app.ProgressDialog;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxFragmentActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HttpManagerApi {
    private HttpOnNextListener listener;
    private RxFragmentActivity activity;
    private Retrofit retrofit;
    private String method;
    private boolean showProgress = true;
    private ProgressDialog progress;
    private int progressCalls;

    public void init(HttpOnNextListener listener, RxFragmentActivity activity, String baseUrl, Interceptor interceptor) {
        this.listener = listener;
        this.activity = activity;
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(interceptor).build();
        retrofit = new Retrofit.Builder().client(client).baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    /** The name the next doHttpDeal's result is delivered under. */
    public void setMethod(String method) {
        this.method = method;
    }

    /** Whether the following calls show a progress dialog on the activity while they run (default true). */
    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    /** The app always turns caching off; this replacement never caches responses. */
    public void setCache(boolean cache) {
    }

    /**
     * Runs the request on an IO thread and delivers its body (or failure) on the main thread under the method name
     * set before this call, until the activity is destroyed.
     */
    @SuppressWarnings("unchecked")
    public void doHttpDeal(Observable observable) {
        final String name = method;
        final boolean withProgress = showProgress && !activity.isFinishing();
        if (withProgress) showProgress();
        Observable<Object> call = observable;
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .doOnUnsubscribe(() -> { if (withProgress) hideProgress(); })
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onNext(Object body) {
                        listener.onNext(String.valueOf(body), name);
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new ApiException(e), name);
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    private void showProgress() {
        if (progress == null) {
            progress = new ProgressDialog(activity);
            progress.setMessage("加载中...");
            progress.setCancelable(false);
        }
        if (progressCalls++ == 0) progress.show();
    }

    private void hideProgress() {
        if (--progressCalls == 0 && progress.isShowing()) progress.dismiss();
    }
}
