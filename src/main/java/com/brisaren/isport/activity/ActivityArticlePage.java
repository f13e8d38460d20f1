/*
 * Shows one article in a web view and lets the user comment on it, favorite it and share it. init
 * takes the article from the launching intent's parcelable extra, or, if that extra is missing or
 * of another type, builds a fallback page with id -1. It then runs initView and initEvent to bind
 * views, wire clicks and load the page. Comment and favorite clicks go to the presenter, which
 * reports back through postCollectArtSuccess, onCommentSuccess or showResponeToast. A successful
 * share calls RecordShare, and leaving the page returns the possibly updated article to the caller
 * with result code 34.
 */
package com.brisaren.isport.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.R;
import com.brisaren.isport.activity.observe.UpdateUserInfoObservable;
import com.brisaren.isport.activity.persenter.ActArticlePersenter;
import com.brisaren.isport.activity.view.ActArticleView;
import com.brisaren.isport.base.mvp.BaseMVPActivity;
import com.brisaren.isport.bean.evaluat.EvaluatItemBean;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;
import com.brisaren.isport.view.WebViewWithProgress;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 文章页面
 */

public class ActivityArticlePage extends BaseMVPActivity<ActArticleView, ActArticlePersenter> implements View.OnClickListener, ActArticleView {

    private final String TAG = "ActivityArticlePage";

    private ImageView ivBack;
    private ImageView ivShare;
    private ImageView ivHistoryRecord;
    private ImageView ivSendMessage;
    private TextView tvTitileName;
    /**
     * The article shown. Its isCollect flag is changed only by postCollectArtSuccess and is sent
     * back to the caller by setResultIntent.
     */
    private EvaluatItemBean artBean;
    private WebViewWithProgress webArticle;
    private WebView mWebView;
    private LinearLayout mLlArticleShare;
    private EditText etContent;
    /**
     * Reply target passed to doPostComments; this class never reassigns it, so every comment is
     * sent with 0.
     */
    private int replyToPeopleId = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because initView looks up every view with
        // findViewById.
        setContentView(R.layout.activity_article);
        init();

        MobclickAgent.onEvent(this, "0048");
        // Registration is paired with deleteObserver in onDestroy, so the observable keeps no
        // reference to a destroyed activity.
        UpdateUserInfoObservable.getInstance().addObserver(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UpdateUserInfoObservable.getInstance().deleteObserver(this);
    }

    @Override
    protected ActArticlePersenter createPersenter() {
        return new ActArticlePersenter();
    }


    private void init() {
        //取出文章数据
        Parcelable par = getIntent().getParcelableExtra("evaluat_item_bean");
        // A null extra also fails instanceof, so a missing extra takes the fallback branch too.
        if (par instanceof EvaluatItemBean) {
            artBean = (EvaluatItemBean) par;

        } else {
            //出错时
            artBean = new EvaluatItemBean();
            artBean.url = "https://cloud.example/static/404/404.html";
            // Id -1 marks the fallback. onClick checks for it and skips the comment and favorite
            // requests, since there is no real article.
            artBean.id = -1;
        }
        initView();
        initEvent();
    }

