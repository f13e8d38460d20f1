/*
 * Presenter for an article page. It passes collect or uncollect, comment and WeChat share requests
 * to an ActArticleModel. The model answers through the listener overrides, which turn each result
 * into a view update or a toast message, delivered only while a view is attached.
 */
package com.brisaren.isport.activity.persenter;

import android.graphics.Bitmap;

import com.brisaren.isport.activity.model.ActArticleModel;
import com.brisaren.isport.activity.model.imp.ActArticleModelImp;
import com.brisaren.isport.activity.model.listener.ActArticleModelListener;
import com.brisaren.isport.activity.view.ActArticleView;
import com.brisaren.isport.base.mvp.BasePersenter;
import com.brisaren.isport.bean.evaluat.CommentResultBean;
import com.brisaren.isport.bean.evaluat.EvaluatItemBean;
import com.brisaren.isport.util.Logger;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯正文
 * 
 * 
 */
public class ActArticlePersenter extends BasePersenter<ActArticleView>
		implements ActArticleModelListener {

	private static final String TAG = "ActArticlePersenter";

	/**
	 * Built with this presenter as its listener, so the model's results come back through the
	 * on... and share... overrides below.
	 */
	private ActArticleModel mArtModel = new ActArticleModelImp(this);

	/**
	 * 收藏或取消收藏
	 * 
	 * @param artId
	 * @param isCollect
	 *            true==当前资讯需要被收藏，false==取消收藏
	 */
	public void doPostCollectArt(int artId, boolean isCollect) {
		mArtModel.doPostCollectArt(artId, isCollect);
	}

	@Override
	public void onPostCollectArtSuccess(String result) {
		if (isViewAttached()) {
			try {
				// The reply must be a JSON object with a boolean isCollect field; the view gets
				// the server's value, not the one requested, and a missing field or bad JSON shows
				// the parse error as a toast instead.
				JSONObject jsonObject = new JSONObject(result);
				boolean isCollect = jsonObject.getBoolean("isCollect");
				mActView.get().postCollectArtSuccess(isCollect);
			} catch (JSONException e) {
				e.printStackTrace();
				mActView.get().showResponeToast(e.getMessage());
			}
		}
		// Runs whether or not a view is attached and whether or not parsing failed, so every raw
		// reply is logged.
		Logger.e(TAG, result);
	}

	@Override
	public void onPostCollectArtError(Throwable exception) {
		// Only the exception's message is shown, as a toast.
		if (isViewAttached()) {
			mActView.get().showResponeToast(exception.getMessage());
		}
	}

	/**
	 * 文章回复
	 * 
	 * @param artId
	 *            文章id
	 * @param replyToPeopleId
	 *            接受者id
	 * @param content
	 *            回复内容
	 */
	public void doPostComments(int artId, int replyToPeopleId, String content) {

		mArtModel.doPostComments(artId, replyToPeopleId, content);
	}

	@Override
	public void onCommentsError(Throwable exception) {
		if (isViewAttached()) {
			mActView.get().showResponeToast(exception.getMessage());
		}
	}

	@Override
	public void onCommentSuccess(CommentResultBean commentResultBean) {
		// The CommentResultBean is not passed on; the view learns only that the comment succeeded.
		if (isViewAttached()) {
			mActView.get().onCommentSuccess();
		}

	}

	/**
	 * 分享资讯到微信
	 * 
	 * @param mIWXApi
	 * @param artBean
	 */
	public void doShareArtToWX(IWXAPI mIWXApi, EvaluatItemBean artBean,
			Bitmap thumb) {

		// The thumbnail Bitmap goes to the model with the article and the API handle, which does
		// the sharing.
		mArtModel.doShareArtToWX(mIWXApi, artBean, thumb);
	}

	@Override
	public void shareSuccess() {
		if (isViewAttached()) {
			// Shows a fixed message once the share request has been handed off.
			mActView.get().showResponeToast("进入分享页面");
		}
	}

	@Override
	public void shareFailed(Exception e) {
		if (isViewAttached()) {
			mActView.get().showResponeToast(e.getMessage());
		}

	}
}
