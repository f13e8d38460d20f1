/*
 * Loads the user's points records page by page and shows the growing list in the view.
 * getIntegralDatas asks the model for a page. The model answers through onGetIntergralSuccess or
 * onRespondError. The success handler appends each non-empty page to a list kept across calls and
 * advances the page counter. A request with 0 clears both, and any other value is replaced by the
 * counter, so "load more" only works after a refresh has started the sequence.
 */
package com.brisaren.isport.activity.persenter;

import com.brisaren.isport.activity.model.ActIntergralModel;
import com.brisaren.isport.activity.model.imp.ActIntergralModelImpl;
import com.brisaren.isport.activity.model.listener.ActIntergralModelListener;
import com.brisaren.isport.activity.view.ActIntegralView;
import com.brisaren.isport.base.mvp.BasePersenter;
import com.brisaren.isport.bean.mine.IngergralResultBean;
import com.brisaren.isport.bean.mine.IntegralBean;
import com.brisaren.isport.bean.topic.PageSateBean;

import java.util.ArrayList;

public class ActIntegralPersenter extends BasePersenter<ActIntegralView> implements ActIntergralModelListener {
    /**
     * Holds the paging metadata of the latest non-empty page.
     */
    private PageSateBean mMsgSate = new PageSateBean();
    private static final int PAGE_SIZE = 20;
    private int indexPageNum;
    private ActIntergralModel model;

    {
        // The model is built with this presenter as its listener, so its callbacks come back to
        // the overrides below.
        model = new ActIntergralModelImpl(this);
    }

    private ArrayList<IntegralBean> mIntegralList;

    /**
     * 0 means refresh; any other argument only signals "next page". Example: after two non-empty
     * pages the counter is 2, so getIntegralDatas(7) requests page 2 with size 20.
     */
    public void getIntegralDatas(int classnum) {
        if (classnum == 0) {
            if (mIntegralList != null)
                mIntegralList.clear();
            indexPageNum = 0;
        } else {
            classnum = indexPageNum;
        }
        model.getIntegralDatas(classnum, PAGE_SIZE);
    }

    @Override
    public void onRespondError(Throwable ex) {
        // The content is hidden and the network error view shown in its place.
        if (isViewAttached()) {
            mActView.get().onRespondError(ex.getMessage());
            mActView.get().hideAllViews();
            mActView.get().showNetErrorView();
        }
    }

    @Override
    public void onGetIntergralSuccess(IngergralResultBean mMsgInfos) {
        if (mIntegralList == null) {
            mIntegralList = new ArrayList<>();
        }
        // An empty page leaves the counter and list unchanged and only tells the view there is no
        // more data.
        if (mMsgInfos.list.size() == 0) {
            if (isViewAttached()) {
                mActView.get().noMoreData();
            }
        } else {
            // The counter moves only on a non-empty page, so the next load-more asks for the
            // following page.
            indexPageNum++;
            mIntegralList.addAll(mMsgInfos.list);
            mMsgSate.setState(mMsgInfos.last, mMsgInfos.totalPages,
                    mMsgInfos.totalElements, mMsgInfos.numberOfElements,
                    mMsgInfos.first, mMsgInfos.size,
                    mMsgInfos.number);
            if (isViewAttached()) {
                mActView.get().updateListView(mIntegralList);
                // The bottom "load more" state stays active while the server says this is not the
                // last page.
                mActView.get().updateListViewBottomState(!mMsgInfos.last);
                mActView.get().hideAllViews();
                mActView.get().showListView();
                mActView.get().setIncomeTotalValue(mMsgInfos.incomeTotal);
                mActView.get().setConsumeTotal(mMsgInfos.consumeTotal);
            }
        }
    }
}