    /**
     * 初始化控件
     */
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivShare = (ImageView) findViewById(R.id.iv_share);
        ivHistoryRecord = (ImageView) findViewById(R.id.iv_history_record);
        tvTitileName = (TextView) findViewById(R.id.tv_titile_name);
        webArticle = (WebViewWithProgress) findViewById(R.id.web_article);
        mLlArticleShare = (LinearLayout) findViewById(R.id.ll_article_share);
        ivSendMessage = (ImageView) findViewById(R.id.iv_art_send_message);
        etContent = (EditText) findViewById(R.id.ed_article_write);
        // Must run after mLlArticleShare is assigned above, because it looks up the panel's
        // children.
        initShareEvent();


    }

    /**
     * The five share panel controls all route to onClick, which picks the platform by view id.
     */
    private void initShareEvent() {
        mLlArticleShare.findViewById(R.id.iv_wechat).setOnClickListener(this);
        mLlArticleShare.findViewById(R.id.iv_friend).setOnClickListener(this);
        mLlArticleShare.findViewById(R.id.iv_qq).setOnClickListener(this);
        mLlArticleShare.findViewById(R.id.iv_weibo).setOnClickListener(this);
        mLlArticleShare.findViewById(R.id.tv_sharing_cancle).setOnClickListener(this);
    }

    /**
     * 添加控件事件
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initEvent() {
        super.initEvent();
        tvTitileName.setVisibility(View.GONE);
        // The icon starts from the isCollect value carried in by the intent and is refreshed only
        // by postCollectArtSuccess.
        if (artBean.isCollect) {
            ivHistoryRecord.setImageResource(R.drawable.icon_collect_choose);
        } else {
            ivHistoryRecord.setImageResource(R.drawable.icon_collect_not_choose);
        }
        ivShare.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(this);
        ivHistoryRecord.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivSendMessage.setOnClickListener(this);
        mWebView = webArticle.getWebView();
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.requestFocus();
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setSaveFormData(false);
        // Of the two setSupportZoom calls, this later one sets the final value, so zoom support
        // ends up off.
        mWebView.getSettings().setSupportZoom(false);
        // The page loads last, so JavaScript, DOM storage and the viewport settings above already
        // apply to the first load.
        mWebView.loadUrl(artBean.url);


    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_art_send_message:
                //发布咨询评论
                if (AllocationApi.isVisitor()) {
                    showToast(R.string.vistor_cant_comment_art);
                    return;
                }
                // Trimming rejects input that is only whitespace; for example, "   " becomes ""
                // and shows the empty-content toast.
                String content = etContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast(R.string.content_cant_be_empty);
                    return;
                }
                if (mActPersenter.isViewAttached() && artBean.id != -1) {
                    mActPersenter.doPostComments(artBean.id, replyToPeopleId, content);
                }


                break;
            case R.id.iv_back:
                // The result is set before finish so the caller receives the current favorite
                // state.
                setResultIntent();
                finish();
                break;
            case R.id.iv_history_record:
                //文章的收藏
                if (AllocationApi.isVisitor()) {
                    showToast(R.string.vistor_cant_collect_art);
                    return;
                }
                if (mActPersenter.isViewAttached() && artBean.id != -1) {
                    // The current state is sent, and the icon changes only when
                    // postCollectArtSuccess reports the new value. The analytics event is logged
                    // only when a request is actually issued.
                    mActPersenter.doPostCollectArt(artBean.id, artBean.isCollect);
                    MobclickAgent.onEvent(this, "0030");
                }

                break;
            case R.id.iv_share:
                // The panel is hidden again by the cancel control or by a successful share. A
                // share that fails or is cancelled leaves it open.
                mLlArticleShare.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_wechat:
                new ShareAction(ActivityArticlePage.this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(getUMWeb()).withText(artBean.introduction).setCallback(mUMShareListener).share();
                MobclickAgent.onEvent(this, "0031");
                break;
            case R.id.iv_friend:
                new ShareAction(ActivityArticlePage.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(getUMWeb()).withText(artBean.introduction).setCallback(mUMShareListener).share();
                MobclickAgent.onEvent(this, "0031");
                break;
            case R.id.iv_qq:
                new ShareAction(ActivityArticlePage.this).setPlatform(SHARE_MEDIA.QQ).withMedia(getUMWeb()).withText(artBean.introduction).setCallback(mUMShareListener).share();
                MobclickAgent.onEvent(this, "0031");
                break;
            case R.id.iv_weibo:
                // Unlike the other three platforms, the Weibo text also carries the article URL,
                // and no analytics event is logged.
                new ShareAction(ActivityArticlePage.this).setPlatform(SHARE_MEDIA.SINA).withMedia(getUMWeb()).withText(artBean.introduction + " " + artBean.url).setCallback(mUMShareListener).share();
                break;
            case R.id.tv_sharing_cancle:
                mLlArticleShare.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Builds a fresh link card for each share: the article URL as the target, the cover image as
     * the thumbnail and the article title as the description.
     */
    private UMWeb getUMWeb() {
        UMWeb umWeb = new UMWeb(artBean.url);
        umWeb.setTitle(getResources().getString(R.string.share_title));//标题
        umWeb.setThumb(new UMImage(this, artBean.coverImgAddr));  //缩略图
        umWeb.setDescription(artBean.title);//描述
        return umWeb;
    }

    /// 分享
    UMShareListener mUMShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Logger.d(TAG, "platform" + platform);
            Toast.makeText(ActivityArticlePage.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            mLlArticleShare.setVisibility(View.GONE);
            // 上传积分
            RecordShare();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ActivityArticlePage.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            // The throwable may be null; in that case only the generic failure toast is shown.
            if (t != null) {
                Logger.d(TAG, "throw:" + t.getMessage());
                showToast(t.getMessage());

            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ActivityArticlePage.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
            Logger.d(TAG, "分享取消");
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the first event of a held key sets the result and finishes, so auto-repeat
            // events do not repeat the work. The event is still passed to super in every case.
            if (event.getRepeatCount() == 0) {
                setResultIntent();
                finish();
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    // 封装Intent参数 返回Intent
    private void setResultIntent() {
        // The bean goes back under the same key it arrived with. For example, an article opened
        // with isCollect false that the user then favorites comes back with isCollect true.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("evaluat_item_bean", artBean);
        intent.putExtras(bundle);
        // 设置返回码和返回携带的数据
        setResult(34, intent);
    }

    @Override
    public void showResponeToast(String message) {
        showToast(message);
    }

    @Override
    public void postCollectArtSuccess(boolean isCollect) {
        //收藏或者取消收藏成功，重新给予状态
        artBean.isCollect = isCollect;
        // Keeps the icon in step with the confirmed state, matching the choice made in initEvent.
        if (isCollect) {
            ivHistoryRecord.setImageResource(R.drawable.icon_collect_choose);
        } else {
            ivHistoryRecord.setImageResource(R.drawable.icon_collect_not_choose);
        }
    }

    @Override
    public void onCommentSuccess() {
        showToast(R.string.comments_success);
        // The input is cleared before the keyboard is hidden, so a sent comment cannot be posted
        // again by a second tap.
        etContent.setText("");
        hideInputManager(this);
    }

    /**
     * 隐藏输入条目
     *
     * @param context
     */
    public void hideInputManager(Context context) {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // If no view has focus, getCurrentFocus returns null; the exception is caught below
            // and only logged, so the keyboard stays as it is.
            imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            Logger.d(TAG, "hideInputManager Catch error,skip it!" + e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the share SDK so it can finish share flows that return
        // through this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }


    /**
     * Static and free of activity state, so it can run after the share listener's activity is
     * gone. It sends a GET to the share-points URL with no parameters.
     */
    public static void RecordShare() {

        String url = AllocationApi.userShareIntegral();
        XUtil.Get(url, null, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                //更新个人信息
                UpdateUserInfoObservable.getInstance().setChanged();
                UpdateUserInfoObservable.getInstance().notifyObservers("GET_USER_INFO");
                Logger.e("tag", "上传积分成功..");
            }

            @Override
            public void onRespondError(Throwable exception) {
            }
        });

    }

}
