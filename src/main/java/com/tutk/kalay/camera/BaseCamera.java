/*
 * Abstract base that adds nothing to Camera; CameraDevice extends it.
 */
package com.tutk.kalay.camera;

import com.tutk.IOTC.Camera;

public abstract class BaseCamera extends Camera
{
}
