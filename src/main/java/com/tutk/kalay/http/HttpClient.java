package com.tutk.kalay.http;

import android.content.Context;

import f.E;
import f.I;
import f.L;
import f.M;
import f.f_2;

import com.tutk.kalay.push.HttpResponseListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class HttpClient
{
    public interface HttpCallback {
        void onResponse(M httpresponse) throws IOException;
        void onFailure(IOException ioexception);
    }
    /**
     * Lazily created singleton. The Context from the first call is kept, and later contexts are
     * ignored.
     */
    private static HttpClient instance;
    private Context context;
    private E client;
    HttpResponseListener listener;

    private HttpClient(Context context) {
        this.context = context;
        E.a_2 builder = new E.a_2();
        builder.a(true);
        builder.b(true);
        client = builder.a();
    }



    /**
     * Not synchronized. Concurrent first calls could build two clients.
     */
    public static HttpClient getInstance(Context context) {
        if (instance == null)
            instance = new HttpClient(context);
        return instance;
    }

    public void setListener(HttpResponseListener httpresponselistener) {
        listener = httpresponselistener;
    }

    /**
     * The index i is passed to HttpStatusCallback, so listener results can be matched to their
     * request.
     */
    public void getWithIndex(String url, int i,
                             HttpCallback httpcallback) {
        I.a_2 requestBuilder = new I.a_2();
        requestBuilder.b(url);
        requestBuilder.a("GET", (L) null);
        I request = requestBuilder.a();
        f_2 call = client.a(request);
        call.a( new HttpStatusCallback(this,
                httpcallback, i));
    }

    public void getWithParams(String url, HashMap<String, String> hashmap,
                              HttpCallback httpcallback) {
        // Keys and values are appended as given, without URL encoding. For an empty map the url is
        // used unchanged, with no '?' added.
        if (!hashmap.isEmpty()) {
            StringBuffer stringbuffer = new StringBuffer(url);
            stringbuffer.append('?');
            for (Map.Entry<String, String> entry : hashmap.entrySet()) {
                stringbuffer.append(entry.getKey());
                stringbuffer.append('=');
                stringbuffer.append(entry.getValue());
                stringbuffer.append('&');
            }

            // Drops the trailing '&'. For example, {a=1} yields "url?a=1&" trimmed to "url?a=1".
            stringbuffer.deleteCharAt(-1 + stringbuffer.length());
            url = stringbuffer.toString();
        }
        I.a_2 requestBuilder = new I.a_2();
        requestBuilder.b(url);
        requestBuilder.a("GET", (L) null);
        I request = requestBuilder.a();
        f_2 call = client.a(request);
        call.a(new HttpResponseCallback(this,
                httpcallback));
    }

    public void get(String url, HttpCallback httpcallback) {
        // An empty map makes this a plain GET of url.
        getWithParams(url, new HashMap<String, String>(), httpcallback);
    }
}
