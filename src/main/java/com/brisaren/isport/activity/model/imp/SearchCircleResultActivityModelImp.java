/*
 * Runs a paged circle search. The query text, page index and page size go to XUtil as GET
 * parameters, and the response is parsed into a SortResultBean of SearchCircleBean items for the
 * listener given at construction, which also receives any error.
 */
package com.brisaren.isport.activity.model.imp;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.activity.model.SearchCircleResultActivityModel;
import com.brisaren.isport.activity.model.listener.SearchCircleResultActivityModelListener;
import com.brisaren.isport.bean.SortResultBean;
import com.brisaren.isport.bean.circle.SearchCircleBean;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;

import java.lang.reflect.Type;
import java.util.HashMap;

public class SearchCircleResultActivityModelImp implements SearchCircleResultActivityModel {

    private SearchCircleResultActivityModelListener mListener;

    public SearchCircleResultActivityModelImp(SearchCircleResultActivityModelListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void getSearchCircles(String strSearchContent, int searchIndex, int pageSize) {

        String url = AllocationApi.getQueryCircle();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("query", strSearchContent);
        // The map holds only strings, so the numbers are sent as decimal text. searchIndex is
        // passed on without any offset applied.
        map.put("page", String.valueOf(searchIndex));
        map.put("size", String.valueOf(pageSize));
        XUtil.Get(url, map, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                // The anonymous TypeToken keeps the full generic type, which erasure would
                // otherwise lose. Without it, Gson could not build SearchCircleBean items inside
                // the result.
                Type type = new TypeToken<SortResultBean<SearchCircleBean>>() {
                }.getType();
                SortResultBean<SearchCircleBean> mSearchCircleBean = new Gson().fromJson(result, type);
                mListener.getSearchCircleSuccess(mSearchCircleBean);
            }

            @Override
            public void onRespondError(Throwable ex) {
                mListener.onRespondError(ex);
            }
        });
    }
}
