/*
 * Drives MainActivity under Robolectric with a fake microphone whose loudness each test sets. The
 * tests cover the permission request, the start and stop button, the dial, the torch, the alarm,
 * vibration, the per-run data file and the menu screens. The reading helper sets both switches and
 * the amplitude, advances the main looper, and then returns the dial's percent. The service that
 * the button asks for has to be built by hand, because Robolectric only records the intent.
 */
package com.example.user.wave;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.RingtoneManager;
import android.os.Environment;
import android.os.Vibrator;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TabHost;
import android.widget.TextView;

import com.example.user.wave.Helper.DataHelper;
import com.example.user.wave.Service.RecordService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.Microphone.class)
public class MainActivityTest {

    // Hears what the test sets, where Robolectric's hears 0; starts only once prepared.
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * Static because Robolectric creates the shadow instance itself. A test sets the value
         * before it advances the looper.
         */
        static int amplitude;

        @Implementation
        protected int getMaxAmplitude() {
            return amplitude;
        }

        @Implementation
        protected void start() {
            // Fails the test if the recorder is started before it has been prepared.
            assertEquals(STATE_PREPARED, getState());
            super.start();
        }
    }

    /**
     * JUnit makes a new test instance for each method, so every test gets a fresh activity.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final TextView btn = activity.findViewById(R.id.btn_switch);

    @Test
    public void missingPermissionsAreAskedAndRefusalIsTold() {
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.RECORD_AUDIO, asked[0]);
        // Two zeros equal PERMISSION_GRANTED, so no toast appears.
        activity.onRequestPermissionsResult(0, asked, new int[2]);
        assertNull(ShadowToast.getTextOfLatestToast());
        // -1 is PERMISSION_DENIED, and that one refusal brings the toast.
        activity.onRequestPermissionsResult(0, asked, new int[]{0, -1});
        assertEquals("需要录音和存储权限才能监测呼噜", ShadowToast.getTextOfLatestToast());
    }

    private int reading(int amplitude, boolean ringtone, boolean vibrator) {
        ((Switch) activity.findViewById(R.id.switch_voice)).setChecked(ringtone);
        ((Switch) activity.findViewById(R.id.switch_vibrate)).setChecked(vibrator);
        Microphone.amplitude = amplitude;
        ShadowLooper.idleMainLooper(108, TimeUnit.MILLISECONDS);
        // percent is a private field of the dial, so it is read by reflection.
        return ReflectionHelpers.getField(activity.findViewById(R.id.panView), "percent");
    }

    @Test
    public void buttonRunsMonitoringToDialFileAndAlerts() throws Exception {
        // A duration scale of 0 ends animations at once, so the value read right after idling is
        // the final one.
        ValueAnimator.setDurationScale(0);
        CameraManager camera = activity.getSystemService(CameraManager.class);
        // Gives the camera manager one camera with id 0, so the torch has a camera to switch.
        shadowOf(camera).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        // Registers the alarm sound with a 60-second length, so ShadowMediaPlayer can prepare it
        // when the app creates the player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<MediaPlayer> alarms = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> alarms.add(player));
        Vibrator vibrator = activity.getSystemService(Vibrator.class);

        assertEquals("开始", btn.getText().toString());
        btn.performClick();
        assertEquals("结束", btn.getText().toString());
        // Robolectric does not run services from startService, so the recorded intent is built
        // into the service here.
        RecordService service = Robolectric.buildService(RecordService.class, shadowOf(activity).getNextStartedService()).create().get();
        // 32767 is the largest 16-bit amplitude. The expected 90 here and 80 for 10000 match
        // 20·log10 of the amplitude, which gives 90.3 and 80.
        assertEquals(90, reading(32767, false, false));
        // With both switches off, a loud reading lights the torch but plays no alarm and does not
        // vibrate.
        assertTrue(shadowOf(camera).getTorchMode("0"));
        assertTrue(alarms.isEmpty());
        assertEquals(0, shadowOf(vibrator).getMilliseconds());
        assertEquals(80, reading(10000, true, true));
        assertFalse(shadowOf(camera).getTorchMode("0"));
        assertEquals(90, reading(32767, true, true));
        // With both switches on, a loud reading starts the alarm player and a 400 ms vibration.
        assertTrue(alarms.get(0).isPlaying());
        assertEquals(400, shadowOf(vibrator).getMilliseconds());
        assertEquals(0, reading(0, true, true));

        // The run's file is taken to be the only one in Sleep.
        File run = new File(Environment.getExternalStorageDirectory(), "Sleep").listFiles()[0];
        List<String> lines = Files.readAllLines(run.toPath());
        // Four readings give four lines, and the first line is the loud one.
        assertEquals(4, lines.size());
        assertTrue(lines.get(0).endsWith("  90.3 dB"));
        btn.performClick();
        assertEquals("开始", btn.getText().toString());
        assertTrue(shadowOf(activity).getNextStoppedService() != null);
        // Destroying the service stops the recorder. Idling for a second afterwards then shows
        // that no more lines are written.
        service.onDestroy();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(lines, Files.readAllLines(run.toPath()));
    }

    @Test
    public void unwritableStorageLeavesRecorderUnstarted() throws Exception {
        // A plain file named wave is placed in external storage first. The test passes if create
        // and destroy throw nothing, the microphone's prepared check included.
        new File(Environment.getExternalStorageDirectory(), "wave").createNewFile();
        Robolectric.buildService(RecordService.class).create().destroy();
    }

    @Test
    public void menuOpensRecordsAndSolution() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.action_record);
        Intent records = shadowOf(activity).getNextStartedActivity();
        TabHost tabs = Robolectric.buildActivity(RecordWithTABActivity.class, records).setup().get().getTabHost();
        // With no Sleep folder yet, only the empty "no records" tab is shown.
        assertEquals("暂无记录", shadowOf(shadowOf(tabs).getCurrentTabSpec()).getIndicatorLabel());
        new DataHelper(activity).saveData(0, 90.3);
        // File names have one-second resolution, so waiting a second gives the second helper its
        // own file.
        Thread.sleep(1000);
        DataHelper second = new DataHelper(activity);
        second.saveData(0, 80);
        second.saveData(0, 0);
        tabs = Robolectric.buildActivity(RecordWithTABActivity.class, records).setup().get().getTabHost();
        // The tabs are in time order, so the first tab is the older run with one line. The second
        // tab holds two lines, the last one "0.0 dB".
        assertEquals(1, ((ListView) tabs.getCurrentView()).getCount());
        tabs.setCurrentTab(1);
        assertTrue(((ListView) tabs.getCurrentView()).getItemAtPosition(1).toString().endsWith("  0.0 dB"));

        shadowOf(activity).clickMenuItem(R.id.action_solution);
        Activity solution = Robolectric.buildActivity(ADActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(activity.getString(R.string.solution), ((TextView) shadowOf(solution).getContentView()).getText().toString());
    }
}
