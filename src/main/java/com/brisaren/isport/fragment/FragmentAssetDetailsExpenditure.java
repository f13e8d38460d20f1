/*
 * Shows a paged list of fund records fetched from AllocationApi.getFundsDetails(2). onCreateView
 * wires up the list and requests page 0. Each page that returns records is appended to
 * allmContentBeans, the list handed to the adapter, and advances indexPage. Pull-to-refresh clears
 * the records and starts again from page 0. Load-more and a tap past the last record request the
 * next page, and a tap on a record opens its details by trade number.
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
import com.brisaren.isport.activity.assets.ActivityDetailsExpenditureRecords;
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

public class FragmentAssetDetailsExpenditure extends BaseFragment {


    private View view;
    private XListView xlAssetDetails;
    private TextView tvAssetDetailNoData;
    /**
     * Page number for the next request; it advances only when a page returns at least one record.
     */
    private int indexPage = 0;
    private FragmentAssetDetailsIncomeAdapter mFragmentAssetDetailsIncomeAdapter;
    /**
     * Records collected across all pages; it is created at declaration so it exists before
     * initEvent builds the adapter.
     */
    private List<ContentBean> allmContentBeans = new ArrayList<>();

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
        getListData(indexPage);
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
                // Clearing before the request makes page 0 replace the old rows instead of being
                // appended to them. stopRefresh runs right away, before the asynchronous response
                // arrives.
                indexPage = 0;
                allmContentBeans.removeAll(allmContentBeans);
                getListData(indexPage);
                xlAssetDetails.stopRefresh();
            }

            @Override
            public void onLoadMore() {
                // indexPage already points one past the last page that returned records.
                getListData(indexPage);
                xlAssetDetails.stopLoadMore();
            }
        });

        xlAssetDetails.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are offset by one from allmContentBeans, so position 3 opens record 2;
                // any position past the last record requests the next page instead.
                if ((position - 1) < allmContentBeans.size()) {
                    Intent mIntent = new Intent(getActivity(), ActivityDetailsExpenditureRecords.class);
                    mIntent.putExtra("TRADENO", allmContentBeans.get(position - 1).tradeNo);
                    startActivity(mIntent);
                } else {
                    getListData(indexPage);
                }
            }
        });

        mFragmentAssetDetailsIncomeAdapter = new FragmentAssetDetailsIncomeAdapter(getActivity(), allmContentBeans);
        xlAssetDetails.setAdapter(mFragmentAssetDetailsIncomeAdapter);
    }

    private void updateListUi() {
        // With records, the empty notice is hidden and the whole list goes to the adapter. With
        // none, pulling is disabled and the list is replaced by the empty notice, and nothing in
        // this class makes the list visible again.
        if (allmContentBeans.size() != 0) {
            tvAssetDetailNoData.setVisibility(View.GONE);
            mFragmentAssetDetailsIncomeAdapter.updateData(allmContentBeans);
        } else {
            xlAssetDetails.setPullLoadEnable(false);
            xlAssetDetails.setPullRefreshEnable(false);
            tvAssetDetailNoData.setVisibility(View.VISIBLE);
            xlAssetDetails.setVisibility(View.GONE);
        }
    }

    private void getListData(int page) {
        // The income fragment calls the same endpoint with 1.
        String url = AllocationApi.getFundsDetails(2);

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("page",String.valueOf(page));
        // Each page asks for 20 records.
        map.put("size",String.valueOf(20));
        XUtil.Get(url,map, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                // An empty body is ignored, so the list and indexPage stay unchanged.
                if (!"".equals(result)) {
                    ContentBeanOuterPacking mContentBean = new Gson().fromJson(result, ContentBeanOuterPacking.class);
                    // Example: after pages 0 and 1 each return 20 records, the list holds 40
                    // entries and indexPage is 2.
                    if (mContentBean != null && mContentBean.content.size() != 0) {
                        for(int i=0;i<mContentBean.content.size();i++) {
                            allmContentBeans.add(mContentBean.content.get(i));
                        }
                        indexPage++;
                        updateListUi();
                    } else {
                        // An empty page on the first load shows the empty notice. On a later load,
                        // the footer view is removed and a toast reports that there is no more
                        // data.
                        if(allmContentBeans.size()==0){
                            updateListUi();
                        }else {
                            xlAssetDetails.removeFooterView(xlAssetDetails.mFooterView);
                            showToast("无更多数据");
                        }

                    }
                }
            }

            @Override
            public void onRespondError(Throwable exception) {
                // Errors only show the message; the list and indexPage are left as they were.
                showToast(exception.getMessage());
            }
        });
    }
}
