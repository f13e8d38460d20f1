/*
 * Shows one person's medals and lets the user share a medal page to social platforms. onCreate
 * binds the views and listeners, then reads the people_id extra and fetches the honor data over
 * HTTP. The success callback parses it with Gson, fills the avatar, name, ID and medal grid, and
 * stores the share link that every share path reads. Tapping a grid cell opens ActivityGetMedal
 * with that honor. WeChat, Moments and Weibo share at once, QQ goes through a storage permission
 * check first, and a successful share hides the panel and reports the share to the server.
 */
package com.brisaren.isport.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.R;
import com.brisaren.isport.activity.observe.UpdateUserInfoObservable;
import com.brisaren.isport.adapter.MyMedalAdapter;
import com.brisaren.isport.base.BaseActivity;
import com.brisaren.isport.bean.Honor;
import com.brisaren.isport.bean.HonorEntivity;
import com.brisaren.isport.bean.mine.MineUserInfo;
import com.brisaren.isport.util.LoadImageUtil;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.PhoneMessageUtil;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.Serializable;
import java.util.List;

public class ActivityMyMedal extends BaseActivity implements View.OnClickListener {
    /**
     * ivHistoryRecord serves as this screen's share button: initEvent gives it the share icon, and
     * onClick opens the share panel from it.
     */
    private ImageView ivBack, ivHistoryRecord;
    private TextView tvTitileName;
    /**
     * Set only by successDo; the grid click handler indexes into it, and the grid gets an adapter
     * only after this list is set.
     */
    private List<Honor> honors;
    private GridView gvMyMedal;
    private MyMedalAdapter medalAdapter;
    private MineUserInfo mineUserInfo;
    private ImageView ivMyMedalLogo;
    private TextView tvMyMedalName;
    private TextView tvMyMedalId;
    private LinearLayout lLArticleShare;
    /**
     * Stays null until a fetch succeeds, and each share path shows a toast instead of sharing
     * while it is null or empty.
     */
    private String shareUrl;
    private TextView tvSharingCancle;
    private Bitmap thumb = null;
    /**
     * Links the prompt raised in verifyStoragePermissions to its answer in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    private Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_medal);
        initView();
        initEvent();
        // Runs last because its network callback writes into the views that initView looks up.
        getIntentData();
    }

    private void getIntentData() {
        // people_id must hold a decimal integer, and a missing or non-numeric extra throws
        // NumberFormatException here; parsing and converting back normalizes the value, so "007"
        // is requested as "7".
        int peopleId = Integer.parseInt(getIntent().getStringExtra("people_id"));
        getMedal(String.valueOf(peopleId));
    }

    public void successDo(HonorEntivity honorEntivity) {
        // The customer info and honor list from the response must be non-null for the calls below.
        mineUserInfo = honorEntivity.getCustomerInfo();
        honors = honorEntivity.getHonors();
        shareUrl = honorEntivity.getSharePath();
        LoadImageUtil.getInstance().loadRound(this, mineUserInfo.getImageAddr(),
                ivMyMedalLogo, R.drawable.default_avatar);
        tvMyMedalName.setText(mineUserInfo.getNickName());
        // Example: a people number of 1024 shows as "ID:1024".
        tvMyMedalId.setText("ID:" + mineUserInfo.getPeopleNo());
        // With no honors no adapter is set, so the grid stays empty and no cell can be tapped.
        if (honors.size() != 0) {
            medalAdapter = new MyMedalAdapter(this, honors);
            gvMyMedal.setAdapter(medalAdapter);
        }
    }

    public void getMedal(String peopleId) {
        String url = AllocationApi.getMedal(peopleId);
        // XUtil.Get runs the request, and these callbacks fire after getMedal has already
        // returned.
        XUtil.Get(url, null, new StringXCallBack() {

            @Override
            public void onRespondError(Throwable ex) {
                // A failed request shows its message and then passes this activity to the base
                // class's netError.
                showToast(ex.getMessage());
                netError(ActivityMyMedal.this);
            }

            @Override
            public void onNormalSuccess(String result) {
                Gson gson = new Gson();
                HonorEntivity honorEntivity = gson.fromJson(result, HonorEntivity.class);
                // Gson returns null for an empty body, so in that case the screen is left
                // unchanged.
                if (null != honorEntivity) {
                    successDo(honorEntivity);
                }
            }
        });

    }


    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivHistoryRecord = (ImageView) findViewById(R.id.iv_history_record);
        tvTitileName = (TextView) findViewById(R.id.tv_titile_name);
        gvMyMedal = (GridView) findViewById(R.id.gv_my_medal);
        ivMyMedalLogo = (ImageView) findViewById(R.id.iv_my_medal_logo);
        tvMyMedalName = (TextView) findViewById(R.id.tv_my_medal_name);
        tvMyMedalId = (TextView) findViewById(R.id.tv_my_medal_id);
        lLArticleShare = (LinearLayout) findViewById(R.id.ll_article_share);
        tvSharingCancle = (TextView) findViewById(R.id.tv_sharing_cancle);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        ivBack.setOnClickListener(this);
        // The title bar's right icon becomes the share button on this screen.
        ivHistoryRecord.setImageResource(R.drawable.icon_share);
        ivHistoryRecord.setOnClickListener(this);
        tvTitileName.setText(R.string.my_medal);
        tvSharingCancle.setOnClickListener(this);
        gvMyMedal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped honor goes inside a Bundle that is itself stored under the key
                // "medal", so the receiver reads the Bundle first and the honor from it.
                mIntent = new Intent(ActivityMyMedal.this, ActivityGetMedal.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("medal", (Serializable) honors.get(position));
                mIntent.putExtra("medal", bundle);
                startActivity(mIntent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (null == thumb) {
            thumb = BitmapFactory.decodeResource(getResources(), R.drawable.sharing_medal);
        }
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_history_record:
                // Only makes the share panel visible.
                lLArticleShare.setVisibility(View.VISIBLE);
                break;
            // WeChat and Moments send the same web card and text and log the same analytics event;
            // only the target platform differs.
            case R.id.iv_wechat:
                if (shareUrl == null || shareUrl.equals("")) {
                    showToast("分享连接为空");
                } else {
                    new ShareAction(ActivityMyMedal.this).setPlatform(SHARE_MEDIA.WEIXIN)
                            .withMedia(getUMWeb()).withText("我在iSport Plan获得了勋章，快来围观吧！")
                            .setCallback(mUMShareListener).share();
                    MobclickAgent.onEvent(ActivityMyMedal.this, "0045");
                }
                break;
            case R.id.iv_friend:
                if (shareUrl == null || shareUrl.equals("")) {
                    showToast("分享连接为空");
                } else {
                    new ShareAction(ActivityMyMedal.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withMedia(getUMWeb()).withText("我在iSport Plan获得了勋章，快来围观吧！")
                            .setCallback(mUMShareListener).share();
                    MobclickAgent.onEvent(ActivityMyMedal.this, "0045");
                }
                break;
            case R.id.iv_qq:
                // QQ sharing waits for the storage permission check; see verifyStoragePermissions.
                verifyStoragePermissions();
                break;
            case R.id.iv_weibo:
                // Weibo stops on an empty link like the others, puts the link in the text as well as
                // the card, and sends no analytics event.
                if (shareUrl == null || shareUrl.equals("")) {
                    showToast("分享连接为空");
                } else {
                    new ShareAction(ActivityMyMedal.this).setPlatform(SHARE_MEDIA.SINA).withMedia(getUMWeb())
                            .withText("我在iSport Plan获得了勋章，快来围观吧！ " + shareUrl).setCallback(mUMShareListener)
                            .share();
                }
                break;
            case R.id.tv_sharing_cancle:
                // Cancel uses INVISIBLE, which keeps the panel's layout space, while a successful
                // share uses GONE.
                lLArticleShare.setVisibility(View.INVISIBLE);
                break;
        }

    }

    /**
     * Builds a new card for each share from the current shareUrl, with the share_title string, the
     * medal drawable as thumbnail and a fixed description; callers check shareUrl before calling.
     */
    private UMWeb getUMWeb() {
        UMWeb umWeb = new UMWeb(shareUrl);
        umWeb.setTitle(getResources().getString(R.string.share_title));
        umWeb.setThumb(new UMImage(ActivityMyMedal.this, R.drawable.sharing_medal));
        umWeb.setDescription("我在iSport Plan获得了勋章，快来围观吧！");
        return umWeb;
    }

