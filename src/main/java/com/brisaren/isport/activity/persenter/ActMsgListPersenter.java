/*
 * Runs the message list screen: a paged fetch, deleting one message and clearing all messages,
 * each forwarded to the model. The model calls back here, and results reach the view only while it
 * is attached. The paged response arrives as raw JSON and is parsed here with Gson into a
 * SortResultBean of MsgInfoBean. getJsonToBean parses a single message's text.
 */
package com.brisaren.isport.activity.persenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brisaren.isport.activity.model.ActMsgListModel;
import com.brisaren.isport.activity.model.imp.ActMsgListModelImp;
import com.brisaren.isport.activity.model.listener.ActMsgListListener;
import com.brisaren.isport.activity.view.ActMsgListView;
import com.brisaren.isport.base.mvp.BasePersenter;
import com.brisaren.isport.bean.MessageBean;
import com.brisaren.isport.bean.MsgInfoBean;
import com.brisaren.isport.bean.SortResultBean;

import java.lang.reflect.Type;

public class ActMsgListPersenter extends BasePersenter<ActMsgListView> implements ActMsgListListener {
    private ActMsgListModel listModel;

    {
        listModel = new ActMsgListModelImp(this);
    }

    public void requestMsgList(int pageNum, int pageSize) {
        listModel.requestMsgList(pageNum, pageSize);
    }

    /**
     * json转为消息bean
     */
    public MessageBean getJsonToBean(String msgTxt) {
        Gson gson = new Gson();
        // Gson returns null for an empty string, so callers must handle a null bean.
        MessageBean msgBean = gson.fromJson(msgTxt, MessageBean.class);
        return msgBean;
    }

    @Override
    public void onRequestSuccess(String response) {
        if (isViewAttached()) {
            // The anonymous TypeToken subclass keeps the generic argument, so Gson builds
            // MsgInfoBean items instead of plain maps. A response arriving with no view attached
            // is dropped without parsing.
            Type listType = new TypeToken<SortResultBean<MsgInfoBean>>() {
            }.getType();
            Gson gson = new Gson();
            SortResultBean<MsgInfoBean> mMsgInfos = gson.fromJson(response, listType);
            mActView.get().onRequestSuccess(mMsgInfos);
        }
    }

    @Override
    public void onRespondError(Throwable ex) {
        if (isViewAttached()) {
            mActView.get().onRespondError(ex.getMessage());
        }
    }

    /**
     * 删除消息
     */
    public void doDeleteMsg(int pos, MsgInfoBean mMsgInfoBean) {
        listModel.doDeleteMsg(pos, mMsgInfoBean);
    }

    @Override
    public void onDeleteMsgSuccess(int pos, String response) {
        if (isViewAttached()) {
            mActView.get().onDeleteMsgSuccess(pos, response);
        }
    }

    /**
     * 清空消息
     */
    public void doCleanMsg() {
        listModel.doCleanMsg();
    }

    @Override
    public void onCleanMsgSuccess(String response) {
        if (isViewAttached()) {
            mActView.get().onCleanMsgSuccess(response);
        }
    }
}
