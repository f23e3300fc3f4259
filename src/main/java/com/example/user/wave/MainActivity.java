/*
 * Main screen that starts and stops RecordService and shows the live level on a dashboard gauge.
 * One button switches between starting and stopping the service, and isRecording tracks which
 * action comes next. In onCreate and in every onStart that state is read again from the system's
 * running services, so the label matches a service that kept running while the screen was gone.
 * Two switches save the ringtone and vibration choices in per-item preferences that RecordHelper
 * reads. The static MainHandler lets code outside the activity post dB values to the gauge.
 */
package com.example.user.wave;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.anderson.dashboardview.view.DashboardView;
import com.example.user.wave.Service.RecordService;

import java.io.File;
import java.util.List;

public class MainActivity extends CheckPermissionsActivity {

    /**
     * This field is static, so other code can reach it without a reference to the activity.
     * onCreate replaces it, and onStart creates one only when it is null.
     */
    public static MainHandler handler;

    private boolean isRecording = false;
    private Switch switch_vibrator, switch_ringtone;
    private Intent intent;
    private Button btn;

    private DashboardView dashboardView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The same intent is used for both startService and stopService, so both calls target
        // RecordService.
        intent = new Intent(MainActivity.this, RecordService.class);
        createFolder();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        handler = new MainHandler();

        dashboardView = findViewById(R.id.panView);
        dashboardView.setText("当前呼噜分贝");
        dashboardView.setUnit("dB/");

        btn = findViewById(R.id.btn_switch);
        switch_ringtone = findViewById(R.id.switch_voice);
        switch_vibrator = findViewById(R.id.switch_vibrate);
        switch_ringtone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setSettings("ringtone", isChecked);
            }
        });
        switch_vibrator.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setSettings("vibrator", isChecked);
            }
        });

        // Setting the label from the running service covers reopening the screen while recording
        // goes on in the background.
        if (isWorked("com.example.user.wave.Service.RecordService")) {
            btn.setText("结束");
            isRecording = true;
        } else {
            btn.setText("开始");
            isRecording = false;
        }

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This branch trusts isRecording to match the service state, which onCreate and
                // onStart set and each click flips.
                if (isRecording) {
                    stopRecord();
                    btn.setText("开始");
                    isRecording = false;
                } else {
                    startRecord();
                    btn.setText("结束");
                    isRecording = true;
                }
            }
        });

    }

    private void startRecord() {
        startService(intent);
    }

    private void stopRecord() {
        stopService(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (handler == null) {
            handler = new MainHandler();
        }
        if (dashboardView == null) {
            dashboardView = findViewById(R.id.panView);
        }

        // The check runs again on every start because the service may have started or stopped
        // while the activity was hidden.
        if (isWorked("com.example.user.wave.Service.RecordService")) {
            btn.setText("结束");
            isRecording = true;
        } else {
            btn.setText("开始");
            isRecording = false;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()) {
            case R.id.action_record:
                startActivity(new Intent(MainActivity.this, RecordWithTABActivity.class));
                break;
            case R.id.action_solution:
                startActivity(new Intent(MainActivity.this, ADActivity.class));
                break;
            default:
                break;
        }

        // Both menu items still fall through to the superclass after launching their activity.
        return super.onOptionsItemSelected(item);
    }

    private void createFolder() {
        // mkdirs also creates any missing parent folders. Its result is ignored, so a failure here
        // goes unnoticed.
        File destDir = new File(Environment.getExternalStorageDirectory() + "/Sleep/");
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
    }

    /**
     * Compares the fully qualified class name against every entry of the system's running-service
     * list, with the limit set to Integer.MAX_VALUE so no entry is cut off. Returns false when
     * nothing matches.
     */
    private boolean isWorked(String className) {
        ActivityManager myManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(Integer.MAX_VALUE);
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().equals(className)) {
                Log.d("service work state", "is working");
                return true;
            }
        }
        Log.d("service work state", "is not working");
        return false;
    }

    private void setSettings(String item, boolean isChecked) {
        SharedPreferences mSharedPreferences = getSharedPreferences(item, MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("switch", isChecked);
        // commit writes synchronously and returns only after the change is stored, so the value is
        // in place before RecordHelper's next read.
        editor.commit();
    }

    public class MainHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (dashboardView != null) {
                dashboardView.setPercent(((Double) msg.obj).intValue());
            }
        }
    }

}
