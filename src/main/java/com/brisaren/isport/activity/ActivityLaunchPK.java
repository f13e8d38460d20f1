/*
 * Runs the screen for setting up a PK challenge in a circle. The user picks a cover image (from
 * the camera screen or from the gallery plus a crop step), a title, a slogan, a distance, start
 * and end dates, an investment fund and a registration fee. Three reward percentages are kept from
 * summing above 100. Tapping launch first checks storage permission. getCreatePkBean then
 * validates the form and encodes the cover, and the presenter posts the result with circleId. The
 * presenter answers through onPostCreatePKSuccess, which shows the error detail or a success
 * dialog, then finishes with result code 17. Popups, dialogs and activity results all write into
 * the shared fields, which getCreatePkBean reads at the end.
 */
package com.brisaren.isport.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.activity.persenter.ActLaunchPkPersenter;
import com.brisaren.isport.activity.util.PermissionUtil;
import com.brisaren.isport.activity.view.ActLaunchPkView;
import com.brisaren.isport.base.mvp.BaseMVPActivity;
import com.brisaren.isport.bean.pk.CreatePkBean;
import com.brisaren.isport.uppic.util.EditTextNumWatcher;
import com.brisaren.isport.util.BitmapUtils;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.PhoneMessageUtil;
import com.brisaren.isport.view.IDatePicker;
import com.brisaren.isport.view.TextNumberPicker;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener, seek bar listener and presenter view, so every tap, slider
 * move and server reply comes back to methods of this class.
 */
