/*
 * Shows a sports history web page for a HistoryEntity passed in the intent, and lets the user
 * share its link through Umeng or post a screenshot of it as a personal dynamic. onCreate reads
 * the intent, binds the views and then loads the page, in that order, because loadUrl uses the URL
 * that initIntent stores. Before every platform share, chooseBitmap builds umWeb and contextTip.
 * mUMShareListener receives the outcome, and a successful share calls RecordShare, which notifies
 * UpdateUserInfoObservable. Posting a dynamic draws the ScrollView into a bitmap, turns it into an
 * ImageJsonsBean and posts it as JSON through XUtil.
 */
package com.brisaren.isport.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.MainActivity;
import com.brisaren.isport.R;
import com.brisaren.isport.activity.observe.UpdateUserInfoObservable;
import com.brisaren.isport.base.BaseActivity;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.bean.HistoryEntity;
import com.brisaren.isport.bean.dynamics.PublishDynBean;
import com.brisaren.isport.util.BitmapUtils;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.PhoneMessageUtil;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.ReqXCallBack;
import com.brisaren.isport.util.x.StringXCallBack;
import com.brisaren.isport.view.WebViewWithProgress;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ActivitySportsHistoryH5 extends BaseActivity implements View.OnClickListener {
    /**
     * Set by chooseBitmap from the history type and used as the share text on every platform.
     */
    private String contextTip; //分享文字

    /**
     * mArtUrl is the page shown in the WebView. mArtSharePath is the link sent when sharing. Both
     * come from the entity, or from the fixed fallback page when the entity is missing.
     */
    private String mArtUrl;
    private String mArtSharePath;
    private WebViewWithProgress wVHistoryH5;
    private LinearLayout llHistoryShare;
    private ImageView ivBack;
    private TextView tvTitileName;
    private TextView tvSendNewDynamic;
    private ImageView ivHistoryRecord;
    private WebView mWebView;
    private HistoryEntity mHistoryEntity;
    /**
     * Read from the intent. When true, both the back key and the back icon start MainActivity
     * before this screen closes.
     */
    private boolean shouldBackToMain;
    private ScrollView svWebview;
    /**
     * Default thumbnail. chooseBitmap replaces it with the image for the current history type.
     */
    private int thumbResId = R.drawable.shared_running; //默认分享图片
    /**
     * Stays null until chooseBitmap runs, which is why each share branch calls chooseBitmap before
     * building its ShareAction.
     */
    private UMWeb umWeb; //url 链接
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_sports_history_h5_for_run);
        initIntent();
        initView();
        initEvent();
    }

    /**
     * Reads the entity under the key "h5_entivity". Must run before initEvent, because loadUrl
     * reads mArtUrl.
     */
    public void initIntent(){
        Intent intent = getIntent();
        mHistoryEntity = (HistoryEntity) intent.getSerializableExtra("h5_entivity");
        shouldBackToMain = intent.getBooleanExtra("should_back_to_main", false);
        // When the entity is missing, one fixed page serves as both the displayed and the shared
        // URL.
        if(mHistoryEntity!=null){
            mArtUrl = mHistoryEntity.getEndPath();
            mArtSharePath = mHistoryEntity.getSharePath();
        }else{
            mArtUrl = "https://manager.vendor.example/static/404/404.html";
            mArtSharePath =  "https://manager.vendor.example/static/404/404.html";
        }

    }
    public void initView(){
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivHistoryRecord = (ImageView) findViewById(R.id.iv_history_record);
        tvTitileName = (TextView) findViewById(R.id.tv_titile_name);
        tvSendNewDynamic = (TextView) findViewById(R.id.tv_send_new_dynamic);
        wVHistoryH5 = (WebViewWithProgress) findViewById(R.id.wv_history_h5);
        llHistoryShare = (LinearLayout) this.findViewById(R.id.ll_history_share);
        svWebview = (ScrollView) findViewById(R.id.sv_webview);
    }
    @Override
    public void initEvent(){
        super.initEvent();
        ivBack.setOnClickListener(this);
        ivHistoryRecord.setOnClickListener(this);
        tvTitileName.setVisibility(View.GONE);
        ivHistoryRecord.setImageResource(R.drawable.icon_share);
        tvSendNewDynamic.setOnClickListener(this);
        loadUrl(mArtUrl);
    }

    /**
     * 加载运动历史网页
     */
    public void loadUrl(String  url) {
        // url must be non-null. An empty string skips all setup and leaves the WebView blank.
        if (!url.equals("")) {
            // Settings apply in order. Where a setting is made twice, the later call is the one in
            // effect, so JavaScript ends up enabled and zoom support disabled.
            mWebView = wVHistoryH5.getWebView();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

            // 滚动条样式
            mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            // 隐藏滚动条
            mWebView.setVerticalScrollBarEnabled(false);
            mWebView.setHorizontalScrollBarEnabled(false);
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setDomStorageEnabled(true);
            mWebView.requestFocus();

            // The wide viewport together with overview mode lays the page out at its own viewport
            // width and then scales it to fit the screen.
            mWebView.getSettings().setUseWideViewPort(true);

            mWebView.getSettings().setLoadWithOverviewMode(true);
            mWebView.getSettings().setSupportZoom(true);
            mWebView.getSettings().setBuiltInZoomControls(true);
            // The WebView is told not to save passwords or form data entered on the page.
            mWebView.getSettings().setSavePassword(false);
            mWebView.getSettings().setSaveFormData(false);
            mWebView.getSettings().setSupportZoom(false);
            mWebView.loadUrl(url);

        }
    }

    @Override
    public void onBackPressed() {
        // Opening MainActivity before super.onBackPressed makes the main screen appear when this
        // activity finishes.
        if (shouldBackToMain) {
            startActivity(new Intent(this, MainActivity.class));
        }
        super.onBackPressed();
    }

    private void chooseBitmap() {
        // Comparing against the constants keeps a null entity or a null name safe, so either case
        // falls to the generic tip.
        String historyName = mHistoryEntity == null ? null : mHistoryEntity.getHistoryName();
        if ("FREE_RUN".equals(historyName)) {
            // Inserts the distance, so a FREE_RUN with distance 5 gives a tip saying the user ran
            // 5 km with iSport Plan.
            contextTip = "我用iSport Plan跑了" + mHistoryEntity.getDistaneData() + "公里，感觉还不错哦!";
            thumbResId = R.drawable.shared_running;
        } else if ("RUN_PLAN".equals(historyName)) {
            contextTip = "我用iSport Plan完成了健身计划，效果不错哦!";
            thumbResId = R.drawable.shared_running;
        } else if ("HEARTRATEBELT".equals(historyName)){
            // Heart-rate courses are the only type that gets a different thumbnail.
            thumbResId = R.drawable.heart_rate_sharing;
            contextTip = "我用iSport Plan完成了心率课程，效果不错哦!";
         }else {
            contextTip = "运动历史记录";
            thumbResId = R.drawable.shared_running;
        }
        // umWeb is rebuilt on each call, so it always links to mArtSharePath with the latest tip
        // and thumbnail.
        umWeb = new UMWeb(mArtSharePath);
        umWeb.setTitle(getResources().getString(R.string.share_title));
        umWeb.setThumb(new UMImage(this, thumbResId));
        umWeb.setDescription(contextTip);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                if (shouldBackToMain) {
                    startActivity(new Intent(this, MainActivity.class));
                }
                finish();
                break;
            case R.id.tv_send_new_dynamic:
            case R.id.iv_isportplan:
                // Closes the share panel and shows the send button again before the capture
                // starts.
                dissShareView();
                // Blocks repeated posts while the upload runs. The upload callbacks make the button
                // clickable again.
                tvSendNewDynamic.setClickable(false);
                ImageView iv_update_img = new ImageView(this);
                // h adds up the heights of all children, so the bitmap covers the full scrolled
                // content and not just the visible area. For example, children of 800 and 1200 px
                // give a 2000 px bitmap.
                int h = 0;
                //获取ScrollView实际高度
                for (int i = 0; i < svWebview.getChildCount(); i++) {
                    h += svWebview.getChildAt(i).getHeight();
                }
                //创建对应大小的bitmap
                Bitmap bitmap = Bitmap.createBitmap(svWebview.getWidth(), h, Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(bitmap);
                // draw renders the ScrollView's whole child tree onto the canvas that wraps the
                // bitmap.
                svWebview.draw(c);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap .compress(Bitmap.CompressFormat.PNG, 100, stream);
                iv_update_img.setImageBitmap(bitmap);
                if (bitmap != null && !bitmap.isRecycled()) {
                }
                // BitmapUtils turns the image held by the ImageView into the string that is sent
                // as the file content.
                String fileContent = BitmapUtils.getImageViewStr(iv_update_img);
                // The image is always named "dyn.jpg", and it becomes the only entry in the
                // dynamic's image list.
                PublishDynBean.ImageJsonsBean bean = new PublishDynBean.ImageJsonsBean("dyn.jpg",
                        fileContent);
                //实体类转换json
                sendDynamics(bean);
                break;
            case R.id.iv_history_record: //显示分享控件
                showShareView();
                break;
            case R.id.iv_wechat: //微信
                chooseBitmap();
                // WeChat receives the web link as media plus the tip as text. The outcome arrives
                // in mUMShareListener.
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(umWeb).withText(contextTip)
                        .setCallback(mUMShareListener).share();
                MobclickAgent.onEvent(this, "0017");
                break;
            case R.id.iv_friend://微信朋友圈
                chooseBitmap();
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(umWeb).withText(contextTip)
                        .setCallback(mUMShareListener).share();
                MobclickAgent.onEvent(this, "0017");
                break;
            case R.id.iv_qq://qq
                // QQ sharing first goes through the storage permission check. It shares either
                // right away or after the permission result arrives.
                verifyStoragePermissions();
                break;
            case R.id.iv_weibo://微博
                chooseBitmap();
                // For Weibo the link is also appended to the text after the tip, and the thumbnail
                // image is added as media.
                new ShareAction(this).setPlatform(SHARE_MEDIA.SINA).withMedia(umWeb)
                        .withText(contextTip + " " + mArtSharePath).withMedia(new UMImage(this, thumbResId))
                        .setCallback(mUMShareListener).share();
                break;
            case R.id.tv_sharing_cancle:
                dissShareView();
                break;
        }
    }

    /**
     * Only a successful share closes the panel and records the share with RecordShare. Errors and
     * cancellations just show a toast and leave the panel open.
     */
    UMShareListener mUMShareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Logger.d("UMShare start..."+platform);
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            showToast(platform + " 分享成功啦");
            llHistoryShare.setVisibility(View.GONE);
            RecordShare();
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToast(platform + " 分享失败啦");
            // The Throwable may be null, and then only the generic failure toast is shown.
            if (t != null) {
                showToast(t.getMessage());
            }
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToast(platform + " 分享取消了");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases Umeng share resources when the activity is destroyed.
        UMShareAPI.get(this).release();
    }



    //调取系统的权限
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Read and write storage are requested together, although only the write permission is checked
     * beforehand.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * If write access is already granted, shares to QQ at once. Otherwise requests permission, and
     * sharing continues in onRequestPermissionsResult. Any exception is printed and swallowed.
     */
    public void verifyStoragePermissions() {
        try {
            //检测是否有写的权限
            int permission = ActivityCompat.checkSelfPermission(this,
                    "android.permission.WRITE_EXTERNAL_STORAGE");
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限，会弹出对话框
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            } else {
                chooseBitmap();
                new ShareAction(this).setPlatform(SHARE_MEDIA.QQ).withText(contextTip).withMedia(umWeb)
                        .setCallback(mUMShareListener).share();
                MobclickAgent.onEvent(this, "0017");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE:
                // Only the first result is checked, which is READ_EXTERNAL_STORAGE because of the
                // order in PERMISSIONS_STORAGE.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showToast("用户已授权");
                    chooseBitmap();
                    new ShareAction(this).setPlatform(SHARE_MEDIA.QQ).withText(contextTip).withMedia(umWeb)
                            .setCallback(mUMShareListener).share();
                    MobclickAgent.onEvent(this, "0017");
                } else {
                   // MIUI only gets a dialog pointing to its own permission settings. Other
                   // systems are prompted again through verifyStoragePermissions, unless the user
                   // chose not to be asked again.
                   if (PhoneMessageUtil.isMIUI()){
                       new AlertDialog.Builder(this)
                               .setTitle("权限设置提醒")
                               .setMessage("小米手机请到授权管理应用权限管理找到iSprotPlan开启读写手机数据权限")
                               .setPositiveButton("确定", null)
                               .show();
                   }else{
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        verifyStoragePermissions();
                    }
                    // This toast shows whether or not the request was made again.
                    showToast("用户使用相册需要读写权限,请同意方能使用");
                   }
                }
                break;
        }
    }

    /**
     * 动态图片的json转换
     */
    public String dynamicsToJson(PublishDynBean.ImageJsonsBean bean) {
        // Wraps the single image in a list. The dynamic always has the fixed sports-history title
        // and an empty third field.
        List<PublishDynBean.ImageJsonsBean> beans = new ArrayList<>();
        beans.add(bean);
        PublishDynBean publishDynBean = new PublishDynBean("运动历史记录", beans, "",
                Integer.parseInt(BaseApp.userId));
        String json = new Gson().toJson(publishDynBean);
        return json;
    }

    /**
     * 网页截屏分享到动态
     */
    public void sendDynamics(PublishDynBean.ImageJsonsBean bean) {
        // Posts the JSON to the personal dynamic URL. Only success shows a toast; network and
        // response errors fail silently.
        String json = dynamicsToJson(bean);
        String url = AllocationApi.getPersonalDynamicUrl();
        XUtil.PostJsonWithProgress(url, json, new ReqXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                tvSendNewDynamic.setClickable(true);
                showToast("发布成功");
            }

            @Override
            public void onNetError(Throwable exception) {
                tvSendNewDynamic.setClickable(true);
            }

            @Override
            public void onRespondError(Throwable exception) {
                tvSendNewDynamic.setClickable(true);
            }
        });
    }

    //分享按钮弹出
    public void showShareView() {
        // The send-to-dynamic button is hidden while sharing. Closing the panel shows it
        // again.
        llHistoryShare.setVisibility(View.VISIBLE);
        tvSendNewDynamic.setVisibility(View.GONE);
    }

    //分享按钮消失
    public void dissShareView() {
        // Reverses showShareView: hides the panel and brings back the send button.
        llHistoryShare.setVisibility(View.GONE);
        tvSendNewDynamic.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result to UMShareAPI lets platform share outcomes reach mUMShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);//分享回调
    }

    /**
     * Asks the server to record the share. On success, marks the shared observable as changed and
     * notifies its observers with "GET_USER_INFO" so user info gets reloaded. Response errors are
     * ignored.
     */
    public void RecordShare(){
        String url = AllocationApi.userShareIntegral();
        XUtil.Get(url, null, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                    UpdateUserInfoObservable.getInstance().setChanged();
                    UpdateUserInfoObservable.getInstance().notifyObservers("GET_USER_INFO");
            }
            @Override
            public void onRespondError(Throwable exception) {
            }
        });
    }
}
