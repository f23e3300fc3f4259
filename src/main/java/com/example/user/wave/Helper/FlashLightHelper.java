package com.example.user.wave.Helper;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;

public class FlashLightHelper {

    private CameraManager cameraManager;

    public FlashLightHelper(Context context) {
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    public void turnOnLight() {
        setTorch(true);
    }

    public void turnOffLight() {
        setTorch(false);
    }

    // The torch of the first camera; nothing happens on a device without one.
    private void setTorch(boolean on) {
        try {
            String[] ids = cameraManager.getCameraIdList();
            if (ids.length > 0) {
                cameraManager.setTorchMode(ids[0], on);
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }
}
