package com.tutk.kalay.dewarp;

/** Single tap on the dewarp view. */
public interface DewarpTapListener {
    void OnClick();
}
