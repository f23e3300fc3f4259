/*
 * Appends timestamped decibel readings to one text file per helper, in the Sleep folder of
 * external storage. The constructor fixes the file name from the current time to the second, so
 * two helpers made within the same second share one file. Each saveData call opens the file,
 * appends one line and closes it again.
 */
package com.example.user.wave.Helper;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DataHelper {

    private File file;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.CHINA);

    public DataHelper(Context context) {
        // One file per monitoring run in the Sleep folder, named after its start time.
        file = new File(Environment.getExternalStorageDirectory() + "/Sleep/"
                + new SimpleDateFormat("yyyy-MM-dd HH.mm.ss", Locale.CHINA).format(new Date()) + ".txt");
    }

    public void saveData(long time, double db) {
        // The true flag appends, so lines from earlier calls stay in the file.
        try (FileWriter writer = new FileWriter(file, true)) {
            // A reading of 90.3 becomes the time, two spaces, then "90.3 dB". A reading of 0
            // becomes "0.0 dB".
            writer.write(timeFormat.format(new Date(time))
                    + "  " + String.format(Locale.CHINA, "%.1f", db) + " dB\n");
        } catch (IOException e) {
            // FileWriter creates no folders, so a missing Sleep folder or any write failure is
            // printed here, and that reading is lost.
            e.printStackTrace();
        }
    }
}
