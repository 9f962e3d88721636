package com.tutk.kalay.http;

import f.M;
import f.f_2;
import f.g_2;

import java.io.IOException;

/**
 * Forwards success and failure to the caller's callback only. The shared listener is never
 * notified.
 */
class HttpResponseCallback implements g_2 {

    final HttpClient.HttpCallback callback;

    final HttpClient httpClient;

    HttpResponseCallback(HttpClient httpclient,
                         HttpClient.HttpCallback httpcallback) {
        super();
        httpClient = httpclient;
        callback = httpcallback;
    }

    @Override
    public void a(f_2 call, IOException ioexception) {
        callback.onFailure(ioexception);
    }

    @Override
    public void a(f_2 call, M response) throws IOException {
        callback.onResponse(response);
    }
}