    /**
     * 判断是否有读写权限
     */
    public void verifyStoragePermissions() {
        // Only the write permission is checked, but both storage permissions are requested
        // together. When it is already granted the QQ share runs right away; otherwise it runs
        // from onRequestPermissionsResult once the user allows it.
        try {
            //检测是否有读写权限
            int permission = ActivityCompat.checkSelfPermission(ActivityMyMedal.this,
                    "android.permission.WRITE_EXTERNAL_STORAGE");
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限，会自动弹出权限对话框
                ActivityCompat.requestPermissions(ActivityMyMedal.this, PERMISSIONS_STORAGE,
                        REQUEST_EXTERNAL_STORAGE);
            } else {
                if (shareUrl == null || shareUrl.equals("")) {
                    showToast("分享连接为空");
                } else {
                    new ShareAction(ActivityMyMedal.this).setPlatform(SHARE_MEDIA.QQ).withMedia(getUMWeb())
                            .withText("我在iSport Plan获得了勋章，快来围观吧！").setCallback(mUMShareListener)
                            .share();
                    MobclickAgent.onEvent(ActivityMyMedal.this, "0045");
                }

            }

        } catch (Exception e) {

            // Any exception from the check or the share is printed and swallowed, so the click
            // then has no visible effect.
            e.printStackTrace();
        }

    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE:
                // grantResults follow the order of PERMISSIONS_STORAGE, so index 0 holds the read
                // permission's answer; an empty array counts as a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showToast("用户已授权");
                    // After a grant the QQ share continues with the same steps as the granted
                    // branch of verifyStoragePermissions.
                    if (shareUrl == null || shareUrl.equals("")) {
                        showToast("分享连接为空");
                    } else {
                        new ShareAction(ActivityMyMedal.this).setPlatform(SHARE_MEDIA.QQ).withMedia(getUMWeb())
                                .withText("我在iSport Plan获得了勋章，快来围观吧！").setCallback(mUMShareListener)
                                .share();
                        MobclickAgent.onEvent(ActivityMyMedal.this, "0045");
                    }
                } else {
                    // On MIUI a dialog points the user to the system settings. Elsewhere the
                    // permission is requested again at once while the system will still show the
                    // prompt, so each such denial brings the prompt back.
                    if (PhoneMessageUtil.isMIUI()) {
                        new AlertDialog.Builder(this).setTitle("权限设置提醒")
                                .setMessage("小米手机请到授权管理应用权限管理找到iSprotPlan开启读写手机数据权限")
                                .setPositiveButton("确定", null)
                                .show();
                    } else {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(ActivityMyMedal.this,
                                "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            verifyStoragePermissions();
                        }
                        // This toast shows on every non-MIUI denial, whether or not the prompt was
                        // raised again.
                        showToast("用户使用相册需要读写权限,请同意方能使用");
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * One listener serves every share call here, and each toast text includes the platform name.
     */
    UMShareListener mUMShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(ActivityMyMedal.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            // Only success hides the panel fully and records the share; errors and cancels leave
            // the panel open.
            lLArticleShare.setVisibility(View.GONE);
            RecordShare();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ActivityMyMedal.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                showToast(t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ActivityMyMedal.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the share SDK, which needs them to finish a share flow and
        // report back to mUMShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 分享成功后，远程记录用户积分
     */
    public static void RecordShare() {
        // Static, so the request holds no reference to an activity; failures are ignored.
        String url = AllocationApi.userShareIntegral();
        XUtil.Get(url, null, new StringXCallBack() {

            @Override
            public void onRespondError(Throwable exception) {
            }

            @Override
            public void onNormalSuccess(String result) {
                // The change flag is set and then observers receive "GET_USER_INFO"; apart from
                // the log line, this is the only effect of a successful record.
                UpdateUserInfoObservable.getInstance().setChanged();
                UpdateUserInfoObservable.getInstance().notifyObservers("GET_USER_INFO");
                Logger.e("tag", "上传积分成功..");
            }
        });
    }
}