public class ActivityLaunchPK extends BaseMVPActivity<ActLaunchPkView, ActLaunchPkPersenter> implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, ActLaunchPkView {
    private ImageView ivBack;
    private ImageView ivPkIconCameraSmall;
    private ImageView ivHistoryRecord;
    private TextView tvTitileName;
    private TextView tvHideWord;
    private TextView tvRunData;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private ImageView ivCommentOne;
    private ImageView ivCommentTwo;
    private SeekBar sbOne;
    private SeekBar sbTwo;
    private SeekBar sbThree;
    private TextView tvSbOne;
    private TextView tvSbTwo;
    private TextView tvSbThree;
    /**
     * Reward shares in percent for first, second and third place. They start at 50/30/20, which
     * sums to 100. onProgressChanged keeps the sum at or below 100, and getCreatePkBean rejects
     * any sum below 100.
     */
    private int prInt = 50;
    private int prIntTwo = 30;
    private int prIntThree = 20;
    private FrameLayout mFlHasBg;
    private ImageView mIvLauPic;
    private LinearLayout mLlAddCover;
    //弹出提示框
    private TextView tv_prompt_photograph;
    private TextView tv_prompt_album;
    private TextView tv_new_topic_cancle;
    /**
     * Set only by the crop result or the camera result. While it is null, getCreatePkBean refuses
     * to build a request.
     */
    private Bitmap coverBitmap;
    /**
     * Request codes that onActivityResult matches: gallery picks lead to crop, and crop results
     * set the cover.
     */
    private final int PHOTO_REQUEST_GALLERY = 2;
    private final int PHOTO_REQUEST_CUT = 3;
    private File tempFile;
    private RelativeLayout mRlStartTime;
    private RelativeLayout mRlEndTime;
    /**
     * Argument values for showLanunchDialog that choose which explanation text is shown.
     */
    private final int REWARD_TYPE = 2;//奖励类型
    private final int FUND_TYPE = 1;//基金类型
    private RelativeLayout mRlPkDistance;
    private RelativeLayout mRlInvestment;
    private RelativeLayout mRlRegisPay;
    private EditText etSlogn;//口号
    private EditText etPkTitle;//赛名
    private TextView tvInves;//投入基金
    private TextView tvJoinExpense;//报名费
    /**
     * Read from the "circle_id" intent extra and sent along with every create request. It is null
     * when the extra is absent.
     */
    private String circleId;//圈子id
    private AlertDialog releaseDialog;//创建pk的提示通知框
    /**
     * Holds the cover-source dialog from showCreateNewTopicDialog. The album and cancel taps and
     * the camera permission success all dismiss it, so it must exist before those paths run.
     */
    private AlertDialog myDialog;//选择封面的提示框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch_pk);
        // Read before the views are wired, so a launch tap always sees the circle id.
        circleId = getIntent().getStringExtra("circle_id");
        // initView must come first, because initEvent dereferences every view field it binds.
        initView();
        initEvent();
    }

    /**
     * Builds a fresh dialog on each call. The local myDialog hides the field of the same name, so
     * the cover dialog kept in that field is left untouched.
     */
    private void showLanunchDialog(int i) {
        AlertDialog myDialog = new AlertDialog.Builder(this).create();
        // The custom layout is set on the window only after show(), because AlertDialog installs
        // its own content when first shown. The findViewById calls below then search this layout.
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.prompt_bomb_box);

        TextView titName = (TextView) myDialog.getWindow().findViewById(R.id.tv_promt_titile);
        TextView texContext = (TextView) myDialog.getWindow().findViewById(R.id.tv_promt_context);
        // Any value other than the two type constants leaves the layout's default texts in place.
        if (i == REWARD_TYPE) {
            titName.setText("奖励");
            texContext.setText("PK第一二三名所获积分奖励比例,您可以自由设定,总和为100%");
        }
        if (i == FUND_TYPE) {
            titName.setText("投入基金");
            texContext.setText("您创建PK赛时,我们将收取一定的积分作为举办基金,活动参与者交纳的报名费总额的20%将成为您的收入.");
        }

    }


    /**
     * Binds the view fields from activity_launch_pk, so it must run after setContentView.
     */
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivHistoryRecord = (ImageView) findViewById(R.id.iv_history_record);
        tvTitileName = (TextView) findViewById(R.id.tv_titile_name);
        tvHideWord = (TextView) findViewById(R.id.tv_hide_word);
        tvRunData = (TextView) findViewById(R.id.tv_launch_pk_run_data);
        tvStartTime = (TextView) findViewById(R.id.tv_lanuch_start_time);
        tvEndTime = (TextView) findViewById(R.id.tv_launch_end_time);
        ivCommentOne = (ImageView) findViewById(R.id.iv_comment_one);
        ivCommentTwo = (ImageView) findViewById(R.id.iv_comment_two);
        sbOne = (SeekBar) findViewById(R.id.sb_1);
        sbTwo = (SeekBar) findViewById(R.id.sb_2);
        sbThree = (SeekBar) findViewById(R.id.sb_3);
        tvSbOne = (TextView) findViewById(R.id.tv_sb_one);
        tvSbTwo = (TextView) findViewById(R.id.tv_sb_two);
        tvSbThree = (TextView) findViewById(R.id.tv_sb_three);
        mFlHasBg = (FrameLayout) findViewById(R.id.fl_has_bg);
        mIvLauPic = (ImageView) findViewById(R.id.iv_act_lau_pic);
        mLlAddCover = (LinearLayout) findViewById(R.id.ll_add_cover);
        ivPkIconCameraSmall = (ImageView) findViewById(R.id.iv_pk_icon_camera_small);
        etSlogn = (EditText) findViewById(R.id.et_act_lan_slogan);
        etPkTitle = (EditText) findViewById(R.id.et_act_lan_pk_title);
        tvInves = (TextView) findViewById(R.id.tv_act_lan_investment);
        tvJoinExpense = (TextView) findViewById(R.id.tv_act_lan_join_expense);
        mRlStartTime = (RelativeLayout) findViewById(R.id.rl_pk_start_time);
        mRlEndTime = (RelativeLayout) findViewById(R.id.rl_pk_end_time);
        mRlPkDistance = (RelativeLayout) findViewById(R.id.rl_pk_distance);
        mRlInvestment = (RelativeLayout) findViewById(R.id.rl_Investment_fund);
        mRlRegisPay = (RelativeLayout) findViewById(R.id.rl_registration_fee);
    }

    /**
     * Calls the base setup first, then wires every tap target and slider to this class.
     */
    @Override
    public void initEvent() {
        super.initEvent();
        ivBack.setOnClickListener(this);
        // INVISIBLE hides the history icon but keeps its space in the title bar.
        ivHistoryRecord.setVisibility(View.INVISIBLE);
        tvTitileName.setText(R.string.launch_pk);
        // The title bar's hidden-word label is turned into the visible launch button that onClick
        // routes to verifyStoragePermissions.
        tvHideWord.setVisibility(View.VISIBLE);
        tvHideWord.setAlpha(1.0f);
        tvHideWord.setTextColor(getResources().getColor(R.color._00ffcc));
        tvHideWord.setOnClickListener(this);
        mRlStartTime.setOnClickListener(this);
        mRlEndTime.setOnClickListener(this);
        mRlPkDistance.setOnClickListener(this);
        mRlInvestment.setOnClickListener(this);
        mRlRegisPay.setOnClickListener(this);
        ivCommentOne.setOnClickListener(this);
        ivCommentTwo.setOnClickListener(this);
        // Listeners are attached before the initial setProgress calls, so onProgressChanged can
        // fill the percentage labels. For example, sbOne at 50 gets a cap of 100-30-20=50, and its
        // label reads "50%".
        sbOne.setOnSeekBarChangeListener(this);
        sbTwo.setOnSeekBarChangeListener(this);
        sbThree.setOnSeekBarChangeListener(this);
        sbOne.setProgress(prInt);
        sbTwo.setProgress(prIntTwo);
        sbThree.setProgress(prIntThree);
        mFlHasBg.setOnClickListener(this);
        ivPkIconCameraSmall.setOnClickListener(this);
        mLlAddCover.setOnClickListener(this);
        //输入框字符监听器
        etSlogn.addTextChangedListener(new EditTextNumWatcher(150) {

            @Override
            public void showOverInfo(int overTheLimit) {
                // Passes the string resource id straight to the base showToast.
                ActivityLaunchPK.this.showToast(overTheLimit);
            }

            @Override
            public void iOnTextChanged(Editable s) {
                selectionStart = etSlogn.getSelectionStart();
                selectionEnd = etSlogn.getSelectionEnd();

                if (temp.length() > maxNum) {
                    // Deletes from one before the selection start to its end. After typing a 151st
                    // character at the end, that removes just the new character.
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    etSlogn.setText(s);
                    etSlogn.setSelection(tempSelection);
                    showOverInfo(R.string.over_the_limit);
                }
            }
        });
    }

    /**
     * Uses the same show-then-setContentView order as the other dialogs. The dialog is kept in a
     * field so the delayed success runnable can dismiss it.
     */
    private void showReleaseLater() {
        releaseDialog = new AlertDialog.Builder(this).create();
        releaseDialog.show();
        releaseDialog.getWindow().setContentView(R.layout.prompt_box_global);

        TextView tvTip = (TextView) releaseDialog.getWindow().findViewById(R.id.tv_tip);
        tvTip.setText(R.string.create_pk_success);
    }

    @Override
    public void onClick(View v) {
        // Handles both the activity's own views and the three text views of the cover dialog,
        // which showCreateNewTopicDialog routes here.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_hide_word:
                //点击发起
                verifyStoragePermissions();
                break;
            case R.id.ll_add_cover://点击添加封面
                showCreateNewTopicDialog();
                break;
            case R.id.iv_pk_icon_camera_small:
                showCreateNewTopicDialog();
                break;
            case R.id.rl_pk_distance:
                showSelectRunDataPopWin();
                break;
            case R.id.rl_pk_start_time:
                showSelectTimePopWin(true);
                break;
            case R.id.rl_pk_end_time:
                showSelectTimePopWin(false);
                break;
            case R.id.rl_Investment_fund:
                showInvestmentFundPopWin();
                break;
            case R.id.iv_comment_one:
                showLanunchDialog(FUND_TYPE);
                break;
            case R.id.rl_registration_fee:
                showRegistPayPopWin();
                break;
            case R.id.iv_comment_two:
                showLanunchDialog(REWARD_TYPE);
                break;
            case R.id.tv_prompt_photograph:
                // The camera path goes through PermissionUtil. On success, mPermissionListener
                // closes the dialog and opens the camera screen.
                checkCamerPermission(Manifest.permission.CAMERA, "android:camera");
                break;
            case R.id.tv_prompt_album:
                // The dialog is dismissed before the picker opens, so it is not left behind the
                // gallery.
                myDialog.dismiss();
                gallery();
                break;
            case R.id.tv_new_topic_cancle:
                myDialog.dismiss();
                break;
        }
    }

    /****内存存储读写权限*****/
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * The request code matches case 1 of onRequestPermissionsResult. Both storage permissions are
     * requested together, though only the write permission is checked beforehand.
     */
    private static String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * 检测读写权限，已授权时提交创建PK
     */
    public void verifyStoragePermissions() {

        // When the permission is held, the form is built and posted. A null bean means a
        // validation toast was already shown, and checkNet also has to pass. Any exception is
        // printed and the tap does nothing further.
        try {
            //检测是否有写的权限
            int permission = ActivityCompat.checkSelfPermission(this,
                    "android.permission.WRITE_EXTERNAL_STORAGE");
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限，会弹出对话框
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            } else {
                CreatePkBean postBean = getCreatePkBean();
                if (postBean != null && checkNet()) {
                    mActPersenter.doPostCreatePK(postBean, circleId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 检查相机权限
     */
    private void checkCamerPermission(String camera, String opstrCamera) {
        // Creates the helper lazily, on the first camera request only. Its answer arrives through
        // mPermissionListener.
        if (permissionUtil == null) {
            permissionUtil = new PermissionUtil();
        }
        permissionUtil.checkLocationPermission(this, camera, opstrCamera, mPermissionListener);
    }

    /**
     * Case 100 of onRequestPermissionsResult dispatches to this helper, which assumes
     * checkCamerPermission has already created it.
     */
    PermissionUtil permissionUtil;
    /**
     * 相机权限回调
     */
    private PermissionUtil.PermissionListener mPermissionListener = new PermissionUtil.PermissionListener() {
        @Override
        public void getPermissionSuccess() {
            myDialog.dismiss();
            Intent intent = new Intent(ActivityLaunchPK.this, ActivityGetCamera.class);
            intent.putExtra("camera_width", 2);
            intent.putExtra("camera_height", 1);
            ActivityLaunchPK.this.startActivityForResult(intent, 28);
        }

        @Override
        public void miuiShouldGoingSetting() {
            showToast("小米手机，请前往设置页面授权相机权限。");
        }

        @Override
        public String getHintString() {
            return "修改头像需要相机权限。";
        }

        @Override
        public void onDialogDeny() {
            showToast("没有相机权限，不能修改头像。");
        }

        @Override
        public void startActivityForResult(Intent intent) {
            ActivityLaunchPK.this.startActivityForResult(intent, REQUEST_LOCATION_SET);
        }
    };

    /**
     * 权限申请结果回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is the storage request from verifyStoragePermissions. Code 100 is forwarded to
        // the camera helper.
        switch (requestCode) {
            case 1:
                // Only grantResults[0] is checked, which is the result for the first entry of
                // PERMISSIONS_STORAGE, the read permission. A grant then builds and posts the form
                // just as a direct launch tap does.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showToast("用户已授权");
                    CreatePkBean postBean = getCreatePkBean();
                    if (postBean != null && checkNet()) {
                        mActPersenter.doPostCreatePK(postBean, circleId);
                    }
                } else {
                    // On MIUI a denial only shows a plain hint dialog with one confirm button.
                    if (PhoneMessageUtil.isMIUI()) {
                        new AlertDialog.Builder(this)
                                .setTitle("权限设置提醒")
                                .setMessage("小米手机请到授权管理应用权限管理找到iSprotPlan开启读写手机数据权限")
                                .setPositiveButton("确定", null)
                                .show();

                    } else {
                        // On non-MIUI devices a denial asks again at once, unless the user chose not
                        // to be asked again. On MIUI, only a hint dialog is shown and nothing is
                        // requested again.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            verifyStoragePermissions();
                        }
                        showToast("用户使用相册需要读写权限,请同意方能使用");
                    }
                }
                break;
            case 100:
                permissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults, "android:camera", mPermissionListener);
                break;
            default:
                break;
        }
    }


    private void showCreateNewTopicDialog() {
        // A new dialog replaces the field on every call. Its three options are bound again each
        // time, so onClick can match them by id.
        myDialog = new AlertDialog.Builder(this).create();
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.prompt_bomb_create_new_topic_box);
        tv_prompt_photograph = (TextView) myDialog.getWindow().findViewById(R.id.tv_prompt_photograph);
        tv_prompt_album = (TextView) myDialog.getWindow().findViewById(R.id.tv_prompt_album);
        tv_new_topic_cancle = (TextView) myDialog.getWindow().findViewById(R.id.tv_new_topic_cancle);

        tv_prompt_photograph.setOnClickListener(this);
        tv_prompt_album.setOnClickListener(this);
        tv_new_topic_cancle.setOnClickListener(this);

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Each bar is capped at 100 minus the other two shares. For example, with second at 30 and
        // third at 20, dragging first to 70 gives a cap of 50. The bar is snapped back to 50, the
        // label shows "50%", and prInt becomes 50.
        if (seekBar == sbOne) {
            int i = 100 - prIntTwo - prIntThree;
            // Lowering a bar is always accepted and leaves slack, so the sum can fall below 100.
            // getCreatePkBean catches that case.
            if (progress <= i) {
                Logger.i("xxx", prInt + "-----");
                tvSbOne.setText(progress + "%");
                prInt = progress;
            } else {
                // This setProgress re-enters the callback with progress equal to the cap, and that
                // call takes the first branch and updates the same label and field.
                sbOne.setProgress(i);
                tvSbOne.setText(i + "%");
                prInt = i;
            }

        } else if (seekBar == sbTwo) {
            int i = 100 - prInt - prIntThree;
            if (progress <= i) {
                Logger.i("xxx", prInt + "-----");
                tvSbTwo.setText(progress + "%");
                prIntTwo = progress;
            } else {
                sbTwo.setProgress(i);
                tvSbTwo.setText(i + "%");
                prIntTwo = i;
            }
        } else if (seekBar == sbThree) {
            int i = 100 - prInt - prIntTwo;
            if (progress <= i) {
                Logger.i("xxx", prInt + "-----");
                tvSbThree.setText(progress + "%");
                prIntThree = progress;
            } else {
                sbThree.setProgress(i);
                tvSbThree.setText(i + "%");
                prIntThree = i;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * The picked image comes back under PHOTO_REQUEST_GALLERY, where its uri is passed to crop.
     */
    public void gallery() {
        // 激活系统图库，选择一张图片
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    /**
     * Asks for a 2:1 crop scaled to 500×250. return-data makes the result arrive inline as the
     * "data" bitmap extra, which the PHOTO_REQUEST_CUT case reads.
     */
    private void crop(Uri uri) {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // 裁剪框的比例，2：1
        intent.putExtra("aspectX", 2);
        intent.putExtra("aspectY", 1);
        // 裁剪后输出图片的尺寸大小
        intent.putExtra("outputX", 500);
        intent.putExtra("outputY", 250);

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);// 取消人脸识别
        intent.putExtra("return-data", true);
        // 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_CUT
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * 判断sdcard是否被挂载
     */
    private boolean hasSdcard() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Request code for settings screens opened through the camera permission listener.
     */
    private final int REQUEST_LOCATION_SET = 200;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 通过requestCode来识别是否同一个请求
        switch (requestCode) {
            case PHOTO_REQUEST_GALLERY:
                // 从相册返回的数据

                if (data != null) {
                    // 得到图片的全路径
                    Uri uri = data.getData();
                    crop(uri);
                }
                break;
            case PHOTO_REQUEST_CUT:
                // 从剪切图片返回的数据
                if (data != null) {
                    // A successful crop swaps the add-cover placeholder for the framed preview and
                    // stores the bitmap for upload.
                    Bitmap bitmap = data.getParcelableExtra("data");
                    if (bitmap != null) {
                        coverBitmap = bitmap;
                        mLlAddCover.setVisibility(View.GONE);
                        mFlHasBg.setVisibility(View.VISIBLE);
                        Drawable drawable = new BitmapDrawable(coverBitmap);
                        mIvLauPic.setImageDrawable(drawable);
                    }
                }
                try {
                    if (tempFile != null) {
                        tempFile.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 28:
                // Only a result code of 28 with data is accepted from the camera screen. The
                // instanceof test also filters out a missing extra.
                if(resultCode==28&&data!=null){
                    Parcelable par = data.getParcelableExtra("get_bitmap_tag");
                    if (par instanceof Bitmap) {
                        Bitmap bitmap = (Bitmap) par;
                        if (bitmap != null) {
                            coverBitmap = bitmap;
                            mLlAddCover.setVisibility(View.GONE);
                            mFlHasBg.setVisibility(View.VISIBLE);
                            Drawable drawable = new BitmapDrawable(coverBitmap);
                            mIvLauPic.setImageDrawable(drawable);
                        }
                    }
                }
                break;
        }
    }


    /**
     * 选择距离
     */
    private void showSelectRunDataPopWin() {
        // Opening the popup immediately writes datas[1], "3公里", to the label. A previous pick is
        // therefore replaced even if the popup is dismissed without scrolling.
        final String[] datas = {"1公里", "3公里", "5公里", "8公里", "10公里", "15公里", "20公里", "21.095公里", "25公里", "30公里", "42.195公里"};
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.pop_view_create_pk_run_data, null);
        View transparentView = contentView.findViewById(R.id.pop_view_pkrun_data_view);
        final TextNumberPicker mRunDataSelect = (TextNumberPicker) contentView.findViewById(R.id.pop_view_pkrun_data_select);
        mRunDataSelect.setNumberPickerDividerColor(mRunDataSelect);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so
        // values can only be scrolled, not typed.
        mRunDataSelect.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mRunDataSelect.setDisplayedValues(datas);
        mRunDataSelect.setMinValue(0);
        mRunDataSelect.setMaxValue(datas.length - 1);
        mRunDataSelect.setValue(1);
        tvRunData.setText(datas[1]);
        // Set after the range, because changing min or max recomputes the wrap setting.
        mRunDataSelect.setWrapSelectorWheel(false);
        final PopupWindow selectRunDataPop = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        selectRunDataPop.showAtLocation(tvRunData, -1, 0, 0);
        // The popup fills the screen, and a tap on its transparent area is the only way to close
        // it.
        transparentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectRunDataPop.dismiss();
            }
        });
        //每次选中后展示对应的值
        mRunDataSelect.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The picker index maps straight into datas. Index 7, for example, shows
                // "21.095公里", which getCreatePkBean later parses as 21.095.
                tvRunData.setText(datas[newVal]);
            }
        });
    }

    /**
     * 选择时间
     */
    private void showSelectTimePopWin(final boolean isStart) {
        // One popup serves both dates, and isStart picks which label it writes. Opening it writes
        // today's date into that label right away.
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.pop_view_create_pk_start_time, null);
        View transparentView = contentView.findViewById(R.id.view_pkrun_start_time);
        final IDatePicker mTimeSelect = (IDatePicker) contentView.findViewById(R.id.idp_view_pkrun_date_select);
        mTimeSelect.setDatePickerDivider(mTimeSelect);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The format is year.month.day with the zero-based month plus one and no padding.
        // getCreatePkBean later turns the dots into dashes.
        String str = year + "." + (month + 1) + "." + day;
        if (isStart) {
            tvStartTime.setText(str);
        } else {
            tvEndTime.setText(str);
        }
        mTimeSelect.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // isDateAfter is true when the picked day at midnight is not later than the
                // current moment. That covers today and any earlier day, and such picks reset the
                // picker to today. Tomorrow at midnight is later than now, so it is accepted and
                // written to the label.
                if (isDateAfter(view)) {
                    Calendar mCalendar = Calendar.getInstance();
                    view.init(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH), this);
                } else {
                    String str = year + "." + (monthOfYear + 1) + "." + dayOfMonth;
                    if (isStart) {
                        tvStartTime.setText(str);
                    } else {
                        tvEndTime.setText(str);
                    }
                }
            }

            private boolean isDateAfter(DatePicker tempView) {
                Calendar mCalendar = Calendar.getInstance();
                Calendar tempCalendar = Calendar.getInstance();
                // Only year, month, day and the clock fields are set. The milliseconds stay as
                // getInstance left them.
                tempCalendar.set(tempView.getYear(), tempView.getMonth(), tempView.getDayOfMonth(), 0, 0, 0);
                return !tempCalendar.after(mCalendar);

            }
        });
        final PopupWindow selectTimePop = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        transparentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTimePop.dismiss();
            }
        });
        // Both date popups are anchored to the start-time row, which only supplies the window to
        // attach to.
        selectTimePop.showAtLocation(mRlStartTime, -1, 0, 0);
    }

    /**
     * 选择注册费
     */
    private void showRegistPayPopWin() {
        // Reuses the distance popup layout with fee options. Opening it writes the default "5积分"
        // right away, so a reopened popup resets any earlier choice.
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.pop_view_create_pk_run_data, null);
        View transparentView = contentView.findViewById(R.id.pop_view_pkrun_data_view);
        final TextNumberPicker mRegistPaySelect = (TextNumberPicker) contentView.findViewById(R.id.pop_view_pkrun_data_select);
        mRegistPaySelect.setNumberPickerDividerColor(mRegistPaySelect);
        mRegistPaySelect.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        final String[] strArray = {"1积分", "5积分", "10积分", "20积分", "30积分"};
        mRegistPaySelect.setDisplayedValues(strArray);
        mRegistPaySelect.setMinValue(0);
        mRegistPaySelect.setMaxValue(strArray.length - 1);
        mRegistPaySelect.setValue(1);
        tvJoinExpense.setText(strArray[1]);
        mRegistPaySelect.setWrapSelectorWheel(false);

        final PopupWindow selectRegistPayPop = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        transparentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectRegistPayPop.dismiss();
            }
        });
        selectRegistPayPop.showAtLocation(tvRunData, -1, 0, 0);
        mRegistPaySelect.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                tvJoinExpense.setText(strArray[newVal]);
            }
        });
    }

    private void showInvestmentFundPopWin() {
        // Same pattern as the fee popup, with fund options. The default "150积分" is written as soon
        // as the popup opens.
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.pop_view_create_pk_run_data, null);
        View transparentView = contentView.findViewById(R.id.pop_view_pkrun_data_view);
        final TextNumberPicker mInvestFundSelect = (TextNumberPicker) contentView.findViewById(R.id.pop_view_pkrun_data_select);
        mInvestFundSelect.setNumberPickerDividerColor(mInvestFundSelect);
        mInvestFundSelect.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        final String[] strArray = {"100积分", "150积分", "200积分", "250积分"};
        mInvestFundSelect.setDisplayedValues(strArray);
        mInvestFundSelect.setMinValue(0);
        mInvestFundSelect.setMaxValue(strArray.length - 1);
        mInvestFundSelect.setValue(1);
        tvInves.setText(strArray[1]);
        mInvestFundSelect.setWrapSelectorWheel(false);

        final PopupWindow selectInvesFundPop = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        transparentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectInvesFundPop.dismiss();
            }
        });
        selectInvesFundPop.showAtLocation(tvRunData, -1, 0, 0);
        mInvestFundSelect.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                tvInves.setText(strArray[newVal]);
            }
        });
    }

    /**
     * 发起PK
     */
    public CreatePkBean getCreatePkBean() {
        String mSlogn = etSlogn.getText().toString().trim();
        String title = etPkTitle.getText().toString().trim();
        String runData = tvRunData.getText().toString().trim();
        String startTime = tvStartTime.getText().toString().trim();
        String endTime = tvEndTime.getText().toString().trim();
        String inves = getNumInt(tvInves.getText().toString().trim());
        String joinExpense = getNumInt(tvJoinExpense.getText().toString().trim());
        // onProgressChanged never lets this sum exceed 100, so the check below in effect demands
        // exactly 100.
        int scoreTatol = prIntTwo + prInt + prIntThree;
        // Converts the "Y.M.D" label text into "Y-M-D" form.
        startTime = startTime.replace(".", "-");
        endTime = endTime.replace(".", "-");

        // The distance is checked as raw label text, while the fund and fee are checked after
        // stripping. A fee label without digits therefore counts as empty.
        if (coverBitmap==null||TextUtils.isEmpty(title) || TextUtils.isEmpty(runData)
                || TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)
                || TextUtils.isEmpty(inves) || TextUtils.isEmpty(joinExpense)
                || TextUtils.isEmpty(mSlogn)) {
            showToast(getResources().getString(R.string.completed_app_form));
            return null;
        } else if (scoreTatol < 100) {
            showToast(getResources().getString(R.string.points_not_assigned));
            return null;
        }


        try {
            // Each place becomes a PROPORTION rule ranked 1 to 3 and carrying its percentage.
            CreatePkBean.RewardRulesBean rewardRulesBean = new CreatePkBean.RewardRulesBean(1, "PROPORTION", prInt, "");
            CreatePkBean.RewardRulesBean rewardRulesBean2 = new CreatePkBean.RewardRulesBean(2, "PROPORTION", prIntTwo, "");
            CreatePkBean.RewardRulesBean rewardRulesBean3 = new CreatePkBean.RewardRulesBean(3, "PROPORTION", prIntThree, "");
            List<CreatePkBean.RewardRulesBean> rewardRulesBeens = new ArrayList<>();
            rewardRulesBeens.add(rewardRulesBean);
            rewardRulesBeens.add(rewardRulesBean2);
            rewardRulesBeens.add(rewardRulesBean3);
            //得到图片
            CreatePkBean.ImageBean imageBean = getImageBean(coverBitmap);
            // Number parsing happens here, inside the try. A parse failure, like an image encoding
            // failure, ends in the image error toast and a null return.
            CreatePkBean createPkBean = new CreatePkBean(title,
                    startTime, endTime,
                    Integer.parseInt(inves), Integer.parseInt(joinExpense),
                    mSlogn, Float.parseFloat(getNumInt(runData)), "RUN", imageBean, rewardRulesBeens
            );
            return createPkBean;
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getResources().getString(R.string.image_transition_error));
            return null;
        }
    }

    /**
     * Keeps only the digits and dots, in order. "150积分" gives "150", "42.195公里" gives "42.195",
     * and text without digits gives "".
     */
    private String getNumInt(String inves) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < inves.length(); i++) {
            char c = inves.charAt(i);
            if ((c >= '0' && c <= '9') || c == '.') {
                stringBuilder.append(c);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Every call uses the same file name, 1.PNG, in one folder. The folder is created when
     * missing, and the result of mkdirs is not checked.
     */
    private CreatePkBean.ImageBean getImageBean(Bitmap coverBitmap) throws Exception {
        String path = "";
        // Falls back to the app's temporary directory when external storage is not mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            path = System.getProperty("java.io.tmpdir");
        }
        path = path + "/jkcq/fit/cirlce";
        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        path = folder.getAbsolutePath() + "/1.PNG";
        // The bitmap and path go to BitmapUtils, and the string it returns is wrapped as the image
        // payload typed "jpeg".
        String strImage = BitmapUtils.getStringFromBitmap(coverBitmap, path);
        CreatePkBean.ImageBean imageBean = new CreatePkBean.ImageBean("jpeg", strImage);
        return imageBean;
    }


    @Override
    public void onPostCreatePKSuccess(final String result) {
        Logger.e("onPostCreatePKSuccess", result);
        // Any reply containing "errCode" is treated as a failure, and its "detail" field is shown.
        // A JSON parse error is only printed.
        if (result.contains("errCode")) {
            try {
                JSONObject lod = new JSONObject(result);
                String string = (String) lod.get("detail");
                showToast(string);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // On success, an analytics event is logged and the success dialog is shown. One second
            // later the activity closes with result code 17 and puts the raw reply under
            // "create_pk".
            MobclickAgent.onEvent(this, "0020");
            showReleaseLater();
            // new Handler() binds to the calling thread's looper, so this callback has to arrive
            // on a thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    releaseDialog.dismiss();
                    Intent intent = new Intent();
                    intent.putExtra("create_pk", result);
                    setResult(17, intent);
                    finish();
                }
            }, 1000);
        }
    }


    @Override
    protected ActLaunchPkPersenter createPersenter() {
        return new ActLaunchPkPersenter();
    }
}
