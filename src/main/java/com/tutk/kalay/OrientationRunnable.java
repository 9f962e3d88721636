/*
 * Runnable that, when run, sets the fisheye live-view activity's requested orientation to 7,
 * Android's sensor-portrait value.
 */
package com.tutk.kalay;

class OrientationRunnable
  implements Runnable
{
  final FisheyeLiveViewActivity activity;

  OrientationRunnable(FisheyeLiveViewActivity paramFisheyeLiveViewActivity)
  {
    this.activity = paramFisheyeLiveViewActivity;
  }

  @Override
  public void run()
  {
    this.activity.setRequestedOrientation(7);
  }
}
