/*
 * Samples the microphone level while recording, turns it into decibels and reacts to loud sound.
 * startRecord prepares a MediaRecorder that writes AMR to a timestamped file in the wave folder,
 * then schedules a runnable on the class's own Handler. Each run of the runnable reschedules
 * itself, posts the dB value to the caller's handler, stores it through DataHelper, and switches
 * the flashlight, ringtone and vibration by an 80 dB threshold. stopRecord cancels the runnable
 * before it stops and releases the recorder.
 */
package com.example.user.wave.Helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class RecordHelper {

    private MediaRecorder mediaRecorder;
    private int RECORDETIME = 0;
    private float amplitude = 0;
    private Context context;

    private File file;

    private FlashLightHelper flashLightHelper;
    private RingToneHelper ringToneHelper;
    private VibratorHelper vibratorHelper;

    private DataHelper dataHelper;

    private Handler handler = new Handler();

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Rescheduling comes first, so the loop repeats every 108 ms until stopRecord removes
            // the callback.
            handler.postDelayed(this, 108);
            // getMaxAmplitude returns the peak since the previous call, so each value covers one
            // 108 ms interval.
            amplitude = mediaRecorder.getMaxAmplitude();

            double db = 0;
            // Zero maps to 0 dB because log10(0) would give negative infinity.
            if (amplitude == 0) {
                db = 0;
            } else {
                // For example, amplitude 10000 gives exactly 80 dB, which does not pass the
                // threshold, while 32767 gives about 90.3 dB and triggers the alerts.
                db = 20 * Math.log10(amplitude);
            }
            Message message = new Message();
            message.obj = db;
            handler_view.sendMessage(message);
            dataHelper.saveData(System.currentTimeMillis(), db);
            if (mediaRecorder != null && db > 80) {
                Log.d("settings_voice", String.valueOf(getSettings("ringtone")));
                Log.d("vibrator_voice", String.valueOf(getSettings("vibrator")));
                flashLightHelper.turnOnLight();
                // The ringtone and vibration switches are read from preferences on every loud
                // sample, so changes apply without restarting.
                if (getSettings("ringtone")) {
                    ringToneHelper.play();
                }
                if (getSettings("vibrator")) {
                    vibratorHelper.vibrate(400);
                }
            } else {
                // The light is switched off on every quiet tick, not only on a change from loud to
                // quiet.
                flashLightHelper.turnOffLight();
            }
        }
    };
    private Handler handler_view;

    /**
     * The given handler receives each dB value as a Double in Message.obj. The file path is fixed
     * here, so every startRecord on this instance reuses it.
     */
    public RecordHelper(Context context, Handler handler) {
        this.context = context;
        this.handler_view = handler;
        this.flashLightHelper = new FlashLightHelper(context);
        this.ringToneHelper = new RingToneHelper(context);
        this.vibratorHelper = new VibratorHelper(context);
        this.dataHelper = new DataHelper(context);
        this.file = new File(Environment.getExternalStorageDirectory() + "/wave" + "/YY" + System.currentTimeMillis() + ".amr");
        File destDir = new File(Environment.getExternalStorageDirectory() + "/wave");
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
    }

    public void startRecord() {
        if (mediaRecorder == null) {
            mediaRecorder = new MediaRecorder();
        }
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
        mediaRecorder.setOutputFile(file.getAbsolutePath());
        try {
            file.createNewFile();
            mediaRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            mediaRecorder.release();
            mediaRecorder = null;
            return;
        }
        mediaRecorder.start();
        handler.postDelayed(runnable, 108);
        file.delete();
    }

    public void stopRecord() {
        handler.removeCallbacks(runnable);
        if (mediaRecorder != null) {
            mediaRecorder.stop();
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
            file.delete();
        }
    }


    /**
     * Each setting lives in its own preferences file named after the item, with the boolean under
     * "switch". It reads false if the setting was never written. MainActivity.setSettings writes
     * the same layout.
     */
    private boolean getSettings(String item) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(item, Context.MODE_PRIVATE);
        return mSharedPreferences.getBoolean("switch", false);
    }
}
