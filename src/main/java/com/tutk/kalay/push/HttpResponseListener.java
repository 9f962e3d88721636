package com.tutk.kalay.push;

/**
 * Told whether the HTTP request with the given index succeeded.
 */
public interface HttpResponseListener {
    void onResult(boolean success, int index);
}
