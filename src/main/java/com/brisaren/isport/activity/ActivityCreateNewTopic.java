/*
 * Lets the user create a new circle from a title, a content text and one square picture, then
 * publish it through the presenter. Tapping the placeholder opens a dialog offering camera, album
 * or cancel; the camera path first goes through a runtime permission check and writes a
 * timestamped photo to external storage. Both picture paths end in a crop request whose 250x250
 * JPEG output is read back from a fixed file into resultBitmap and shown in place of the
 * placeholder. Publishing requires title, content and resultBitmap, and on success the created
 * topic is handed back to the caller with result code 19.
 */
package com.brisaren.isport.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.activity.persenter.ActCreateNewTopPersenter;
import com.brisaren.isport.activity.util.PermissionUtil;
import com.brisaren.isport.activity.view.ActCreateNewTopView;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.base.mvp.BaseMVPActivity;
import com.brisaren.isport.bean.topic.TopicItemBean;
import com.brisaren.isport.util.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 创建新圈子
 */
public class ActivityCreateNewTopic extends BaseMVPActivity<ActCreateNewTopView, ActCreateNewTopPersenter> implements View.OnClickListener, ActCreateNewTopView {
    private ImageView iv_back, iv_history_record;
    private TextView tv_titile_name, tv_hide_word;

    private EditText etTitle, etContent;
    /**
     * Only one of these two layouts is visible at a time: the placeholder until a cropped image is
     * loaded, then the picture layout until the delete icon is tapped.
     */
    private RelativeLayout rl_crn_topic_nopic, rl_crn_topic_haspic;
    /**
     * Rebuilt on every placeholder tap; the dismiss calls in onClick are only reached from buttons
     * inside this dialog, so it is set by then.
     */
    private AlertDialog myDialog;     //提示框
    private ImageView iv_icon_new_topic_delete;   //删除这个拿掉选择好的图片
    private TextView tv_prompt_photograph, tv_prompt_album, tv_new_topic_cancle;


    //图片处理部分  1.照相,2.图库......
    private final int PHOTO_REQUEST_CAREMA = 1;

    /*
     * 从相册获取
     */
    private final int PHOTO_REQUEST_GALLERY = 2;

    /*
     * 裁剪图片
     */
    private final int PHOTO_REQUEST_CUT = 3;

    /*
    * 照片的命名 ：
    * */
    private String PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * Set by camera() only when external storage is mounted; onActivityResult crops from it and
     * deletes it once the crop result arrives.
     */
    private File tempFile;
    /**
     * Where the crop activity is told to write its output; the crop result is read back from this
     * URI, not from the returned Intent.
     */
    private Uri uritempFile;
    /**
     * Non-null means a picture has been chosen; publishing is blocked while it is null, and the
     * delete icon clears it.
     */
    private Bitmap resultBitmap;

