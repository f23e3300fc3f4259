/*
 * Switches the torch of the first camera that CameraManager lists on and off. The constructor
 * picks the camera id once. When no camera is listed, or the list cannot be read, cameraId stays
 * null and both turn methods do nothing.
 */
package com.example.user.wave.Helper;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;

public class FlashLightHelper {

    private CameraManager cameraManager;
    private String cameraId;

    public FlashLightHelper(Context context) {
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            String[] ids = cameraManager.getCameraIdList();
            if (ids.length > 0) {
                cameraId = ids[0];
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    public void turnOnLight() {
        setTorch(true);
    }

    public void turnOffLight() {
        setTorch(false);
    }

    private void setTorch(boolean on) {
        if (cameraId == null) {
            return;
        }
        try {
            // Access errors, such as a camera that is in use, are printed and swallowed, so the
            // torch may keep its previous state.
            cameraManager.setTorchMode(cameraId, on);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }
}
