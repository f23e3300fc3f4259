/*
 * Plays the default alarm sound. The MediaPlayer is made on the first call and reused by later
 * calls.
 */
package com.example.user.wave.Helper;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;

public class RingToneHelper {

    private Context context;
    private MediaPlayer mediaPlayer;

    public RingToneHelper(Context context) {
        this.context = context;
    }

    public void play() {
        if (mediaPlayer == null) {
            // MediaPlayer.create returns null when the sound cannot be prepared, and then the next
            // call tries again.
            mediaPlayer = MediaPlayer.create(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
        }
        // Called on every loud reading, so a sound that still plays is not started again.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }
}
