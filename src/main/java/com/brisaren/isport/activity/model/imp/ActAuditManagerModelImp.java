/*
 * Loads circle audit entries and approves them one at a time. The list request parses the GET
 * response into a List of CircleAuditBean for the listener. Approval posts a batch body holding
 * only the item's peopleId. It then forwards any returned list to the listener, switches the row
 * from the pass icon to the already-passed label, and marks the item as audited. Both calls report
 * transport errors through the listener's onRespondError.
 */
package com.brisaren.isport.activity.model.imp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.R;
import com.brisaren.isport.activity.model.ActAuditManagerModel;
import com.brisaren.isport.activity.model.listener.ActAduitManagerModelListener;
import com.brisaren.isport.bean.AditResultBean;
import com.brisaren.isport.bean.AuditBatchBean;
import com.brisaren.isport.bean.CircleAuditBean;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;

import java.lang.reflect.Type;
import java.util.List;

public class ActAuditManagerModelImp implements ActAuditManagerModel {
    private ActAduitManagerModelListener modelListener;

    public ActAuditManagerModelImp(ActAduitManagerModelListener listener) {
        modelListener = listener;
    }

    @Override
    public void requestAuditDatas() {
        String url = AllocationApi.getCircleAuditUrl();
        XUtil.Get(url, null, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                try {
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds CircleAuditBean items rather than untyped maps.
                    Type type = new TypeToken<List<CircleAuditBean>>() {
                    }.getType();
                    List<CircleAuditBean> mCircleList = new Gson().fromJson(result, type);
                    modelListener.onReqAuditListSuccess(mCircleList);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRespondError(Throwable exception) {
                modelListener.onRespondError(exception);
            }
        });
    }

    @Override
    public void onPassClick(final View v, final CircleAuditBean item) {
        String url = AllocationApi.getCircleMemberAuditUrl();
        String json = getItemJson(item);
        XUtil.PostJson(url, json, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                AditResultBean aditResultBean = new Gson().fromJson(result, AditResultBean.class);
                // An empty returned list skips the listener, but the row below is still switched
                // to the passed state.
                if (aditResultBean.list.size() > 0) {
                    modelListener.onPassClick(aditResultBean.list);
                }
                //记录状态
                ImageView ivPassNot = v.findViewById(R.id.iv_pass_not);
                TextView tvAlreadyPass = v.findViewById(R.id.tv_already_pass);
                ivPassNot.setVisibility(View.GONE);
                tvAlreadyPass.setVisibility(View.VISIBLE);
                // The flag is set on the same bean object the caller passed in, so any holder of
                // that object sees the change.
                item.isAudit = true;
            }


            @Override
            public void onRespondError(Throwable exception) {
                modelListener.onRespondError(exception);
            }
        });

    }

    private String getItemJson(CircleAuditBean item) {
        AuditBatchBean bean = new AuditBatchBean();
        // The batch carries exactly one id, the item's peopleId, so each click submits a single
        // member.
        bean.list.add(item.peopleId);
        String json = new Gson().toJson(bean);
        return json;
    }
}
