/*
 * Fetches the list of special article columns and passes it to the listener. doGetSpecialColumn
 * issues a GET to the URL from AllocationApi. Its callback hands the body to getResultList, which
 * parses it with Gson into a list of SpecialColumnBean, and only a non-empty list is forwarded to
 * onGetSpecialColumnSuccess. Network failures and parse failures both end at the listener's
 * onRespondError.
 */
package com.brisaren.isport.activity.model.imp;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.activity.model.ActSpecialColumnModel;
import com.brisaren.isport.activity.model.listener.ActSpecialColumnModelListener;
import com.brisaren.isport.bean.column.SpecialColumnBean;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;

import java.lang.reflect.Type;
import java.util.List;

public class ActSpecialColumnModelImp implements ActSpecialColumnModel {
    private static final String tag=ActSpecialColumnModelImp.class.getSimpleName();

    /**
     * Used both by the callback and by getResultList, which reports parse errors to it directly.
     */
    private ActSpecialColumnModelListener mModelListener;

    public ActSpecialColumnModelImp(ActSpecialColumnModelListener mModelListener) {
        this.mModelListener = mModelListener;
    }


    @Override
    public void doGetSpecialColumn() {
        String url = AllocationApi.getArticlesSpecCategoryUrl();
        XUtil.Get(url, null, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                List<SpecialColumnBean> data = getResultList(result);
                // Unparsable JSON is reported through onRespondError; an empty list calls no listener
                // method at all.
                if (data != null && data.size() > 0) {
                    mModelListener.onGetSpecialColumnSuccess(data);
                }
            }

            @Override
            public void onRespondError(Throwable exception) {
                mModelListener.onRespondError(exception);
            }
        });

    }

    /**
     * Returns null instead of throwing when the body does not parse as a list of columns. The
     * JsonSyntaxException is printed and passed to the listener's onRespondError.
     */
    private List<SpecialColumnBean> getResultList(String result) {
        List<SpecialColumnBean> list = null;

        try {
            // The anonymous TypeToken subclass keeps the generic element type, which erasure would
            // otherwise lose, so Gson builds SpecialColumnBean items rather than plain maps.
            Type listType = new TypeToken<List<SpecialColumnBean>>() {
            }.getType();
            list = new Gson().fromJson(result, listType);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            mModelListener.onRespondError(e);
        }
        return list;
    }

}
