/*
 * Loads the user's heart-rate plans from the server and lists them; tapping a plan opens its
 * description page. onCreateView calls GetHeartRateList with BaseApp.userId. A successful XUtil
 * GET hands the body to getHeartRateSuccessDo, which parses a JSON array into HeartRatePlan
 * objects with Gson, builds the adapter and installs the click listener. A failed request shows
 * the error message and, when the network is flagged as down, a settings dialog guarded by a
 * shared flag.
 */
package com.brisaren.isport.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.R;
import com.brisaren.isport.activity.ActivityMotionCue;
import com.brisaren.isport.adapter.HeartRateListAdapter;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.base.BaseFragment;
import com.brisaren.isport.bean.HeartRatePlan;
import com.brisaren.isport.util.NetUtils;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;

import java.io.Serializable;
import java.util.ArrayList;

public class FragmentPlaningHeartRate extends BaseFragment {

    private View view;
    private ListView lvFragmentHearrate;
    private HeartRateListAdapter heartRateAdapter;
    /**
     * Rebuilt on each successful response. The click listener reads this field when a row is
     * tapped, not when the listener is created.
     */
    private ArrayList<HeartRatePlan> heartRatePlans;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_planing_heartrate, null);
        initView();
        GetHeartRateList(BaseApp.userId);

        return view;
    }

    public void getHeartRateSuccessDo(String result) {
        JsonParser parser = new JsonParser();  //创建JSON解析器
        JsonElement el = parser.parse(result);  //创建JsonElement
        // Only a top-level JSON array yields plans. An object or any other value leaves jsonArray
        // empty, so the list shows nothing, and malformed text makes parse throw.
        if (el.isJsonObject()) {
            el.getAsJsonObject();
        }
        JsonArray jsonArray = new JsonArray();
        if (el.isJsonArray()) {
            jsonArray = el.getAsJsonArray(); //强制转换为jsonArray
        }
        heartRatePlans = new ArrayList<HeartRatePlan>();
        /** 遍历查询结果并填充到计划列表里 */
        for (JsonElement element : jsonArray) {
            //可以使用GSON直接转成bean对象
            HeartRatePlan field = new Gson().fromJson(element, HeartRatePlan.class);
            heartRatePlans.add(field);
        }
        heartRateAdapter = new HeartRateListAdapter(getContext(), heartRatePlans);
        lvFragmentHearrate.setAdapter(heartRateAdapter);
        // Tapping sends three things to ActivityMotionCue: the whole plan serialized under
        // heart_rate_entity, its description URL as tip_url, and nextTypeSport set to heart_rate.
        lvFragmentHearrate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String url="";
                Intent intent = new Intent(getActivity(), ActivityMotionCue.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("heart_rate_entity", (Serializable) heartRatePlans.get(position));

                if (heartRatePlans != null && heartRatePlans.size() != 0) {
                    url = heartRatePlans.get(position).descriptionPageUrl;
                }
                intent.putExtra("tip_url",url);
                intent.putExtras(bundle);
                intent.putExtra("nextTypeSport","heart_rate");
                startActivity(intent);
            }
        });
    }

    public void GetHeartRateList(final String id) {
        // GET request to BaseUrl/plan/heart/{id}, with null passed as the parameters.
        String url = AllocationApi.BaseUrl + "/plan/heart/"+id;
        XUtil.Get(url, null, new StringXCallBack() {
            @Override
            public void onRespondError(Throwable ex) {
                // The toast and the dialog need the activity, which is gone once the user has left.
                if (getActivity() == null) {
                    return;
                }
                showToast(ex.getMessage());

                // The dialog appears only while isNetwork and isShowHint are both false.
                // isShowHint is set before the dialog shows, so later errors skip it while the
                // flag stays true. The dialog can't be cancelled with back; 设置 dismisses it and
                // opens network settings through NetUtils.openNet.
                if (!AllocationApi.isNetwork && !AllocationApi.isShowHint) {
                    AllocationApi.isShowHint = true;
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("提示 \n\n" +
                            "目前处于无网络状态，是否立即开启网络！")
                            .setCancelable(false)
                            .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    //网络设置界面
                                    dialog.dismiss();
                                    NetUtils.openNet(getActivity());
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }

            }

            @Override
            public void onNormalSuccess(String result) {
                getHeartRateSuccessDo(result);
            }
        });
    }


    public void initView() {
        lvFragmentHearrate = (ListView) view.findViewById(R.id.lv_fragment_hearrate);
    }

}
