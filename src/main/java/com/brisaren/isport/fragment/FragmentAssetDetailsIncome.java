/*
 * Shows a paged list of fund records fetched from AllocationApi.getFundsDetails(1). onCreateView
 * builds the list and requests page 0, and each page with records is appended to allContentBeans
 * and advances indexPage. Pull-to-refresh clears the records and reloads page 0. Load-more does
 * not fetch anything, so further pages are requested only by tapping a position past the last
 * record. A tap on a record opens its details by trade number.
 */
package com.brisaren.isport.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.R;
import com.brisaren.isport.activity.assets.ActivityIncomeRecordDetails;
import com.brisaren.isport.adapter.FragmentAssetDetailsIncomeAdapter;
import com.brisaren.isport.base.BaseFragment;
import com.brisaren.isport.bean.assets.ContentBean;
import com.brisaren.isport.bean.assets.ContentBeanOuterPacking;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;
import com.brisaren.isport.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentAssetDetailsIncome extends BaseFragment {


    private View view;
    private XListView xlAssetDetails;
    private FragmentAssetDetailsIncomeAdapter mFragmentAssetDetailsIncomeAdapter;
    /**
     * Page number for the next request; it advances only when a page returns records.
     */
    private int indexPage=0;
    private TextView tvAssetDetailNoData;
    /**
     * Stays null until initEvent creates it, so initEvent must run before any response or refresh
     * touches it; onCreateView keeps that order.
     */
    private List<ContentBean> allContentBeans;

    /**
     * 当view 被初始化时
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //通过布局文件加载碎片
        view = inflater.inflate(R.layout.fragment_assetdetails_income, null);
        //初始化View控件
        initView();
        //初始化监听
        initEvent();

        //获取数据
        getListData(0);
        return view;
    }

    private void initView() {
        tvAssetDetailNoData = (TextView) view.findViewById(R.id.tv_asset_detail_no_data);
        xlAssetDetails = (XListView) view.findViewById(R.id.xl_asset_details);
    }

    private void initEvent() {
        xlAssetDetails.setXListViewListener(new XListView.IXListViewListener() {


            @Override
            public void onRefresh() {
                // Clearing first makes page 0 replace the old rows. stopRefresh runs before the
                // asynchronous response arrives.
                indexPage=0;
                allContentBeans.removeAll(allContentBeans);
                getListData(indexPage);
                xlAssetDetails.stopRefresh();
            }

            @Override
            public void onLoadMore() {
                // Only ends the loading state and shows a toast; no page is requested.
                xlAssetDetails.stopLoadMore();
                showToast("加载");
            }
        });

        xlAssetDetails.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are offset by one from allContentBeans, so position 3 opens record 2;
                // a position past the last record requests the page at indexPage.
                if((position-1)<allContentBeans.size()){
                    Intent mIntent = new Intent(getActivity(), ActivityIncomeRecordDetails.class);
                    mIntent.putExtra("TRADENO",allContentBeans.get(position-1).tradeNo);
                    startActivity(mIntent);
                }else {
                    getListData(indexPage);
                }
            }
        });
        allContentBeans = new ArrayList<>();
        mFragmentAssetDetailsIncomeAdapter = new FragmentAssetDetailsIncomeAdapter(getActivity(),allContentBeans);
        xlAssetDetails.setAdapter(mFragmentAssetDetailsIncomeAdapter);
    }

    private void updateListUi(){
        // With no records, pulling is disabled and the list is hidden behind the empty notice, and
        // nothing here shows the list again.
        if(allContentBeans.size()!=0){
            tvAssetDetailNoData.setVisibility(View.GONE);
            mFragmentAssetDetailsIncomeAdapter.updateData(allContentBeans);
        }else {
            tvAssetDetailNoData.setVisibility(View.VISIBLE);
            xlAssetDetails.setPullLoadEnable(false);
            xlAssetDetails.setPullRefreshEnable(false);
            xlAssetDetails.setVisibility(View.GONE);
        }
    }

    /**
     * 获取数据
     *
     * @param page 页码
     */
    private void getListData(int page) {

        // The expenditure fragment calls the same endpoint with 2.
        String url = AllocationApi.getFundsDetails(1);

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("page",String.valueOf(page));
        // Each page asks for 20 records.
        map.put("size",String.valueOf(20));

        XUtil.Get(url,map, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                // An empty body is ignored, leaving the list and indexPage unchanged.
                if (!"".equals(result)) {
                    ContentBeanOuterPacking mContentBean = new Gson().fromJson(result, ContentBeanOuterPacking.class);
                    // Example: if page 0 returns 20 records, the list holds 20 and indexPage
                    // becomes 1.
                    if (mContentBean!=null&&mContentBean.content.size() != 0) {
                        for(int i=0;i<mContentBean.content.size();i++){
                            allContentBeans.add(mContentBean.content.get(i));
                        }
                        indexPage++;
                        updateListUi();
                    } else {
                        // An empty first load shows the empty notice. An empty later page only
                        // shows a toast and leaves the footer in place.
                        if (allContentBeans.size() == 0) {
                            updateListUi();
                        } else {
                            showToast("无更多数据");
                        }
                    }
                }
            }

            @Override
            public void onRespondError(Throwable exception) {
                // Errors only show the message; the list and indexPage are unchanged.
                showToast(exception.getMessage());
            }
        });
    }
}
