package com.melrevik.ui.feedback;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.ui.base.activity.BaseActivity;
import com.melrevik.ui.feedback.model.ImageItem;
import com.melrevik.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures from the device's gallery: max_select_count at most, select_count_mode 0 for
 * one picture; origin_list are the ones already chosen. The result is EXTRA_RESULT.
 */
public class ImageSelectActivity extends BaseActivity {

    public static final String EXTRA_RESULT = "select_result";

    private final List<ImageItem> images = new ArrayList<>();
    private ArrayList<ImageItem> selected = new ArrayList<>();
    private int maxCount;
    private boolean single;
    private ImageAdapter adapter;
    private TextView doneView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_select);
        Intent intent = getIntent();
        maxCount = intent.getIntExtra("max_select_count", 4);
        single = intent.getIntExtra("select_count_mode", 1) == 0;
        ArrayList<ImageItem> origin = intent.getParcelableArrayListExtra("origin_list");
        if (origin != null) {
            selected.addAll(origin);
        }
        ((TextView) findViewById(R.id.title_text)).setText(R.string.image_select_title);
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        doneView = (TextView) findViewById(R.id.image_select_done);
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        GridView gridView = (GridView) findViewById(R.id.image_select_grid);
        adapter = new ImageAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(images.get(position));
            }
        });
        loadImages();
        updateDone();
    }

    private void loadImages() {
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(1);
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                ImageItem item = new ImageItem(path, cursor.getString(2), cursor.getLong(3), cursor.getString(0));
                // no smaller copy is made: the picked file itself is uploaded
                item.setCompressPath(path);
                images.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void toggle(ImageItem item) {
        if (selected.contains(item)) {
            selected.remove(item);
        } else if (single) {
            selected.clear();
            selected.add(item);
            finishWithResult();
            return;
        } else if (selected.size() >= maxCount) {
            ToastUtil.showToast(getString(R.string.image_select_max, maxCount));
            return;
        } else {
            selected.add(item);
        }
        adapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        doneView.setText(getString(R.string.image_select_done, selected.size(), maxCount));
    }

    private void finishWithResult() {
        Intent data = new Intent();
        data.putParcelableArrayListExtra(EXTRA_RESULT, selected);
        setResult(RESULT_OK, data);
        finish();
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.image_select_item, parent, false);
            }
            ImageItem item = images.get(position);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.image_select_image);
            imageView.setImageURI(Uri.fromFile(new File(item.getPath())));
            convertView.findViewById(R.id.image_select_check).setSelected(selected.contains(item));
            return convertView;
        }
    }
}
