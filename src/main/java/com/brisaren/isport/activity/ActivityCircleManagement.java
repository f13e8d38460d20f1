/*
 * Reads the circle and master ids from the intent and compares the master id with BaseApp.userId,
 * which switches the editable fields, the save button, the logo picker and the exit wording
 * between master and member. The members load through the presenter, whose success callbacks
 * refresh the list and count or set a result and finish. Saving validates the fields, asks for
 * storage permission on older Android and retries from the permission answer, then sends either a
 * newly cropped logo or the one on screen. The same click listener serves the page's buttons and
 * the logo dialog's buttons.
 */
package com.brisaren.isport.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.activity.persenter.ActCircleManagerPersenter;
import com.brisaren.isport.activity.view.ActCircleManagerView;
import com.brisaren.isport.adapter.CircleManagementAdapter;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.base.mvp.BaseMVPActivity;
import com.brisaren.isport.bean.CircleInfosBean;
import com.brisaren.isport.bean.CircleMemberBean;
import com.brisaren.isport.util.LoadImageUtil;
import com.brisaren.isport.util.PublicBox;
import com.brisaren.isport.util.RegexUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Circle details opened from ActivityCircleHome ("circle_id", "circle_master_id", Parcelable
 * "circle_info_bean"): the members, and for the master removing a member, editing logo, name,
 * slogan and phone, and dissolving; a member can leave. Results: 21 with "circle_update_result"
 * (the server's answer to the edit), 22 with "circle_id" after dissolving or leaving.
 */
public class ActivityCircleManagement extends BaseMVPActivity<ActCircleManagerView, ActCircleManagerPersenter>
        implements ActCircleManagerView, View.OnClickListener {
    /**
     * Request codes handed to PictureCrop; squareResult uses them to tell camera from album
     * results.
     */
    private static final int REQUEST_CAMERA = 28;
    private static final int REQUEST_GALLERY = 29;
    /**
     * Request code for the storage permission, matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_STORAGE = 30;
    /**
     * Side length handed to PictureCrop.squareResult for the cropped logo.
     */
    private static final int LOGO_SIDE = 250;
    private ImageView ivBack;
    private TextView tvTitileName;
    private TextView tvHideWord;
    private ImageView ivLogo;
    private EditText etName;
    private EditText etSlogan;
    private EditText etMobile;
    private TextView tvMembers;
    private ListView lvMembers;
    private TextView tvExit;
    private AlertDialog logoDialog;
    private CircleManagementAdapter membersAdapter;
    /**
     * The list the adapter shows; delete positions index into it, and a members load replaces it.
     */
    private List<CircleMemberBean> members = new ArrayList<>();
    private int circleId;
    private int circleMasterId;
    private boolean isMaster;
    /**
     * A logo the master chose here; null while the current one stays.
     */
    private Bitmap iconBitmap;

    @Override
    protected ActCircleManagerPersenter createPersenter() {
        return new ActCircleManagerPersenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_management);
        // A missing extra leaves -1 for either id.
        circleId = getIntent().getIntExtra("circle_id", -1);
        circleMasterId = getIntent().getIntExtra("circle_master_id", -1);
        // Compares the id as decimal text, so master id 42 matches only when BaseApp.userId is
        // "42".
        isMaster = String.valueOf(circleMasterId).equals(BaseApp.userId);
        // initView must come first: initEvent sets text and listeners on the views it finds, and
        // reads isMaster set just above.
        initView();
        initEvent();
        CircleInfosBean.CircleInfoBean info = getIntent().getParcelableExtra("circle_info_bean");
        // Without the bean the fields stay empty and the logo keeps whatever the layout shows.
        if (info != null) {
            LoadImageUtil.getInstance().load(this, info.circleLogoAddr, ivLogo, R.drawable.default_avatar);
            etName.setText(info.circleName);
            etSlogan.setText(info.circleSlogan);
            etMobile.setText(info.mobile);
        }
        // Runs after initEvent because onGetCircleMembersSuccess calls setDatas on the adapter
        // built there.
        mActPersenter.doGetCircleMembers(circleId);
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitileName = (TextView) findViewById(R.id.tv_titile_name);
        tvHideWord = (TextView) findViewById(R.id.tv_hide_word);
        ivLogo = (ImageView) findViewById(R.id.iv_circle_manage_logo);
        etName = (EditText) findViewById(R.id.et_circle_manage_name);
        etSlogan = (EditText) findViewById(R.id.et_circle_manage_slogan);
        etMobile = (EditText) findViewById(R.id.et_circle_manage_mobile);
        tvMembers = (TextView) findViewById(R.id.tv_circle_manage_members);
        lvMembers = (ListView) findViewById(R.id.lv_circle_members);
        tvExit = (TextView) findViewById(R.id.tv_circle_manage_exit);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        tvTitileName.setText(R.string.circle_manage_title);
        ivBack.setOnClickListener(this);
        tvExit.setOnClickListener(this);
        tvExit.setText(isMaster ? R.string.circle_manage_dissolve : R.string.circle_manage_leave);
        etName.setEnabled(isMaster);
        etSlogan.setEnabled(isMaster);
        etMobile.setEnabled(isMaster);
        if (isMaster) {
            tvHideWord.setText(R.string.save);
            tvHideWord.setVisibility(View.VISIBLE);
            tvHideWord.setOnClickListener(this);
            ivLogo.setOnClickListener(this);
        }
        // Only the master sees the delete buttons, and never on the master's own row.
        membersAdapter = new CircleManagementAdapter(this, members, circleMasterId, !isMaster) {
            @Override
            public void deleteMember(final int position) {
                // The member is taken before the dialog so the confirm text and the removed id
                // refer to the same row.
                final CircleMemberBean member = getItem(position);
                PublicBox.ideSlectionBox(getString(R.string.circle_manage_remove_confirm, member.nickName),
                        ActivityCircleManagement.this, getString(R.string.confirm), getString(R.string.cancle),
                        new PublicBox.BoxCallback() {
                            @Override
                            public void ensure() {
                                // The position travels through the presenter and comes back in
                                // onDeleteMemberSuccess, which drops that row.
                                mActPersenter.doDeleteMember(member.peopleId, position);
                            }

                            @Override
                            public void cancel() {
                            }
                        });
            }
        };
        lvMembers.setAdapter(membersAdapter);
    }

    @Override
    public void onClick(View v) {
        // The dialog ids only exist in the layout set by showLogoDialog, so logoDialog is set
        // whenever those cases run.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_circle_manage_logo:
                showLogoDialog();
                break;
            case R.id.tv_prompt_photograph:
                logoDialog.dismiss();
                // true asks for the camera, false for the album; the request code says which one
                // answers in onActivityResult.
                PictureCrop.pickSquare(this, true, REQUEST_CAMERA);
                break;
            case R.id.tv_prompt_album:
                logoDialog.dismiss();
                PictureCrop.pickSquare(this, false, REQUEST_GALLERY);
                break;
            case R.id.tv_new_topic_cancle:
                logoDialog.dismiss();
                break;
            case R.id.tv_hide_word:
                saveCircleInfo();
                break;
            case R.id.tv_circle_manage_exit:
                confirmExit();
                break;
        }
    }

    /**
     * Camera, album or cancel, in the dialog ActivityCreateCircle uses for the same choice.
     */
    private void showLogoDialog() {
        // Each tap builds a new dialog and logoDialog keeps the latest; show() comes before
        // setContentView because the dialog installs its own content when first shown, which would
        // replace a layout set earlier.
        logoDialog = new AlertDialog.Builder(this).create();
        logoDialog.show();
        logoDialog.getWindow().setContentView(R.layout.prompt_bomb_create_new_topic_box);
        logoDialog.getWindow().findViewById(R.id.tv_prompt_photograph).setOnClickListener(this);
        logoDialog.getWindow().findViewById(R.id.tv_prompt_album).setOnClickListener(this);
        logoDialog.getWindow().findViewById(R.id.tv_new_topic_cancle).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When squareResult gives null, the chosen logo and the image on screen stay as they were.
        Bitmap logo = PictureCrop.squareResult(this, requestCode, resultCode, data, REQUEST_CAMERA,
                REQUEST_GALLERY, LOGO_SIDE);
        if (logo != null) {
            iconBitmap = logo;
            ivLogo.setImageBitmap(logo);
        }
    }

    private void saveCircleInfo() {
        // Trimming makes a name or slogan of only spaces count as empty.
        if (etName.getText().toString().trim().isEmpty() || etSlogan.getText().toString().trim().isEmpty()) {
            showToast(R.string.circle_manage_fill_in);
            return;
        }
        if (!RegexUtils.isMobileExact(etMobile.getText().toString().trim())) {
            showToast("您输入的号码有误,请重新输入");
            return;
        }
        // The model writes the logo to external storage before encoding it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_STORAGE);
            return;
        }
        // Keeping the current logo means sending the bitmap drawn on screen; until that is
        // available the save stops with a toast.
        Bitmap icon = iconBitmap != null ? iconBitmap : getShownLogo();
        if (icon == null) {
            showToast(R.string.circle_manage_logo_loading);
            return;
        }
        // All three texts are trimmed again so the values sent match those validated.
        mActPersenter.doUpdateCircleInfo(icon, etName.getText().toString().trim(),
                etSlogan.getText().toString().trim(), etMobile.getText().toString().trim(), circleId);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE) {
            // An empty grantResults, as when the request is interrupted, counts as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveCircleInfo();
            } else {
                showToast("用户使用相册需要读写权限,请同意方能使用");
            }
        }
    }

    /**
     * The logo on screen as a Bitmap, sent again when the master keeps it; null while it loads.
     */
    private Bitmap getShownLogo() {
        Drawable drawable = ivLogo.getDrawable();
        // A BitmapDrawable already holds a bitmap and is returned as it is.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without a size, which report -1, cannot be drawn to a bitmap and give null.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        // Otherwise the drawable is painted into a bitmap of its own size, so a 48 by 48 drawable
        // gives a 48 by 48 ARGB_8888 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // draw paints within the drawable's bounds, so they are set to the whole canvas first.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    private void confirmExit() {
        // One confirm dialog serves both roles: the master dissolves the circle, a member leaves
        // it.
        PublicBox.ideSlectionBox(getString(isMaster ? R.string.circle_manage_dissolve_confirm
                        : R.string.circle_manage_leave_confirm), this, getString(R.string.confirm),
                getString(R.string.cancle), new PublicBox.BoxCallback() {
                    @Override
                    public void ensure() {
                        if (isMaster) {
                            mActPersenter.doPutDissolveCircle(circleId);
                        } else {
                            mActPersenter.doOutCircle(circleId);
                        }
                    }

                    @Override
                    public void cancel() {
                    }
                });
    }

    @Override
    public void onGetCircleMembersSuccess(List<CircleMemberBean> circleMembers) {
        // A null list becomes empty, so the adapter and the count, here 0, still work.
        members = circleMembers == null ? new ArrayList<CircleMemberBean>() : circleMembers;
        membersAdapter.setDatas(members);
        tvMembers.setText(getString(R.string.circle_manage_members, members.size()));
    }

    @Override
    public void onDeleteMemberSuccess(String result, int position) {
        // A position outside the current list removes nothing, yet the adapter and count are
        // refreshed anyway.
        if (position >= 0 && position < members.size()) {
            members.remove(position);
        }
        membersAdapter.setDatas(members);
        tvMembers.setText(getString(R.string.circle_manage_members, members.size()));
    }

    @Override
    public void doUpdateCircleInfoSuccess(String result) {
        showToast(R.string.circle_manage_saved);
        Intent data = new Intent();
        data.putExtra("circle_update_result", result);
        // 21 tells the caller the edit was saved; the extra carries the server's answer text.
        setResult(21, data);
        finish();
    }

    @Override
    public void onPutDissolveCircleSuccess(String result, int code) {
        Intent data = new Intent();
        // The presenter's code goes back under "circle_id" with result 22.
        data.putExtra("circle_id", code);
        setResult(22, data);
        finish();
    }
}
