/*
 * Records for as long as the service lives. onCreate starts a RecordHelper that reports to
 * MainActivity's static handler, and onDestroy stops it. Binding is not offered, so the service is
 * only started and stopped.
 */
package com.example.user.wave.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.example.user.wave.Helper.RecordHelper;
import com.example.user.wave.MainActivity;

public class RecordService extends Service {

    private RecordHelper recordHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        // The handler is read once here, so a later change to MainActivity.handler does not reach
        // this helper.
        recordHelper = new RecordHelper(this, MainActivity.handler);
        recordHelper.startRecord();
    }

    @Override
    public void onDestroy() {
        recordHelper.stopRecord();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
