/*
 * Shows the device's images in a four-column grid and lets the user tick up to a limit of them.
 * Taps toggle a path in mSelected; every change redraws the grid and refreshes the send button.
 * The adapter reads mPictures and mSelected to draw each cell. Thumbnails come from
 * AlbumBitmapCacheHelper, which must be initialised first. The send button returns the selected
 * paths in tap order together with the original-image flag.
 */
package com.alvino.rongPic;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pridavo.oa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks up to "size" (default 9) of the device's images. The result holds the chosen paths under
 * Intent.EXTRA_RETURN_RESULT and "sendOrigin", true when the user ticked 原图 (no compression).
 * Back or cancel finishes with RESULT_CANCELED and no data.
 */
public class PictureSelectorActivity extends Activity {

    /**
     * Used both for the grid's column count and for working out the cell size.
     */
    private static final int COLUMNS = 4;

    private int limit;

    private int itemSize;

    private final List<String> mPictures = new ArrayList<>();

    private final ArrayList<String> mSelected = new ArrayList<>();

    private TextView tvSend;

    private CheckBox cbOrigin;

    private PictureAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rongpic_activity_picture_selector);

        limit = getIntent().getIntExtra("size", 9);
        // Square cells fill the screen width. For example, 1080 px / 4 gives 270 px cells, which
        // is also the thumbnail target size.
        itemSize = getResources().getDisplayMetrics().widthPixels / COLUMNS;

        TextView tvBack = (TextView) findViewById(R.id.rongpic_back);
        tvSend = (TextView) findViewById(R.id.rongpic_send);
        cbOrigin = (CheckBox) findViewById(R.id.rongpic_origin);
        GridView gridView = (GridView) findViewById(R.id.rongpic_grid);

        // Runs the media query on the main thread, and must finish before the adapter is built.
        loadPictures();
        adapter = new PictureAdapter();
        gridView.setNumColumns(COLUMNS);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index mPictures directly because the grid shows nothing else.
                String path = mPictures.get(position);
                if (mSelected.contains(path)) {
                    mSelected.remove(path);
                } else if (mSelected.size() >= limit) {
                    Toast.makeText(PictureSelectorActivity.this, getString(R.string.rongpic_limit, limit),
                            Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    mSelected.add(path);
                }
                // Redraws every cell so the ticks match mSelected.
                adapter.notifyDataSetChanged();
                updateSend();
            }
        });

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // Paths are returned in the order they were ticked.
                data.putStringArrayListExtra(Intent.EXTRA_RETURN_RESULT, mSelected);
                data.putExtra("sendOrigin", cbOrigin.isChecked());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // Sets the disabled state and the "0 of limit" label before any tap.
        updateSend();
    }

    /**
     * All images of the external store, newest first.
     */
    private void loadPictures() {
        // Only the DATA column, the file path, is read; rows come back newest-modified first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor leaves the list empty, and the grid then shows nothing.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            // Index 0 is DATA, the only projected column.
            mPictures.add(cursor.getString(0));
        }
        cursor.close();
    }

    /**
     * 确定 stays disabled until something is chosen, so the result is never empty.
     */
    private void updateSend() {
        tvSend.setEnabled(!mSelected.isEmpty());
        // The label shows how many are chosen against the limit.
        tvSend.setText(getString(R.string.rongpic_send, mSelected.size(), limit));
    }

    class PictureAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPictures.size();
        }

        @Override
        public Object getItem(int position) {
            return mPictures.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(PictureSelectorActivity.this)
                        .inflate(R.layout.rongpic_item_picture, parent, false);
                // Applied only to freshly inflated cells; recycled cells already carry the square
                // size.
                convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
            }
            String path = mPictures.get(position);
            ImageView ivPicture = (ImageView) convertView.findViewById(R.id.rongpic_image);
            CheckBox cbPicture = (CheckBox) convertView.findViewById(R.id.rongpic_check);
            // The tag-based loader keeps a fast-scrolled, recycled cell from showing a stale
            // picture.
            AlbumBitmapCacheHelper.getInstance().displayThumbnail(ivPicture, path, itemSize);
            // Set on every bind so a recycled cell does not keep the tick of its previous path.
            cbPicture.setChecked(mSelected.contains(path));
            return convertView;
        }
    }
}
