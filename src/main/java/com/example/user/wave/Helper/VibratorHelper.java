/*
 * Vibrates for the given number of milliseconds through the system vibrator, which is fetched once
 * at construction.
 */
package com.example.user.wave.Helper;

import android.content.Context;
import android.os.Vibrator;

public class VibratorHelper {

    private Vibrator vibrator;

    public VibratorHelper(Context context) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void vibrate(long milliseconds) {
        vibrator.vibrate(milliseconds);
    }
}
