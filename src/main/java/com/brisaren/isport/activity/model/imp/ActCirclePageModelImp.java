/*
 * Loads the three circle lists for the circles page: the user's own circles, a page of popular
 * unofficial circles and the popular official circles. Each load is a GET through XUtil whose
 * success body is parsed with Gson by a private helper and handed to the listener set at
 * construction. All errors go to onRespondError. The loads share nothing but the listener, so they
 * may be issued in any order, and their replies arrive independently.
 */
package com.brisaren.isport.activity.model.imp;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.activity.model.ActCirclePageModel;
import com.brisaren.isport.activity.model.listener.ActCirclePageModelListener;
import com.brisaren.isport.bean.CircleListBean;
import com.brisaren.isport.bean.PopUnofficialCirclesBean;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;

import java.lang.reflect.Type;
import java.util.List;

public class ActCirclePageModelImp implements ActCirclePageModel {

    private ActCirclePageModelListener mModelListener;

    public ActCirclePageModelImp(ActCirclePageModelListener mModelListener) {
        this.mModelListener = mModelListener;
    }

    @Override
    public void doGetMineCircleDatas() {
        String url = AllocationApi.getMineFriendCircle();
        XUtil.Get(url,null, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                List<CircleListBean> mCircleList = null;
                // A null body skips parsing and sends null to the listener.
                if(result != null) {
                    mCircleList = getMineFriendCirclesList(result);
                }
                mModelListener.onGetMineCircleDatasSuccess(mCircleList);
            }

            @Override
            public void onRespondError(Throwable exception) {
                mModelListener.onRespondError(exception);
            }
        });

    }

    /**
     * Here the own-circle reply is read as a bare top-level JSON array, not as an object with a
     * "list" key. A parse error is not caught, so a mismatched body never reaches the listener.
     */
    private List<CircleListBean> getMineFriendCirclesList(String json) {
        List<CircleListBean> mCircleList;

        Gson gson = new Gson();
        Type type = new TypeToken<List<CircleListBean>>(){}.getType();
        mCircleList = gson.fromJson(json, type);

        return  mCircleList;
    }

    @Override
    public void doGetUnofficialCircleDatas(int page) {
        String url = AllocationApi.getPopularUnofficialCircles(page);

        XUtil.Get(url,null, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                PopUnofficialCirclesBean mPopUnofficialCirclesBean = null;
                if(result != null) {
                    mPopUnofficialCirclesBean = getPopUnofficialCirclesBean(result);
                }
                mModelListener.onGetUnofficialCircleDatasSuccess(mPopUnofficialCirclesBean);
            }

            @Override
            public void onRespondError(Throwable exception) {
                mModelListener.onRespondError(exception);
            }
        });
    }

    /**
     * Parses the whole body as one PopUnofficialCirclesBean, with no error handling around Gson.
     */
    private PopUnofficialCirclesBean getPopUnofficialCirclesBean(String json) {
        PopUnofficialCirclesBean mPopUnofficialCirclesBean;
        Gson gson = new Gson();
        mPopUnofficialCirclesBean = gson.fromJson(json,PopUnofficialCirclesBean.class);
        return  mPopUnofficialCirclesBean;
    }

    @Override
    public void doGetPopOfficialCircleDatas() {

        String url = AllocationApi.getPopularOfficialCircle();
        XUtil.Get(url,null, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                //解析官方列表
                List<CircleListBean> popOfficialCirclesList = getPopOfficialCirclesList(result);
                mModelListener.onGetPopOfficialCircleDatasSuccess(popOfficialCirclesList);
            }

            @Override
            public void onRespondError(Throwable exception) {
                mModelListener.onRespondError(exception);
            }
        });
    }

    /**
     * Only JsonSyntaxException is caught. mCircleList stays null in that case, and also for a null
     * body, so onGetPopOfficialCircleDatasSuccess may receive null.
     */
    private List<CircleListBean> getPopOfficialCirclesList(String json) {
        List<CircleListBean> mCircleList = null ;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<List<CircleListBean>>(){}.getType();
            mCircleList = gson.fromJson(json, type);
        } catch (JsonSyntaxException e1) {
            e1.printStackTrace();
        }
        return  mCircleList;
    }

}
