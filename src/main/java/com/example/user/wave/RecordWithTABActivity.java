/*
 * Lists past monitoring runs, with one tab per file in the Sleep folder. onCreate adds each tab
 * with the file's path as its tag and the file name without ".txt" as its label. The tab host then
 * passes that tag to createTabContent, which reads the file into a ListView. With no folder, or an
 * empty one, a single tab with an empty tag stands for "no records".
 */
package com.example.user.wave;

import android.app.TabActivity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TabHost;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecordWithTABActivity extends TabActivity implements TabHost.TabContentFactory {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TabHost tabHost = getTabHost();
        // listFiles gives null when the Sleep folder does not exist, which the check below treats
        // like an empty folder.
        File[] runs = new File(Environment.getExternalStorageDirectory() + "/Sleep/").listFiles();
        if (runs == null || runs.length == 0) {
            tabHost.addTab(tabHost.newTabSpec("").setIndicator("暂无记录").setContent(this));
            return;
        }
        // Files sort by path. Names built as year-month-day hour.minute.second therefore sort in
        // time order, putting the oldest run in the first tab.
        Arrays.sort(runs);
        for (File run : runs) {
            tabHost.addTab(tabHost.newTabSpec(run.getPath()).setIndicator(run.getName().replace(".txt", "")).setContent(this));
        }
    }

    // The readings of the run whose file is the tab's tag; none on the empty tab.
    @Override
    public View createTabContent(String tag) {
        List<String> lines = new ArrayList<>();
        if (!tag.isEmpty()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(tag))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    lines.add(line);
                }
            } catch (IOException e) {
                // A read failure is printed, and the list shows whatever lines were read before
                // it.
                e.printStackTrace();
            }
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
        return listView;
    }
}
