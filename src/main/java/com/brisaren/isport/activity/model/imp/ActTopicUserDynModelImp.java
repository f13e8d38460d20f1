/*
 * Sends the load, comment, like, follow, report, fetch and delete requests for one circle dynamic
 * and its comments. Each public method gets its URL from AllocationApi, builds a Gson JSON body
 * where one is needed, calls XUtil and passes the result to the listener given at construction.
 * Every method routes onRespondError to the same listener method. The calls are independent and
 * share no state beyond that listener.
 */
package com.brisaren.isport.activity.model.imp;

import com.google.gson.Gson;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.activity.model.ActTopicUserDynModel;
import com.brisaren.isport.activity.model.listener.ActTopicUserDynModelListener;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.bean.DynamicOwnerBean;
import com.brisaren.isport.bean.ReplyBean;
import com.brisaren.isport.bean.circle.AddAttention;
import com.brisaren.isport.bean.circle.DynamicItemBean;
import com.brisaren.isport.bean.circle.InformBean;
import com.brisaren.isport.bean.dynamics.DynamicsCommentList.CommentBean;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;

public class ActTopicUserDynModelImp implements ActTopicUserDynModel {

    private ActTopicUserDynModelListener listener;

    public ActTopicUserDynModelImp(ActTopicUserDynModelListener listener) {
        this.listener = listener;
    }

    @Override
    public void doGetDynamicsList(int dynamicId) {
        String url = AllocationApi.getDynamicsCommentsUrl(String.valueOf(dynamicId));

        XUtil.Get(url, null, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                listener.onGetDynamicListSuccess(result);
            }

            @Override
            public void onRespondError(Throwable ex) {
                listener.onRespondError(ex);
            }
        });
    }

    @Override
    public void doSendMsg(int dynamicId, String msgComment, CommentBean tempCommentBean) {
        String url = AllocationApi.getReplyDynamicsCommentsUrl(String.valueOf(dynamicId));
        String json = getReplyJson(msgComment, tempCommentBean);
        // onFinished sends the listener its own event after super.onFinished, so the caller can
        // end its sending state separately from the success or error call.
        XUtil.PostJson(url, json, new StringXCallBack() {
            @Override
            public void onFinished() {
                super.onFinished();
                listener.onDoSendMsgFinished();
            }

            @Override
            public void onNormalSuccess(String result) {
                listener.onDoSendMsgSuccess(result);
            }

            @Override
            public void onRespondError(Throwable ex) {
                listener.onRespondError(ex);
            }
        });
    }

    private String getReplyJson(String msgComment, CommentBean tempCommentBean) {
        // This stays null when there is no target comment or the comment has no author. Gson omits
        // null fields by default, so the body then carries no reply target.
        Integer replyToPeopleId = null;
        if (tempCommentBean != null && tempCommentBean.commentPeople != null) {
            replyToPeopleId = tempCommentBean.commentPeople.id;
        }
        // Integer.parseInt throws on a non-numeric BaseApp.userId. Nothing here catches it, so
        // doSendMsg fails before any request is made.
        ReplyBean replyBean = new ReplyBean(Integer.parseInt(BaseApp.userId), replyToPeopleId, msgComment);
        return new Gson().toJson(replyBean);
    }

    @Override
    public void doPraiseDynamics(int dynamicId) {
        String urlStr = AllocationApi.getDoDynamicsPraiseUrl(String.valueOf(dynamicId));
        // This is a PUT with no body; the dynamic id in the URL is its only input.
        XUtil.doPut(urlStr, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                listener.onDoPraiseSuccess(result);
            }

            @Override
            public void onRespondError(Throwable ex) {
                listener.onRespondError(ex);
            }
        });

    }

    @Override
    public void doAddAttention(DynamicItemBean contentBean) {
        String url = AllocationApi.getAddAttentionUrl();
        String json = getAddJson(contentBean);
        Logger.e("doAddAttention", json);
        XUtil.PostJson(url, json, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                listener.onAddAttSuccess(result);
            }

            @Override
            public void onRespondError(Throwable ex) {
                listener.onRespondError(ex);
            }
        });
    }

    private String getAddJson(DynamicItemBean contentBean) {
        // contentBean and its dynamicOwner must both be non-null, or this throws before the
        // request is sent.
        DynamicOwnerBean owner = contentBean.dynamicOwner;
        AddAttention addBean = new AddAttention(owner.peopleId, owner.nickName, owner.imageAddr);
        return new Gson().toJson(addBean);
    }

    @Override
    public void doInformDyn(int id, String strReason) {
        String url = AllocationApi.getInfoDynamicUrl();
        String json = getInformJson(id, strReason);
        Logger.e("doInformDyn", json);
        XUtil.PostJson(url, json, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                listener.doInformDynSuccess(result);
            }

            @Override
            public void onRespondError(Throwable ex) {
                listener.onRespondError(ex);
            }
        });
    }

    private String getInformJson(int id, String strReason) {
        InformBean bean = new InformBean(id, strReason);
        return new Gson().toJson(bean);
    }

    @Override
    public void doGetDynamicData(String id) {
        String url = AllocationApi.getDynamicDatasUrl(id);
        XUtil.Get(url, null, new StringXCallBack() {
            @Override
            public void onRespondError(Throwable ex) {
                listener.onRespondError(ex);
            }

            @Override
            public void onNormalSuccess(String result) {
                // Parsing happens inside the callback, so this listener method gets a bean rather
                // than the raw string the other methods pass on.
                DynamicItemBean dynamicBean = new Gson().fromJson(result, DynamicItemBean.class);
                listener.onGetDynamicDataSuccess(dynamicBean);
            }
        });
    }

    @Override
    public void doDeleteDynamic(String dynamicId) {
        String url = AllocationApi.getDeleteDynamicUrl(dynamicId);
        // This is a POST with no parameters; the id travels only in the URL.
        XUtil.Post(url, null, new StringXCallBack() {
            @Override
            public void onRespondError(Throwable ex) {
                listener.onRespondError(ex);
            }

            @Override
            public void onNormalSuccess(String result) {
                // Only a body of exactly "Success" counts as deleted. Any other text, including
                // the same word in other casing, gives false.
                listener.onDeleteDynamicResult("Success".equals(result));
            }
        });
    }
}
