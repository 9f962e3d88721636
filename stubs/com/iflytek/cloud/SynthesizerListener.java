// Stand-in for iFlytek's com.iflytek.cloud.SynthesizerListener (the app calls none of its members).
package com.iflytek.cloud;

public interface SynthesizerListener {
}
