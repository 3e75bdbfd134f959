/*
 * Switches the flash between torch and off on the camera CameraManager currently holds. It does
 * nothing when there is no camera, and prints and ignores any RuntimeException from reading or
 * writing the parameters.
 */
package com.welleren.app.zxing;

import android.hardware.Camera;

/**
 * 扫码时的闪光灯开关，作用于正在预览的相机
 */
public class LightControl {

	public void turnOn() {
		setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
	}

	public void turnOff() {
		setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
	}

	private void setFlashMode(String mode) {
		Camera camera = CameraManager.get().getCamera();
		if (camera == null) {
			return;
		}
		try {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setFlashMode(mode);
			camera.setParameters(parameters);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}
}
