/*
 * Lists the gallery's images in a grid, lets the user check images or shoot a new photo, and hands
 * the checked paths back to the caller. onCreate seeds the static selectedPicture from the extras,
 * builds the views and adapter, then loads images once read access is granted. The adapter and
 * this activity share that static list, and updateOkText shows its size. Each permission reply
 * goes through onRequestPermissionsResult, which resumes the step that asked for it. A photo is
 * first inserted as a MediaStore row whose Uri is kept in photoUri until onActivityResult.
 */
package com.brisaren.isport.uppic.act;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.base.BaseActivity;
import com.brisaren.isport.bean.uppic.ImageItem;
import com.brisaren.isport.uppic.adapter.PictureAdapter;
import com.brisaren.isport.util.ThreadPoolUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks up to nine pictures from the phone's gallery for a new dynamic or a topic reply. It starts
 * from the caller's pictures ("intent_source_list") and returns the whole choice as RESULT_OK
 * with "paths"; the first cell takes a new photo, which is added and returned at once.
 */
public class SelectPictureActivity extends BaseActivity implements View.OnClickListener {
    private static final int MAX_PICTURES = 9;
    /**
     * The request codes must differ so that onRequestPermissionsResult and onActivityResult can
     * tell the replies apart.
     */
    private static final int REQUEST_STORAGE = 71;
    private static final int REQUEST_CAMERA_PERMISSION = 72;
    private static final int REQUEST_TAKE_PHOTO = 73;
    /**
     * The paths chosen so far; PictureAdapter adds and removes them (at most nine).
     */
    public static ArrayList<String> selectedPicture = new ArrayList<>();
    private ImageView ivBack;
    private TextView tvTitileName;
    private TextView tvHideWord;
    private GridView gvPictures;
    private PictureAdapter pictureAdapter;
    private Uri photoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_picture);
        ArrayList<String> sourceList = getIntent().getStringArrayListExtra("intent_source_list");
        // A new list on each visit, so an earlier choice never carries over. It must be filled
        // before initEvent, whose updateOkText reads its size.
        selectedPicture = new ArrayList<>();
        if (sourceList != null) {
            selectedPicture.addAll(sourceList);
        }
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitileName = (TextView) findViewById(R.id.tv_titile_name);
        tvHideWord = (TextView) findViewById(R.id.tv_hide_word);
        gvPictures = (GridView) findViewById(R.id.gv_select_picture);
        initEvent();
        // Without read access, loadPictures waits for the permission reply.
        if (hasPermissions(getStoragePermissions())) {
            loadPictures();
        } else {
            ActivityCompat.requestPermissions(this, getStoragePermissions(), REQUEST_STORAGE);
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();
        tvTitileName.setText(R.string.select_picture_title);
        tvHideWord.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(this);
        tvHideWord.setOnClickListener(this);
        // The adapter starts empty, and loadPictures fills it later. changeOkBtn is overridden so
        // that the count text refreshes whenever the adapter calls it.
        pictureAdapter = new PictureAdapter(this, new ArrayList<ImageItem>()) {
            @Override
            public void changeOkBtn() {
                updateOkText();
            }
        };
        gvPictures.setAdapter(pictureAdapter);
        gvPictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 always starts takePhoto, and every other position goes to the cell's
                // check view.
                if (position == 0) {
                    takePhoto();
                } else {
                    // A tap on the picture works like a tap on its check mark.
                    view.findViewById(R.id.check).performClick();
                }
            }
        });
        updateOkText();
    }

    private void updateOkText() {
        // Passes the number chosen and the limit of nine to the format string.
        tvHideWord.setText(getString(R.string.select_picture_done, selectedPicture.size(), MAX_PICTURES));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_hide_word:
                returnPictures();
                break;
        }
    }

    private void returnPictures() {
        Intent data = new Intent();
        data.putStringArrayListExtra("paths", new ArrayList<>(selectedPicture));
        setResult(RESULT_OK, data);
        finish();
    }

    private String[] getStoragePermissions() {
        // API 33 and above reads images with READ_MEDIA_IMAGES alone. Older versions ask for both
        // read and write external storage.
        if (Build.VERSION.SDK_INT >= 33) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /**
     * True only when every permission is granted. An empty array gives true.
     */
    private boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE) {
            // Index 0 is the read permission on either API level, so access is judged by that
            // entry. A refusal only shows a toast, and the grid stays empty.
            if (hasPermissions(new String[]{getStoragePermissions()[0]})) {
                loadPictures();
            } else {
                showToast(R.string.select_picture_no_permission);
            }
        } else if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // Calls takePhoto again, which repeats its limit and permission checks before opening
            // the camera.
            if (hasPermissions(new String[]{Manifest.permission.CAMERA})) {
                takePhoto();
            } else {
                showToast(R.string.camera_permission_denied);
            }
        }
    }

    /**
     * The phone's pictures, newest first, read off the main thread.
     */
    private void loadPictures() {
        // The MediaStore query runs on the thread pool, and only the adapter update is posted back
        // to the UI thread.
        ThreadPoolUtils.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                final List<ImageItem> images = new ArrayList<>();
                Cursor cursor = null;
                try {
                    cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media.DATA}, null, null,
                            MediaStore.Images.Media.DATE_MODIFIED + " DESC");
                    // Rows whose path is null, or whose file was not present at query time, are
                    // skipped.
                    while (cursor != null && cursor.moveToNext()) {
                        String path = cursor.getString(0);
                        if (path != null && new File(path).exists()) {
                            images.add(new ImageItem(path));
                        }
                    }
                } catch (Exception e) {
                    // A failed query still posts whatever was read, possibly an empty list.
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pictureAdapter.setDatas(images);
                    }
                });
            }
        });
    }

    private void takePhoto() {
        // The limit is checked first, so a full choice never reaches the permission request or the
        // camera.
        if (selectedPicture.size() >= MAX_PICTURES) {
            showToast(R.string.select_picture_max);
            return;
        }
        if (!hasPermissions(new String[]{Manifest.permission.CAMERA})) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    REQUEST_CAMERA_PERMISSION);
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) == null) {
            showToast(R.string.camera_open_failed);
            return;
        }
        // The photo goes straight into the gallery, so it has a path like the other pictures.
        ContentValues values = new ContentValues();
        // IMG_ plus the current milliseconds, so each shot gets its own name.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            // If insert throws or returns null, the same toast is shown and no camera is started.
            photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
            photoUri = null;
        }
        if (photoUri == null) {
            showToast(R.string.camera_open_failed);
            return;
        }
        // The camera app writes into this row, and photoUri keeps it for onActivityResult.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, or with no pending photo, are ignored.
        if (requestCode != REQUEST_TAKE_PHOTO || photoUri == null) {
            return;
        }
        // A cancelled shot, or a row with no path, would leave an empty gallery entry, so that row
        // is deleted here.
        String path = resultCode == RESULT_OK ? getPath(photoUri) : null;
        if (path == null) {
            getContentResolver().delete(photoUri, null, null);
            photoUri = null;
            return;
        }
        // Cleared before use so that a later result cannot act on this Uri again.
        photoUri = null;
        // Adds the photo only if there is room and it is not already chosen, then returns the
        // whole choice at once instead of going back to the grid.
        if (selectedPicture.size() < MAX_PICTURES && !selectedPicture.contains(path)) {
            selectedPicture.add(path);
        }
        returnPictures();
    }

    private String getPath(Uri uri) {
        Cursor cursor = null;
        try {
            // Reads the file path from the DATA column. The result is null when the query fails or
            // returns no row.
            cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
