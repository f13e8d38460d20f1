/*
 * Contract that ActArticleModelImp implements: it toggles an article's collected state, posts a
 * comment, and shares an article to the WeChat timeline. Every method is void, so in that
 * implementation outcomes come back through its listener.
 */
package com.brisaren.isport.activity.model;

import android.graphics.Bitmap;

import com.brisaren.isport.bean.evaluat.EvaluatItemBean;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public interface ActArticleModel {
    /**
     * 提交收藏/取消收藏信息
     */
    void doPostCollectArt(int artId,boolean isCollect);

    /**
     * 提交评论
     */
    void doPostComments(int artId,int userId,String comment);


    /**
     * 分享到微信朋友圈
     */
    void doShareArtToWX(IWXAPI wxApi, EvaluatItemBean artBean,Bitmap thumb);
}
