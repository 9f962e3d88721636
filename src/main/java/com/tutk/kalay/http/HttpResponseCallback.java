/*
 * Adapts OkHttp's Callback to the caller's HttpCallback, forwarding each failure and response
 * unchanged. Used by HttpClient.get and getWithParams; unlike HttpStatusCallback it never notifies
 * the client's listener.
 */
package com.tutk.kalay.http;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import java.io.IOException;

class HttpResponseCallback implements Callback {

    final HttpClient.HttpCallback callback;

    final HttpClient httpClient;

    HttpResponseCallback(HttpClient httpclient,
                         HttpClient.HttpCallback httpcallback) {
        super();
        httpClient = httpclient;
        callback = httpcallback;
    }

    @Override
    public void onFailure(Call call, IOException ioexception) {
        callback.onFailure(ioexception);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The response is handed over without being read or closed here.
        callback.onResponse(response);
    }
}
