/*
 * Sends article actions to the server and shares articles to WeChat. Collecting posts a form map,
 * and commenting posts a CommentBean serialized with Gson. Both report success or failure from
 * XUtil's callback to the listener given to the constructor. Sharing runs synchronously: it builds
 * a web-page message from the article's url, title, introduction and thumbnail, sends it to the
 * timeline scene, and reports the boolean result or any thrown exception to the same listener. The
 * acting user in the first two calls is BaseApp.userId.
 */
package com.brisaren.isport.activity.model.imp;

import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.activity.model.ActArticleModel;
import com.brisaren.isport.activity.model.listener.ActArticleModelListener;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.bean.column.CommentBean;
import com.brisaren.isport.bean.evaluat.CommentResultBean;
import com.brisaren.isport.bean.evaluat.EvaluatItemBean;
import com.brisaren.isport.util.BitmapUtils;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.HashMap;

public class ActArticleModelImp implements ActArticleModel {

    private ActArticleModelListener mModelListener;

    public ActArticleModelImp(ActArticleModelListener listener) {
        this.mModelListener = listener;

    }

    @Override
    public void doPostCollectArt(int artId, boolean isCollect) {
        String url = AllocationApi.getCollectArtUrl(String.valueOf(artId));
        HashMap<String,Object> map = new HashMap<>();
        map.put("articleId", String.valueOf(artId));
        map.put("customerId",BaseApp.userId);
        // The server receives the negation of the argument: passing true sends false, and passing
        // false sends true.
        map.put("isCollect", !isCollect);
        XUtil.Post(url, map, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                mModelListener.onPostCollectArtSuccess(result);
            }

            @Override
            public void onRespondError(Throwable exception) {
                mModelListener.onPostCollectArtError(exception);
            }
        });

    }

    @Override
    public void doPostComments(int artId, int userId, String comment) {
        String url = AllocationApi.getCommentArtUrl(String.valueOf(artId));
        // The commenter field comes from BaseApp.userId, and the userId parameter fills
        // CommentBean's second field.
        String json = new Gson().toJson(new CommentBean(Integer.valueOf(BaseApp.userId),
                Integer.valueOf(userId), comment));
        XUtil.PostJson(url, json, new StringXCallBack() {
            @Override
            public void onRespondError(Throwable exception) {
                mModelListener.onCommentsError(exception);
            }

            @Override
            public void onNormalSuccess(String result) {
                // The raw body is parsed into CommentResultBean before it is handed to the
                // listener.
                CommentResultBean commentResultBean = new Gson().fromJson(result,CommentResultBean.class);
                mModelListener.onCommentSuccess(commentResultBean);
            }
        });
    }


    @Override
    public void doShareArtToWX(IWXAPI wxApi, EvaluatItemBean artBean,Bitmap thumb) {
        try {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = artBean.url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = artBean.title;
            msg.description = artBean.introduction;
            msg.thumbData = BitmapUtils.bmpToByteArray(thumb, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The tag is "webpage" followed by the current milliseconds, so shares made in
            // different milliseconds get distinct tags.
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            // WXSceneTimeline sends the page to the Moments timeline rather than to a chat.
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            boolean isSuccess = wxApi.sendReq(req);
            // sendReq returns whether the request was handed to WeChat, and a false result is
            // reported as a share failure.
            if (isSuccess){
                mModelListener.shareSuccess();
            }else {
                mModelListener.shareFailed(new Exception("无效的链接"));
            }
        } catch (Exception e) {
            mModelListener.shareFailed(e);
            e.printStackTrace();
        }
    }

    private String buildTransaction(final String type) {
        // A null type yields only the millisecond timestamp, and any other type gets the timestamp
        // appended.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
