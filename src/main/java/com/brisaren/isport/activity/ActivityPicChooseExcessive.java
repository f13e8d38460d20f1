/*
 * Lets the user replace the avatar with a picture from the camera screen or the gallery, showing
 * the current avatar meanwhile. Both buttons go through PictureCrop.pickSquare, each with its own
 * request code. onActivityResult has PictureCrop.squareResult turn the result into a centred
 * square of at most 250x250 pixels. sendAvatar stores that square as Base64 PNG in the
 * preferences, broadcasts MINE_GET_PIC within this app and closes the page.
 */
package com.brisaren.isport.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaren.isport.JkConfiguration;
import com.brisaren.isport.R;
import com.brisaren.isport.base.BaseActivity;
import com.brisaren.isport.util.LoadImageUtil;

import java.io.ByteArrayOutputStream;

/**
 * Chooses a new avatar from the camera or the gallery, showing the current one ("user_logo_url")
 * meanwhile. The square picture goes back to FragmentMine as Base64 PNG in the preferences
 * "LogoPic"/"image" and the broadcast JkConfiguration.StringTAG.MINE_GET_PIC, which uploads it.
 */
public class ActivityPicChooseExcessive extends BaseActivity implements View.OnClickListener {
    /**
     * These two codes must differ, because squareResult tells a camera result from a gallery
     * result only by this code.
     */
    private static final int REQUEST_CAMERA = 28;
    private static final int REQUEST_GALLERY = 29;
    /**
     * Side of the stored avatar.
     */
    private static final int AVATAR_SIDE = 250;
    private ImageView ivBack;
    private TextView tvTitileName;
    private ImageView ivLogo;
    private TextView tvCamera;
    private TextView tvAlbum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_choose_excessive);
        initView();
        initEvent();
        LoadImageUtil.getInstance().load(this, getIntent().getStringExtra("user_logo_url"), ivLogo,
                R.drawable.default_avatar);
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitileName = (TextView) findViewById(R.id.tv_titile_name);
        ivLogo = (ImageView) findViewById(R.id.iv_pic_choose_logo);
        tvCamera = (TextView) findViewById(R.id.tv_pic_choose_camera);
        tvAlbum = (TextView) findViewById(R.id.tv_pic_choose_album);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        tvTitileName.setText(R.string.pic_choose_title);
        ivBack.setOnClickListener(this);
        tvCamera.setOnClickListener(this);
        tvAlbum.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_pic_choose_camera:
                // true opens the camera screen with a 1:1 aspect.
                PictureCrop.pickSquare(this, true, REQUEST_CAMERA);
                break;
            case R.id.tv_pic_choose_album:
                // false sends ACTION_PICK for any image type.
                PictureCrop.pickSquare(this, false, REQUEST_GALLERY);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null for a cancelled pick, another request code or an unreadable gallery picture, which
        // squareResult has already reported to the user; in those cases nothing is stored or sent.
        Bitmap avatar = PictureCrop.squareResult(this, requestCode, resultCode, data, REQUEST_CAMERA,
                REQUEST_GALLERY, AVATAR_SIDE);
        if (avatar != null) {
            sendAvatar(avatar);
        }
    }

    private void sendAvatar(Bitmap avatar) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect on the result.
        avatar.compress(Bitmap.CompressFormat.PNG, 100, out);
        // DEFAULT wraps the text in lines of 76 characters.
        String image = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
        // commit writes synchronously, so the picture is already in the preferences when the
        // broadcast below goes out.
        getSharedPreferences("LogoPic", MODE_PRIVATE).edit().putString("image", image).commit();
        Intent intent = new Intent(JkConfiguration.StringTAG.MINE_GET_PIC);
        // setPackage limits the broadcast to receivers in this app.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        finish();
    }
}
