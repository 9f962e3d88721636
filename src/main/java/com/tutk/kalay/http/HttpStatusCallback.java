/*
 * Forwards OkHttp results to the caller's HttpCallback, then, if a listener is set on the client,
 * reports this request's index to it: true only for HTTP 200, false for any other status or an I/O
 * failure.
 */
package com.tutk.kalay.http;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import java.io.IOException;

class HttpStatusCallback implements Callback {

    final HttpClient.HttpCallback callback;

    final int index;

    final HttpClient httpClient;

    HttpStatusCallback(HttpClient httpclient, HttpClient.HttpCallback httpcallback, int i) {
        super();
        httpClient = httpclient;
        callback = httpcallback;
        index = i;
    }

    @Override
    public void onFailure(Call call, IOException ioexception) {
        callback.onFailure(ioexception);
        if (httpClient.listener != null)
            httpClient.listener.onResult(false, index);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The caller's callback runs first; if it throws, the listener is not notified for this
        // response.
        callback.onResponse(response);
        if (httpClient.listener != null) {
            // Only exactly 200 counts as success, so 201 or 204 also report false.
            if (response.code() == 200)
                httpClient.listener.onResult(true, index);
            else
                httpClient.listener.onResult(false, index);
        }
    }
}
