/*
 * Backs the circle list screen: it loads the user's own circles, a page of popular unofficial
 * circles and the popular official circles, sends join requests and runs paged circle searches.
 * Each public method builds an address from AllocationApi and calls XUtil with a StringXCallBack.
 * In the success callback the body is turned into beans with Gson, through a private helper for
 * the three list loads, and handed to the one listener fixed at construction. Every error callback
 * routes to the same onRespondError. The helpers fail in different ways: one gives an empty list,
 * one gives null, and one does not catch at all.
 */
package com.brisaren.isport.activity.model.imp;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.activity.model.ActCircleListPageModel;
import com.brisaren.isport.activity.model.listener.ActCircleListPageModelListener;
import com.brisaren.isport.bean.CircleListBean;
import com.brisaren.isport.bean.PopUnofficialCirclesBean;
import com.brisaren.isport.bean.ResultJoinCircle;
import com.brisaren.isport.bean.SortResultBean;
import com.brisaren.isport.bean.circle.SearchCircleBean;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ActCircleListPageModelImp implements ActCircleListPageModel {

    private ActCircleListPageModelListener mModelListener;

    public ActCircleListPageModelImp(ActCircleListPageModelListener mModelListener) {
        this.mModelListener = mModelListener;
    }

    @Override
    public void doGetMineCircleDatas() {
        String url = AllocationApi.getMineFriendCircle();
        XUtil.Get(url,null, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                ArrayList<CircleListBean> mCircleList = null;
                // A null body skips parsing, so the listener receives null rather than a list;
                // callers must handle both null and an empty list.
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
     * Reads the array stored under the reply's "list" key. org.json hands that value back as JSON
     * text, which Gson parses again into CircleListBean items; a body such as {"list":[{…},{…}]}
     * yields two beans.
     */
    private ArrayList<CircleListBean> getMineFriendCirclesList(String json) {
        ArrayList<CircleListBean> mCircleList;
        try {
            JSONObject jsonObject = new JSONObject(json);
            String strList = jsonObject.getString("list");
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<CircleListBean>>(){}.getType();
            mCircleList = gson.fromJson(strList, type);
        } catch (Exception e1) {
            e1.printStackTrace();
            mCircleList = new ArrayList<>();
        }
        return mCircleList;
    }

    @Override
    public void doGetUnofficialCircleDatas(int page) {
        String url = AllocationApi.getPopularUnofficialCircles(page);

        XUtil.Get(url,null, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                PopUnofficialCirclesBean mPopUnofficialCirclesBean = null;
                // As with the own-circle load, a null body sends null to the listener.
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
     * Parses the whole body as one PopUnofficialCirclesBean. A Gson parse error is not caught
     * here, so it escapes the callback before the listener is called.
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
                // popOfficialCirclesList is null when the body is null or malformed, so this
                // listener call may receive null.
                mModelListener.onGetPopOfficialCircleDatasSuccess(popOfficialCirclesList);
            }

            @Override
            public void onRespondError(Throwable exception) {
                mModelListener.onRespondError(exception);
            }
        });
    }

    /**
     * Expects the official list as a bare top-level JSON array, unlike the own-circle helper. Only
     * JsonSyntaxException is caught, and in that case mCircleList is left null.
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

    @Override
    public void sendJoinCircleRequest(int circleId) {
        // Sends the same join POST as the circle home screen: the id goes only into the address,
        // and the parsed ResultJoinCircle is passed on.
        String joinCirlceUrl = AllocationApi.getMemberJoinCircleUrl(String.valueOf(circleId));
        XUtil.Post(joinCirlceUrl, null, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                Gson gson = new Gson();
                ResultJoinCircle joinCircle = gson.fromJson(result, ResultJoinCircle.class);
                mModelListener.onJoinCircleReqSuccess(joinCircle);
            }

            @Override
            public void onRespondError(Throwable exception) {
                mModelListener.onRespondError(exception);
            }
        });
    }

    @Override
    public void getSearchCircles(String strSearchContent,int searchIndex, int pageSize) {
        String url = AllocationApi.getQueryCircle();
        // The search terms travel in the parameter map given to XUtil.Get, with page and size
        // turned into text. For example, "run", 2 and 20 give query=run, page=2, size=20.
        HashMap<String,String> map = new HashMap<>();
        map.put("query",strSearchContent);
        map.put("page",String.valueOf(searchIndex));
        map.put("size",String.valueOf(pageSize));
        XUtil.Get(url, map, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                SortResultBean<SearchCircleBean> mSearchCircleBean;
                Gson gson = new Gson();
                // The TypeToken keeps the generic argument, so Gson fills SortResultBean with
                // SearchCircleBean items rather than untyped maps. The raw body is passed to the
                // listener alongside the parsed bean.
                Type type = new TypeToken<SortResultBean<SearchCircleBean>>(){}.getType();
                mSearchCircleBean = gson.fromJson(result,type);
                mModelListener.getSearchCircleSuccess(mSearchCircleBean ,result);
            }

            @Override
            public void onRespondError(Throwable exception) {
                mModelListener.onRespondError(exception);
            }
        });
    }


}
