// Stand-in for com.tutk.module.kidewarp.CamProfile, the fisheye lens profile of the dewarp module
// (not served); the app only passes it on, so it carries nothing.
package com.tutk.module.kidewarp;

public class CamProfile {
}
