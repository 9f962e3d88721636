/*
 * Holds one shared OkHttpClient that follows plain and SSL redirects and runs GET requests
 * asynchronously. getWithIndex enqueues through HttpStatusCallback, which also reports success or
 * failure with the caller's index to the optional listener. get and getWithParams enqueue through
 * HttpResponseCallback, which only forwards to the caller's HttpCallback. Callbacks run on
 * OkHttp's dispatcher threads, not on the calling thread.
 */
package com.tutk.kalay.http;

import android.content.Context;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Call;

import com.tutk.kalay.push.HttpResponseListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class HttpClient
{
    public interface HttpCallback {
        void onResponse(Response httpresponse) throws IOException;
        void onFailure(IOException ioexception);
    }
    private static HttpClient instance;
    private Context context;
    private OkHttpClient client;
    HttpResponseListener listener;

    private HttpClient(Context context) {
        this.context = context;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.followRedirects(true);
        builder.followSslRedirects(true);
        client = builder.build();
    }



    /**
     * Lazily creates the single instance; the Context from the first call is kept and contexts
     * passed later are ignored.
     */
    public static HttpClient getInstance(Context context) {
        if (instance == null)
            instance = new HttpClient(context);
        return instance;
    }

    /**
     * Only HttpStatusCallback reads this listener, so it affects getWithIndex requests alone.
     */
    public void setListener(HttpResponseListener httpresponselistener) {
        listener = httpresponselistener;
    }

    public void getWithIndex(String url, int i,
                             HttpCallback httpcallback) {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.method("GET", (RequestBody) null);
        Request request = requestBuilder.build();
        Call call = client.newCall(request);
        call.enqueue( new HttpStatusCallback(this,
                httpcallback, i));
    }

    public void getWithParams(String url, HashMap<String, String> hashmap,
                              HttpCallback httpcallback) {
        // An empty map leaves the URL unchanged; otherwise each entry is appended as key=value&
        // and the trailing & removed, so /p with {a=1} becomes /p?a=1. Parameter order follows
        // HashMap iteration, which is unspecified.
        if (!hashmap.isEmpty()) {
            StringBuffer stringbuffer = new StringBuffer(url);
            stringbuffer.append('?');
            for (Map.Entry<String, String> entry : hashmap.entrySet()) {
                stringbuffer.append(entry.getKey());
                stringbuffer.append('=');
                stringbuffer.append(entry.getValue());
                stringbuffer.append('&');
            }

            stringbuffer.deleteCharAt(-1 + stringbuffer.length());
            url = stringbuffer.toString();
        }
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.method("GET", (RequestBody) null);
        Request request = requestBuilder.build();
        Call call = client.newCall(request);
        call.enqueue(new HttpResponseCallback(this,
                httpcallback));
    }

    /**
     * Passes an empty map, so the URL is requested exactly as given.
     */
    public void get(String url, HttpCallback httpcallback) {
        getWithParams(url, new HashMap<String, String>(), httpcallback);
    }
}