    //跳转设置页面授权的请求码
    private final int REQUEST_LOCATION_SET = 400;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new_topic);
        BaseApp.addActivity(this);
        // initView must run first because initEvent attaches listeners to the views it finds.
        initView();
        initEvent();
    }

    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_history_record = (ImageView) findViewById(R.id.iv_history_record);
        tv_titile_name = (TextView) findViewById(R.id.tv_titile_name);
        tv_hide_word = (TextView) findViewById(R.id.tv_hide_word);
        rl_crn_topic_nopic = (RelativeLayout) findViewById(R.id.rl_crn_topic_nopic);
        rl_crn_topic_haspic = (RelativeLayout) findViewById(R.id.rl_crn_topic_haspic);
        iv_icon_new_topic_delete = (ImageView) findViewById(R.id.iv_icon_new_topic_delete);
        etTitle = (EditText) findViewById(R.id.et_act_create_topic_title);
        etContent = (EditText) findViewById(R.id.et_act_create_topic_content);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        iv_back.setOnClickListener(this);
        tv_titile_name.setText(R.string.create_new_topic);
        iv_history_record.setVisibility(View.GONE);
        //发布按钮
        tv_hide_word.setVisibility(View.VISIBLE);
        tv_hide_word.setTextColor(getResources().getColor(R.color.sp_history_text_color));
        tv_hide_word.setAlpha(1.0f);

        rl_crn_topic_nopic.setOnClickListener(this);

        iv_icon_new_topic_delete.setOnClickListener(this);

        tv_hide_word.setOnClickListener(this);

    }

    /**
     * 标题、内容和图片都齐全时才能提交，否则弹出提示
     */
    private boolean isCanPostCreateRequest() {
        // Text is checked before the picture, so the missing-image toast only appears once both
        // fields are filled; e.g. title "Run" with blank content shows completed_app_form and
        // returns false.
        boolean isCan = false;
        String titleString = etTitle.getText().toString().trim();
        String contentString = etContent.getText().toString().trim();

        if (TextUtils.isEmpty(titleString) || TextUtils.isEmpty(contentString)) {
            showToast(R.string.completed_app_form);
        } else {
            if (resultBitmap == null) {
                showToast(R.string.is_forget_image);
            } else {
                isCan = true;
            }
        }
        return isCan;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_crn_topic_nopic:
                //1.点击加号  弹出选择图片来源的对话框
                showCreateNewTopicDialog();
                break;
            case R.id.iv_icon_new_topic_delete:
                // Restores the placeholder and drops the bitmap, so publishing fails validation
                // until a new picture is cropped.
                rl_crn_topic_nopic.setVisibility(View.VISIBLE);
                rl_crn_topic_haspic.setVisibility(View.GONE);

                if (resultBitmap != null) {
                    resultBitmap = null;
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            //发布
            case R.id.tv_hide_word:
                if (isCanPostCreateRequest()) {
                    // The text is read and trimmed again because the validation method only
                    // returns a boolean.
                    String title = etTitle.getText().toString().trim();
                    String content = etContent.getText().toString().trim();
                    //发起创建请求（标题、内容、图片）
                    mActPersenter.doPostCreateTopicRequest(title, content, resultBitmap);
                }
                break;
            case R.id.tv_prompt_photograph:     //选择了照相
                //动态请求权限
                checkCamerPermission(Manifest.permission.CAMERA, "android:camera");
                myDialog.dismiss();
                break;
            case R.id.tv_prompt_album:          //选择了图库
                myDialog.dismiss();
                gallery(tv_prompt_album);
                break;
            case R.id.tv_new_topic_cancle:
                myDialog.dismiss();
                break;
        }
    }

    //2. 显示图片加载 dialog ~~~~~~
    private void showCreateNewTopicDialog() {
        //1.动态创建一个dialog
        myDialog = new AlertDialog.Builder(this).create();
        myDialog.show();
        //1/动态绑定布局文件
        myDialog.getWindow().setContentView(R.layout.prompt_bomb_create_new_topic_box);

        //2/绑定控件 & 设置点击
        tv_prompt_photograph = (TextView) myDialog.getWindow().findViewById(R.id.tv_prompt_photograph);
        tv_prompt_album = (TextView) myDialog.getWindow().findViewById(R.id.tv_prompt_album);
        tv_new_topic_cancle = (TextView) myDialog.getWindow().findViewById(R.id.tv_new_topic_cancle);

        tv_prompt_photograph.setOnClickListener(this);
        tv_prompt_album.setOnClickListener(this);
        tv_new_topic_cancle.setOnClickListener(this);
    }


    /*
    *
    图库
     */
    public void gallery(View v) {
        // The picked image's URI comes back in data.getData() under request code 2.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");//相片类型
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    //CAMERA
    public void camera(View view) {
        // Without mounted storage the capture intent is sent with no EXTRA_OUTPUT, and the result
        // handler then shows a toast instead of cropping.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断存储卡是否可用，存储照片文件
        if (hasSdcard()) {
            //1.用当前时间作为图片文件的命名
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String date = sDateFormat.format(new Date());
            PHOTO_FILE_NAME = date + ".jpg";

            //2.用这个做文件
            tempFile = new File(Environment.getExternalStorageDirectory(),
                    PHOTO_FILE_NAME);

            //3.这个处理url
            Uri u = Uri.fromFile(tempFile);

            //4.指定照片的输出位置
            intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
        }
        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
    }


    /*
     * 剪切图片
     */
    private void crop(Uri uri) {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // 裁剪框的比例，1：1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 裁剪后输出图片的尺寸大小
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);

        intent.putExtra("outputFormat", "JPEG");// 图片格式
        intent.putExtra("noFaceDetection", true);// 取消人脸识别
        // 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_CUT
        //裁剪结果输出到存储卡根目录的 small.jpg
        uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + "small.jpg");
        intent.putExtra("output", uritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /*
     * 判断sdcard是否被挂载
     */
    private boolean hasSdcard() {
        // MEDIA_MOUNTED is the state in which external storage can be both read and written.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    //返回监听
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PHOTO_REQUEST_CAREMA:
                // A cancelled capture leaves tempFile in place; it is only deleted after a crop
                // result.
                if (resultCode != RESULT_OK) {
                    break;
                }
                if (hasSdcard()) {
                    // Crops the file the capture wrote to through EXTRA_OUTPUT in camera().
                    crop(Uri.fromFile(tempFile));
                } else {
                    showToast("未找到存储卡，无法存储照片！");
                }
                break;

            case PHOTO_REQUEST_GALLERY:
                // Only a null result Intent is checked here, not resultCode.
                if (data != null) {
                    //然后走这里 !!   再走裁剪~ 把裁剪的图片加进去!!
                    Uri uri = data.getData();
                    crop(uri);
                }
                break;


            case PHOTO_REQUEST_CUT:
                Logger.e("tag", "data : " + (data == null));
                // A non-null Intent is used as the sign that cropping finished, but the image
                // itself is read from uritempFile.
                if (data != null) {
                    //1.从裁剪输出的文件读取图片
                    try {
                        InputStream in = getContentResolver().openInputStream(uritempFile);
                        try {
                            // decodeStream returns null for unreadable data, which leaves
                            // resultBitmap null and keeps publishing blocked.
                            resultBitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            try {
                                in.close();
                            } catch (IOException ignored) {
                            }
                        }
                        // The bitmap is shown as the picture layout's background while the
                        // placeholder is hidden.
                        Drawable drawableContent = new BitmapDrawable(resultBitmap);
                        rl_crn_topic_haspic.setVisibility(View.VISIBLE);
                        rl_crn_topic_haspic.setBackgroundDrawable(drawableContent);
                        rl_crn_topic_nopic.setVisibility(View.GONE);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                //删除拍照的临时文件
                if (tempFile != null) {
                    tempFile.delete();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onCreateTopicSuccess(TopicItemBean createNewTopic) {
        MobclickAgent.onEvent(this,"0028");
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("create_topic_tag", createNewTopic);
        intent.putExtras(bundle);
        // The caller must match result code 19 and read the topic under the key
        // "create_topic_tag".
        setResult(19, intent);
        finish();
    }

    @Override
    protected ActCreateNewTopPersenter createPersenter() {
        return new ActCreateNewTopPersenter();
    }

    /**
     * Created lazily on the first camera request and reused, so the same instance receives the
     * permission result.
     */
    PermissionUtil permissionUtil;

    /**
    * 动态权限的请求
    * @param registerMode
     * @param opStr
    */
    private void checkCamerPermission(String registerMode,String opStr){
        if (null == permissionUtil){
            permissionUtil = new PermissionUtil();
        }
        // Outcomes come back through mPermissionListener, not through a return value.
        permissionUtil.checkLocationPermission(this, registerMode, opStr, mPermissionListener);

    }

    private PermissionUtil.PermissionListener mPermissionListener = new PermissionUtil.PermissionListener() {

        @Override
        public void getPermissionSuccess() {


            // The view argument is not read by camera().
            camera(tv_prompt_photograph);

        }

        @Override
        public void miuiShouldGoingSetting() {
            showToast("小米手机，请前往设置页面授权相机权限。");
        }

        @Override
        public String getHintString() {
            return "创建圈子需要相机权限。";
        }

        @Override
        public void onDialogDeny() {
            showToast("没有相机权限，不能申请创建圈子的头像。");
        }

        @Override
        public void startActivityForResult(Intent intencameraIntentt) {
            // Settings-screen returns use REQUEST_LOCATION_SET, which has no case in
            // onActivityResult, so they only reach super.
            ActivityCreateNewTopic.this.startActivityForResult(intencameraIntentt, REQUEST_LOCATION_SET);
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the same operation string as checkCamerPermission so the helper handles the
        // result for the camera permission.
        permissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults, "android:camera", mPermissionListener);
    }
}
