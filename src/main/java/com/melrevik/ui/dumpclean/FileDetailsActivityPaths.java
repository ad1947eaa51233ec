package com.melrevik.ui.dumpclean;

import android.os.Bundle;
import android.widget.ListView;

import com.melrevik.R;
import com.melrevik.ui.base.activity.ImmersiveActivity;
import com.melrevik.ui.widget.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The files and folders behind one junk item ("dirs" extra), titled with the item's name
 * ("title_name" extra).
 */
public class FileDetailsActivityPaths extends ImmersiveActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_details_paths);
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        String title = getIntent().getStringExtra("title_name");
        titleBar.setTitle(title == null ? "" : title);
        List<File> files = new ArrayList<>();
        ArrayList<String> dirs = getIntent().getStringArrayListExtra("dirs");
        if (dirs != null) {
            for (String dir : dirs) {
                File file = new File(dir);
                if (file.exists()) {
                    files.add(file);
                }
            }
        }
        ListView listView = (ListView) findViewById(R.id.file_details_list);
        listView.setAdapter(new FileListAdapter(this, files));
    }
}
