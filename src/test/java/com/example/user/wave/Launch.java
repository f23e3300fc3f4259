/*
 * Builds MainActivity under Robolectric and prints the text of the start button and of the two
 * switches, with each switch's checked state. It then draws the window's decor view into a bitmap
 * and writes it as a PNG under target. NATIVE graphics mode makes the drawing produce real pixels.
 */
package com.example.user.wave;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

// The start: MainActivity under Robolectric, printed and saved as a PNG.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        View decor = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
        for (int id : new int[]{R.id.btn_switch, R.id.switch_voice, R.id.switch_vibrate}) {
            TextView view = decor.findViewById(id);
            System.out.println(view.getText() + (view instanceof Switch ? ": " + ((Switch) view).isChecked() : ""));
        }
        // createBitmap needs a width and height above zero, so this relies on setup() having laid
        // the window out.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // FileOutputStream creates no folders, so the target folder must already exist.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/main_screen.png"));
    }
}
