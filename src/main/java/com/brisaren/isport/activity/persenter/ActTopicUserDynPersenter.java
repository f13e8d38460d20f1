/*
 * Presenter for a user's dynamic-post page. It loads the post list and a single post, and sends
 * comments, likes, follows, reports and deletes, each through an ActTopicUserDynModelImp created
 * with this presenter as listener. Callbacks differ in how they hand data on: send-comment, like
 * and follow results arrive as JSON strings that Gson parses into beans here. List and report
 * results stay raw strings, while detail and delete results arrive already typed. Nothing is
 * parsed or forwarded unless a view is attached.
 */
package com.brisaren.isport.activity.persenter;

import com.google.gson.Gson;
import com.brisaren.isport.activity.model.ActTopicUserDynModel;
import com.brisaren.isport.activity.model.imp.ActTopicUserDynModelImp;
import com.brisaren.isport.activity.model.listener.ActTopicUserDynModelListener;
import com.brisaren.isport.activity.view.ActTopicUserDynView;
import com.brisaren.isport.base.mvp.BasePersenter;
import com.brisaren.isport.bean.circle.DynamicItemBean;
import com.brisaren.isport.bean.dynamics.AddAttentBean;
import com.brisaren.isport.bean.dynamics.DoPraiseResultBean;
import com.brisaren.isport.bean.dynamics.DynamicsCommentList;

public class ActTopicUserDynPersenter extends BasePersenter<ActTopicUserDynView> implements ActTopicUserDynModelListener {
    private ActTopicUserDynModel mDynModel = new ActTopicUserDynModelImp(this);

    public void doGetDynamicsList(int dynamicId) {
        mDynModel.doGetDynamicsList(dynamicId);
    }

    @Override
    public void onRespondError(Throwable exception) {
        if (isViewAttached()) {
            mActView.get().onRespondError(exception.getMessage());
        }
    }

    @Override
    public void onGetDynamicListSuccess(String result) {
        if (isViewAttached()) {
            mActView.get().onGetDynamicListSuccess(result);
        }
    }

    /***
     * 发送消息
     * @param dynamicId 动态ID
     * @param msgComment 发送内容
     * @param tempCommentBean 临时缓存的评论
     */
    public void doSendMsg(int dynamicId, String msgComment, DynamicsCommentList.CommentBean tempCommentBean) {
        // tempCommentBean goes to the model along with the text. The outcome comes back through
        // onDoSendMsgSuccess and, separately, onDoSendMsgFinished.
        mDynModel.doSendMsg(dynamicId, msgComment, tempCommentBean);
    }

    /**
     * Parses the server reply into a CommentBean before the view sees it; malformed JSON makes
     * Gson throw JsonSyntaxException inside this callback.
     */
    @Override
    public void onDoSendMsgSuccess(String result) {
        if (isViewAttached()) {
            Gson gson = new Gson();
            DynamicsCommentList.CommentBean tempBean = gson.fromJson(result, DynamicsCommentList.CommentBean.class);
            mActView.get().onDoSendMsgSuccess(tempBean);
        }
    }

    /**
     * An end-of-send signal that carries no data, distinct from the success callback that delivers
     * the parsed comment.
     */
    @Override
    public void onDoSendMsgFinished() {
        if(isViewAttached()){
            mActView.get().onDoSendMsgFinished();
        }
    }

    /***
     * 点赞个人动态
     * @param dynamicId 动态ID
     */
    public void doPraiseDynamics(int dynamicId) {
        mDynModel.doPraiseDynamics(dynamicId);
    }

    /**
     * Converts the like response into a DoPraiseResultBean, building a fresh Gson instance on each
     * call, as the other parsing callbacks here do.
     */
    @Override
    public void onDoPraiseSuccess(String result) {
        if (isViewAttached()) {
            Gson gson = new Gson();
            DoPraiseResultBean tempResult = gson.fromJson(result, DoPraiseResultBean.class);
            mActView.get().onDoPraiseSuccess(tempResult);
        }
    }

    /***
     * 添加关注
     * @param contentBean 动态实体
     */
    public void doAddAttention(DynamicItemBean contentBean) {
        mDynModel.doAddAttention(contentBean);
    }

    /**
     * The follow response becomes an AddAttentBean; the whole DynamicItemBean given to
     * doAddAttention was passed to the model.
     */
    @Override
    public void onAddAttSuccess(String result) {
        if (isViewAttached()) {
            Gson gson = new Gson();
            AddAttentBean attentBean = gson.fromJson(result, AddAttentBean.class);
            mActView.get().onAddAttSuccess(attentBean);
        }
    }

    /***
     * 圈子个人动态举报
     * @param dynamicId 动态ID
     * @param strReason 举报原因
     */
    public void doInformDyn(int dynamicId, String strReason) {
        mDynModel.doInformDyn(dynamicId, strReason);
    }

    /**
     * The report result is passed on as the raw string, unlike the like and follow results.
     */
    @Override
    public void doInformDynSuccess(String result) {
        if (isViewAttached()) {
            mActView.get().doInformDynSuccess(result);
        }
    }

    /***
     * 获取动态详情
     * @param dynamicId 动态ID
     */
    public void doGetDynamicData(String dynamicId) {
        mDynModel.doGetDynamicData(dynamicId);
    }

    @Override
    public void onGetDynamicDataSuccess(DynamicItemBean dynamicBean) {
        if (isViewAttached()) {
            mActView.get().onGetDynamicDataSuccess(dynamicBean);
        }
    }

    public void doDeleteDynamic(String dynamicId) {
        mDynModel.doDeleteDynamic(dynamicId);
    }

    /**
     * The delete outcome arrives as a boolean, so the view gets both success and failure through
     * one method.
     */
    @Override
    public void onDeleteDynamicResult(boolean isSuccess) {
        if (isViewAttached()) {
            mActView.get().onDeleteDynamicResult(isSuccess);
        }
    }
}
