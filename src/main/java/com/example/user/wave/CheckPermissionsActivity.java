/*
 * Asks for recording and storage permissions when the activity is created, and tells the user with
 * a long toast if any is refused. onCreate sends one request for both permissions as soon as
 * either is found missing. onRequestPermissionsResult then reads the answer and only reacts to a
 * refusal. A grant leads to nothing further here, and the request code is not checked.
 */
package com.example.user.wave;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

public class CheckPermissionsActivity extends AppCompatActivity {

    private static final String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asked when one is missing; Android shows a dialog only for those not granted yet.
        for (String permission : PERMISSIONS) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, PERMISSIONS, 0);
                return;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // One refused entry is enough for the toast. Two zeros pass silently, since 0 is
        // PERMISSION_GRANTED, and an empty result array also shows nothing.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "需要录音和存储权限才能监测呼噜", Toast.LENGTH_LONG).show();
                return;
            }
        }
    }
}
