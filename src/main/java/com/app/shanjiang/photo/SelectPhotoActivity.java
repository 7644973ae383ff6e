/*
 * Lets the user pick several images from device storage in a grid and returns their file paths
 * under "photo_bundle" with RESULT_OK. onCreate computes how many more photos may be chosen from
 * app-wide counts, loads every image path newest first, then wires the grid and confirm button.
 * Tapping a cell toggles its path in the selection list, which both the adapter (for highlighting)
 * and the confirm button label read. The selection limit depends on static app state read once at
 * creation.
 */
package com.app.shanjiang.photo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.app.shanjiang.R;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.tool.CommImageLoader;

import java.util.ArrayList;

/**
 * 从相册多选图片，以 photo_bundle（路径列表）返回；可选张数 = MainApp.topPicNum - 1 - 已选张数
 */
public class SelectPhotoActivity extends Activity {
    /**
     * Paths in grid order; the adapter's positions index straight into this list.
     */
    private final ArrayList<String> allPhotos = new ArrayList<String>();
    /**
     * Paths in tap order, and this order is what the caller receives.
     */
    private final ArrayList<String> selected = new ArrayList<String>();
    private int maxCount;
    private Button confirmBtn;
    private CommImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_photo);
        // Example: topPicNum 9 with 3 photos already held gives 9 - 1 - 3 = 5; a negative result
        // is clamped to 0, which blocks every selection.
        maxCount = Math.max(0, MainApp.topPicNum - 1 - MainApp.getAppInstance().getPhotoNum());
        // Thumbnails are decoded at 100 dp squares.
        imageLoader = new CommImageLoader(this, 100);
        // Photos must be loaded before the adapter is attached, since it reads allPhotos directly
        // and is not notified afterwards.
        loadPhotos();

        final PhotoAdapter adapter = new PhotoAdapter();
        GridView grid = (GridView) findViewById(R.id.grid_photo);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = allPhotos.get(position);
                // Deselecting is always allowed, even at the limit.
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() < maxCount) {
                    selected.add(path);
                } else {
                    Toast.makeText(SelectPhotoActivity.this, getString(R.string.select_photo_max, maxCount),
                            Toast.LENGTH_SHORT).show();
                }
                // Redraws the cells so the red selection background follows the new state.
                adapter.notifyDataSetChanged();
                updateConfirm();
            }
        });
        confirmBtn = (Button) findViewById(R.id.btn_confirm);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // The list is handed over as is; finish() follows at once, so it is not changed
                // later.
                data.putStringArrayListExtra("photo_bundle", selected);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // Sets the initial label to "(0/max)" with the button disabled.
        updateConfirm();
    }

    private void loadPhotos() {
        // Queries only the file path column of external images, sorted by last modified time,
        // newest first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor, for example when the provider is unavailable, leaves the grid empty.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                // Column 0 is the DATA column because it is the only one requested; rows without a
                // path are skipped.
                String path = cursor.getString(0);
                if (path != null) {
                    allPhotos.add(path);
                }
            }
        } finally {
            cursor.close();
        }
    }

    private void updateConfirm() {
        // Shows progress such as "OK(2/5)" using the localized confirm text.
        confirmBtn.setText(getString(R.string.sure) + "(" + selected.size() + "/" + maxCount + ")");
        // Confirming with nothing selected is prevented, so the result list is never empty.
        confirmBtn.setEnabled(!selected.isEmpty());
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return allPhotos.size();
        }

        @Override
        public Object getItem(int position) {
            return allPhotos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell when one is offered; every cell this adapter creates is a
            // bare ImageView.
            ImageView image = (ImageView) convertView;
            if (image == null) {
                image = new ImageView(SelectPhotoActivity.this);
                // Cells are square, a third of the parent's width; before the grid has been laid
                // out the width is 0, so height falls back to wrap_content.
                int size = parent.getWidth() / 3;
                image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        size > 0 ? size : AbsListView.LayoutParams.WRAP_CONTENT));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // 4 dp padding leaves a border where the red selected background shows around the
                // image.
                int pad = (int) (4 * getResources().getDisplayMetrics().density);
                image.setPadding(pad, pad, pad, pad);
            }
            String path = allPhotos.get(position);
            image.setBackgroundColor(selected.contains(path) ? Color.parseColor("#FF4A4A") : Color.TRANSPARENT);
            imageLoader.DisplayImage("file://" + path, SelectPhotoActivity.this, image);
            return image;
        }
    }
}
