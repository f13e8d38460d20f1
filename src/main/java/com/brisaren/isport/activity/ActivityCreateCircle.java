/*
 * Runs the screen for applying to create a circle: the user fills in a name, a slogan and a phone
 * number, picks a square avatar from the camera or the gallery, and submits. Tapping the avatar
 * opens a chooser dialog. The camera path first goes through the permission helper, then captures
 * into a timestamped file. Both paths end in a crop request whose bitmap is kept in iconBitmap and
 * sets insetPic. Text watchers and crop results re-run checkInputStatus to restyle the submit
 * text. Submitting checks the phone, then write-storage permission, then hands the bitmap and
 * trimmed texts to the presenter, whose success callback closes the screen after three seconds.
 */
package com.brisaren.isport.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.activity.persenter.ActCreateCirclePersenter;
import com.brisaren.isport.activity.util.PermissionUtil;
import com.brisaren.isport.activity.view.ActCreateCircleView;
import com.brisaren.isport.base.mvp.BaseMVPActivity;
import com.brisaren.isport.uppic.util.EditTextNumWatcher;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.PhoneMessageUtil;
import com.brisaren.isport.util.RegexUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ActivityCreateCircle extends BaseMVPActivity<ActCreateCircleView, ActCreateCirclePersenter>
        implements View.OnClickListener, ActCreateCircleView {
    private ImageView ivBack;

    private ImageView ivHistoryRecord;

    private TextView tvTitileName;

    private LinearLayout lLNowApplication;

    private LinearLayout lLBeforeApplication;

    private TextView tvApplicationCreation;

    private TextView tvHideWord;

    private ImageView ivFoundCamera;

    private EditText etCreateName;

    private EditText etCreateWord;

    private EditText etPhone;

    private AlertDialog myDialog;

    private TextView tvPromptPhotograph;
    private TextView tvPromptAlbum;
    private TextView tvNewTopicCancle;
    /**
     * Request codes for onActivityResult; REQUEST_EXTERNAL_STORAGE below also equals 1 but arrives
     * through onRequestPermissionsResult, so the two do not meet in one switch.
     */
    private final int PHOTO_REQUEST_CAREMA =1;// 拍照
    private final int PHOTO_REQUEST_GALLERY =2;// 从相册中选择
    private final int PHOTO_REQUEST_CUT = 3;// 结果

    /**
     * Becomes true once a cropped bitmap has been received; it is the fourth condition of
     * checkInputStatus, so the submit text cannot look enabled before an avatar is shown.
     */
    private boolean insetPic =false;

    private AlertDialog releaseDialog;
    /**
     * Overwritten by camera() with a timestamped name before each capture, so this initial value
     * is only a default.
     */
    private String PHOTO_FILE_NAME = "temp_photo.jpg";



    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Requested together in verifyStoragePermissions; only the WRITE entry is checked there, while
     * the result handler looks only at grantResults[0], which is the READ entry because of this
     * order.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE" };

    /**
     * Assigned only in camera() when a storage card is present; the camera result crops this file
     * and the crop result deletes it.
     */
    private File tempFile;

    /**
     * Request code given to the permission helper's settings intents; onActivityResult has no case
     * for it, so such results only reach super.
     */
    private final int REQUEST_LOCATION_SET = 500;

    /**
     * Last successful crop result; requestApplyInfo sends it to the presenter and refuses to
     * submit while it is null.
     */
    private Bitmap iconBitmap ;
    /**
     * Created lazily by checkCamerPermission and reused for the code-100 permission results.
     */
    PermissionUtil permissionUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_circle);
        // initView must run before initEvent, because initEvent attaches listeners to the views it
        // looks up.
        initView();
        initEvent();
    }

    // 从相册中获取照片
    public void gallery(View view) {
        // 激活系统图库，选择一张图片
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }
    /**
     * Asks the system crop activity for a 1:1, 250 by 250 JPEG returned inline ("return-data"),
     * which the PHOTO_REQUEST_CUT case reads from the "data" extra.
     */
    private void crop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例，这里设置 1：1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("return-data", true);

        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * A new dialog is built on every avatar tap and kept in myDialog, so each onClick dismissal
     * acts on the latest one. show() comes before setContentView so the custom layout is not
     * replaced when the dialog installs its own content.
     */
    private void showCreateNewTopicDialog() {
        myDialog = new AlertDialog.Builder(this).create();
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.prompt_bomb_create_new_topic_box);
        tvPromptPhotograph=(TextView)myDialog.getWindow().findViewById(R.id.tv_prompt_photograph);
        tvPromptAlbum=(TextView)myDialog.getWindow().findViewById(R.id.tv_prompt_album);
        tvNewTopicCancle=(TextView)myDialog.getWindow().findViewById(R.id.tv_new_topic_cancle);
        tvPromptPhotograph.setOnClickListener(this);
        tvPromptAlbum.setOnClickListener(this);
        tvNewTopicCancle.setOnClickListener(this);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The camera case checks resultCode, while the gallery case relies only on data being
        // non-null. The crop case does not check resultCode at all.
        switch (requestCode) {
            case PHOTO_REQUEST_CAREMA:
                if (resultCode != RESULT_OK) {
                    break;
                }
                // Without a storage card camera() set no output file, so there is nothing to crop
                // and only a toast is shown.
                if (PhoneMessageUtil.hasSdcard()) {
                    crop(Uri.fromFile(tempFile));
                } else {
                    showToast("未找到存储卡，无法存储照片！");
                }
                break;

            case PHOTO_REQUEST_GALLERY:
                if (data != null){
                    Uri uri = data.getData();
                    crop(uri);
                }
                break;

            case PHOTO_REQUEST_CUT:
                if (data != null){
                    Bitmap bitmap = data.getParcelableExtra("data");
                    if (bitmap!=null){
                        ivFoundCamera.setImageBitmap(bitmap);
                        iconBitmap = bitmap;
                        insetPic=true;
                        Logger.e("bitmap_icon","裁剪图像成功！");
                    }else {
                        Logger.e("bitmap_icon","裁剪图像失败！");
                    }
                    // Here the submit text can only be switched on; the disabled look is applied
                    // only by the text watchers.
                    if (checkInputStatus()) {
                        tvHideWord.setTextColor(getResources().getColor(R.color.sp_history_text_color));
                        tvHideWord.setAlpha(1.0f);
                        tvHideWord.setClickable(true);
                    }
                }

                // The try keeps a failed delete from ending the handler, for example when tempFile
                // was never assigned because the image came from the gallery.
                try {
                    tempFile.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            // Both the request code and the result code must be 28, and the bitmap is read from
            // the "get_bitmap_tag" extra rather than from a crop result. Otherwise it updates the
            // same state as the crop case.
            case 28:
                if (resultCode == 28){
                    if (data != null) {
                        Parcelable par = data.getParcelableExtra("get_bitmap_tag");
                        if (par instanceof Bitmap) {
                            Bitmap bitmap = (Bitmap) par;
                            if (bitmap != null) {
                                ivFoundCamera.setImageBitmap(bitmap);
                                iconBitmap = bitmap;
                                insetPic = true;
                                Logger.e("bitmap_icon","裁剪图像成功！");

                            }
                            if (checkInputStatus()) {
                                tvHideWord.setTextColor(getResources().getColor(R.color.sp_history_text_color));
                                tvHideWord.setAlpha(1.0f);
                                tvHideWord.setClickable(true);
                            }
                        }

                    }
                }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected ActCreateCirclePersenter createPersenter() {
        return new ActCreateCirclePersenter();
    }

    /**
     * Binds every view field; all later methods assume these lookups succeeded.
     */
    public void initView(){
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivHistoryRecord = (ImageView) findViewById(R.id.iv_history_record);
        tvTitileName = (TextView) findViewById(R.id.tv_titile_name);
        lLNowApplication = (LinearLayout) findViewById(R.id.ll_now_application);
        lLBeforeApplication = (LinearLayout) findViewById(R.id.ll_before_application);
        tvApplicationCreation = (TextView) findViewById(R.id.tv_application_creation);
        tvHideWord = (TextView) findViewById(R.id.tv_hide_word);
        ivFoundCamera = (ImageView) findViewById(R.id.iv_found_camera);
        etCreateName = (EditText) findViewById(R.id.et_create_name);
        etCreateWord = (EditText) findViewById(R.id.et_create_word);
        etPhone = (EditText) findViewById(R.id.et_phone);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        ivBack.setOnClickListener(this);
        // Reuses a shared title bar: the history icon is hidden and the right-hand text becomes
        // the submit button.
        ivHistoryRecord.setVisibility(View.GONE);
        tvTitileName.setText(R.string.create_circle);
        tvApplicationCreation.setOnClickListener(this);
        tvHideWord.setText(R.string.submit);
        tvHideWord.setOnClickListener(this);
        ivFoundCamera.setOnClickListener(this);
        //给输入框添加输入事件
        etCreateName.addTextChangedListener(new EidtTextWatcher(10) {
            public void iOnTextChanged(Editable s) {
                selectionStart = etCreateName.getSelectionStart();
                selectionEnd = etCreateName.getSelectionEnd();
                if (temp.length() > maxNum) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    etCreateName.setText(s);
                    etCreateName.setSelection(tempSelection);
                    showOverInfo(R.string.over_the_limit);
                }
            }
        });
        etCreateWord.addTextChangedListener(new EidtTextWatcher(20) {
            public void iOnTextChanged(Editable s) {
                selectionStart = etCreateWord.getSelectionStart();
                selectionEnd = etCreateWord.getSelectionEnd();
                if (temp.length() > maxNum) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    etCreateWord.setText(s);
                    etCreateWord.setSelection(tempSelection);
                    showOverInfo(R.string.over_the_limit);
                }
            }
        });
        etPhone.addTextChangedListener(new EidtTextWatcher(11) {
            public void iOnTextChanged(Editable s) {
                selectionStart = etPhone.getSelectionStart();
                selectionEnd = etPhone.getSelectionEnd();
                if (temp.length() > maxNum) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    etPhone.setText(s);
                    etPhone.setSelection(tempSelection);
                    showOverInfo(R.string.over_the_limit);
                }
            }
        });
    }

    /**
     * Shared base for the three field watchers: after the superclass handles a change, it
     * recomputes whether the form is complete and restyles the submit text.
     */
    abstract class EidtTextWatcher extends EditTextNumWatcher {
        public EidtTextWatcher(int maxNum) {
            super(maxNum);
        }

        @Override
        public void showOverInfo(int overTheLimit) {
            showToast(R.string.over_the_limit);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            if (checkInputStatus()) {
                tvHideWord.setTextColor(getResources().getColor(R.color.sp_history_text_color));
                tvHideWord.setAlpha(1.0f);
                tvHideWord.setClickable(true);
            } else {
                tvHideWord.setAlpha(0.7f);
                tvHideWord.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * Whitespace-only input counts as empty because of trim. For example, a name of "  " keeps the
     * form incomplete even with an avatar set.
     */
    private boolean checkInputStatus() {
        return !etCreateName.getText().toString().trim().equals("")
                && !etCreateWord.getText().toString().trim().equals("")
                && !etPhone.getText().toString().trim().equals("")
                && insetPic;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_found_camera:
                showCreateNewTopicDialog();
                break;
            // Switches from the intro layout to the form and reveals the submit text, which is
            // hidden until then.
            case R.id.tv_application_creation:
                tvApplicationCreation.setVisibility(View.GONE);
                tvHideWord.setVisibility(View.VISIBLE);
                lLNowApplication.setVisibility(View.VISIBLE);
                lLBeforeApplication.setVisibility(View.GONE);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_hide_word:
                // The phone number is validated before any permission prompt, so an invalid number
                // never triggers a storage request.
                if (!RegexUtils.isMobileExact(etPhone.getText().toString().trim())){
                    showToast("您输入的号码有误,请重新输入");
                } else {
                    verifyStoragePermissions();
                }
                break;
            case R.id.tv_prompt_photograph:
                // The camera is not opened here; it opens from mPermissionListener once the helper
                // reports the permission as granted.
                checkCamerPermission(Manifest.permission.CAMERA,"android:camera");
                myDialog.dismiss();
                break;
            case R.id.tv_prompt_album:
                myDialog.dismiss();
                gallery(tvPromptAlbum);
                break;
            case R.id.tv_new_topic_cancle:
                myDialog.dismiss();
                break;
        }
    }

    /**
     * With a storage card, the capture is written to a file named with the pattern yyyyMMdd_HHmmss
     * plus ".jpg" in external storage, which the camera result then crops. Without one, no output
     * extra is added.
     */
    public void camera(View view) {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (PhoneMessageUtil.hasSdcard()) {
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String date = sDateFormat.format(new Date());

            PHOTO_FILE_NAME = date + ".jpg";
            tempFile = new File(Environment.getExternalStorageDirectory(),
                    PHOTO_FILE_NAME);
            // 从文件中创建uri
            Uri uri = Uri.fromFile(tempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
        }
        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
    }

    /**
     * The first branch fires only when all three fields are empty. Any other incomplete form falls
     * to checkInputStatus, which returns false and sends nothing without a message. For example, a
     * filled name with an empty slogan produces no toast and no request.
     */
    private void requestApplyInfo() {
        String circleName=etCreateName.getText().toString().trim();
        String circleSlogan=etCreateWord.getText().toString().trim();
        String cricleMobile=etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(circleName)&&TextUtils.isEmpty(circleSlogan)&&TextUtils.isEmpty(cricleMobile)){
            showToast("请确保信息填写完整后再提交");
        }else {
            if (checkInputStatus()){
                boolean isMobile = RegexUtils.isMobileExact(cricleMobile);
                // The phone is re-checked because this method is also reached from the permission
                // result, not only from the submit click.
                if (isMobile&&iconBitmap!=null){
                    mActPersenter.doPostCreateCircle(iconBitmap,circleName,circleSlogan,cricleMobile);
                }else {
                    showToast("手机号码输入有误或头像未设置！");
                }

            }
        }

    }

    /**
     * Uses the same show-then-setContentView order as the chooser dialog. The instance is kept in
     * releaseDialog so the delayed task and onDestroy can dismiss it.
     */
    private void showReleaseLater() {
        releaseDialog = new AlertDialog.Builder(this).create();
        releaseDialog.show();
        releaseDialog.getWindow().setContentView(R.layout.prompt_box_global);
        TextView tvTip = (TextView) releaseDialog.getWindow().findViewById(R.id.tv_tip);
        tvTip.setText(R.string.create_circle_success);
    }

    @Override
    public void onCreateCircleSuccess(final String result) {
        showReleaseLater();
        // Reports an analytics event for the successful creation before the delayed close is
        // scheduled.
        MobclickAgent.onEvent(this, "0019");
        Handler handler =new Handler();
        // After 3000 ms the dialog is dismissed and the screen finishes with result code 14,
        // carrying the presenter's result string under "create_circle".
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                releaseDialog.dismiss();
                Intent intent =new Intent();
                intent.putExtra("create_circle",result);
                setResult(14,intent);
                finish();
            }
        },3000);
    }

    @Override
    protected void onDestroy() {
        // Dismisses a still-visible success dialog so it is not left attached to a destroyed
        // activity.
        if (releaseDialog != null && releaseDialog.isShowing()) {
            releaseDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Callbacks for the camera permission helper: success starts capture, denial and MIUI cases
     * only show toasts, and settings intents are launched with REQUEST_LOCATION_SET.
     */
    private PermissionUtil.PermissionListener mPermissionListener = new PermissionUtil.PermissionListener() {
        @Override
        public void getPermissionSuccess() {
            camera(tvPromptPhotograph);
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
        public void startActivityForResult(Intent intent) {
            ActivityCreateCircle.this.startActivityForResult(intent, REQUEST_LOCATION_SET);
        }
    };

    /**
     * The helper is passed the requested permission together with its app-op string and the shared
     * listener.
     */
    private void checkCamerPermission(String permission,String opstr) {
        if (permissionUtil==null){
            permissionUtil = new PermissionUtil();
        }
        permissionUtil.checkLocationPermission(this,permission,opstr,mPermissionListener);
    }

    /**
     * Only write permission is checked. If it is missing, both storage permissions are requested
     * and submission resumes in onRequestPermissionsResult; if it is granted, submission runs at
     * once.
     */
    public void verifyStoragePermissions() {
        try {
            //检测是否有写的权限
            int permission = ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限，会弹出对话框
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            } else {
                requestApplyInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE:
                //如果用户同意授权
                if (grantResults.length>0&& grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    showToast("用户已授权");
                    requestApplyInfo();
                } else {
                    // On MIUI a denial only shows a dialog pointing to the system permission
                    // manager; the request is not repeated.
                    if (PhoneMessageUtil.isMIUI()) {
                        new AlertDialog.Builder(this)
                                .setTitle("权限设置提醒")
                                .setMessage("小米手机请到授权管理应用权限管理找到iSprotPlan开启读写手机数据权限")
                                .setPositiveButton("确定", null)
                                .show();
                    } else {
                        // On systems other than MIUI, a denial asks again through
                        // verifyStoragePermissions only while the system still allows the
                        // request to be shown.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            verifyStoragePermissions();
                        }
                        showToast("用户使用相册需要读写权限,请同意方能使用");
                    }
                }
                break;
            // Results for code 100 go to the permission helper with the camera app-op string and
            // the same listener.
            case 100:
                permissionUtil.onRequestPermissionsResult(this,requestCode,permissions,grantResults,"android:camera",mPermissionListener);
                break;
        }
    }

}
