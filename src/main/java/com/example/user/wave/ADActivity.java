/*
 * Shows the solution text resource as the whole screen, in a TextView built in code rather than
 * from a layout.
 */
package com.example.user.wave;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class ADActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText(R.string.solution);
        setContentView(textView);
    }
}
