// A small working replacement for Matisse (com.zhihu.matisse), which this machine's registry does
// not serve. There is no gallery to show here: the activity picks, in name order, up to the max
// count of files of the chosen kinds from the folder named by the system property
// "handshop.media.dir", and finishes with them (RESULT_OK), or with RESULT_CANCELED when there are
// none (or no folder).
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class MatisseActivity extends Activity {
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    public static final String EXTRA_EXTENSIONS = "extra_extensions";
    public static final String EXTRA_MAX_SELECTABLE = "extra_max_selectable";
    public static final String MEDIA_DIR_PROPERTY = "handshop.media.dir";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> extensions = getIntent().getStringArrayListExtra(EXTRA_EXTENSIONS);
        int max = getIntent().getIntExtra(EXTRA_MAX_SELECTABLE, 1);
        ArrayList<String> paths = new ArrayList<>();
        String dir = System.getProperty(MEDIA_DIR_PROPERTY);
        File[] files = dir == null || dir.isEmpty() ? null : new File(dir).listFiles();
        if (files != null && extensions != null) {
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName().toLowerCase(Locale.ROOT);
                String extension = name.substring(name.lastIndexOf('.') + 1);
                if (paths.size() < max && file.isFile() && extensions.contains(extension)) paths.add(file.getAbsolutePath());
            }
        }
        if (paths.isEmpty()) setResult(RESULT_CANCELED);
        else setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, paths));
        finish();
    }
}
