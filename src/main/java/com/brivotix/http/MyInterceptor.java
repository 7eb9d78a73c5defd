/*
 * Builds an OkHttp interceptor that logs each response's status, URL and body text. It then starts
 * the login activity when the body is JSON whose integer code is 10001. The response itself is
 * always passed on unchanged.
 */
package com.brivotix.http;

import android.content.Intent;
import android.util.Log;

import com.brivotix.activity.account.LoginActivity;
import com.trello.rxlifecycle.components.support.RxFragmentActivity;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class MyInterceptor {

    private static MyInterceptor instance;

    private Interceptor mInterceptor;

    private static final Charset UTF8 = Charset.forName("UTF-8");


    private static int retryNum = 0;

    private Observable loseObservable;

    private RxFragmentActivity appCompatActivity;

    Api api;

    public MyInterceptor(RxFragmentActivity appCompatActivity, Api api) {
        this.appCompatActivity = appCompatActivity;
        this.api = api;
    }


    public Interceptor getInterceptor() {


        // Each call creates a new interceptor and overwrites mInterceptor. The instance captures
        // the activity and the api given to the constructor.
        mInterceptor = new Interceptor() {

            @Override
            public Response intercept(Chain chain) throws IOException {

                Request request = chain.request();

                //这里可以自己自定义配置
                Request build = request.newBuilder()
                        .method(request.method(), request.body())
                        .build();


                Response response = chain.proceed(build);

                Log.d("请求和返回", String.format("<-- %s %s\n%s", response.code(), response.message(), response.request().url()));

                ResponseBody responseBody = response.body();
                BufferedSource source = responseBody.source();
                // Requesting Long.MAX_VALUE bytes pulls the whole body into the source's buffer.
                // The read below works on a clone, so the body stays unread for Retrofit
                // downstream.
                source.request(Long.MAX_VALUE); // Buffer the entire body.
                Buffer buffer = source.buffer();

                Charset charset = UTF8;
                MediaType contentType = responseBody.contentType();
                if (contentType != null) {
                    try {
                        // Falls back to UTF-8 when the content type names no charset. An
                        // unsupported charset skips parsing and returns the response as received.
                        charset = contentType.charset(UTF8);
                    } catch (UnsupportedCharsetException e) {
                        Log.d("请求和返回", "");
                        Log.d("请求和返回", "Couldn't decode the response body; charset is likely malformed.");
                        Log.d("请求和返回", "<-- END HTTP");

                        return response;
                    }
                }


                final String result = buffer.clone().readString(charset).toString();
                Log.d("返回的_json", result);

                Log.d("请求和返回", result);

                return anewGetToken(response, result, api);

            }
        };
        return mInterceptor;
    }

    /**
     * Opens the login screen when the server answers with code 10001.
     */
    private Response anewGetToken(Response response, String result, Api api) {

        try {
            JSONObject json = new JSONObject(result);
            // getInt throws JSONException for a non-JSON body, or for a missing or non-numeric
            // code. That exception is caught and printed, and the response is left as is. For
            // example, code 10001 matches and opens login, while 10002 does not.
            String code = json.getInt("code")+"";
            if (code.equals("10001")) {

                Intent intent = new Intent(appCompatActivity, LoginActivity.class);

                appCompatActivity.startActivity(intent);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return response;
    }


}
