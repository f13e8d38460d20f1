/*
 * Shows a circle's heart-rate ranking for one of three periods, chosen by a type code: 29 for day,
 * 30 for week and 31 for month. Each period's result is cached in its own bean field. initNetData
 * either renders from that cache or asks the presenter to fetch it. The matching success callback
 * stores the result and renders it only if that period is still selected. Rendering fills a list
 * header with the user's own entry and builds a fresh adapter for the ranked rows. Praise taps
 * from the header or a row go to the presenter, and onDoHeartRateSuccess writes the returned count
 * back into the cached beans and refreshes the views.
 */
package com.brisaren.isport.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.adapter.HeartRateRankListAdapter;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.base.mvp.BaseMVPFragment;
import com.brisaren.isport.bean.HeartRateRankBean;
import com.brisaren.isport.fragment.persenter.FragHeartRateRankPersenter;
import com.brisaren.isport.fragment.view.FragHeartRateRankView;
import com.brisaren.isport.util.LoadImageUtil;
import com.brisaren.isport.util.Logger;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentHeartRateRanking extends BaseMVPFragment<FragHeartRateRankView, FragHeartRateRankPersenter> implements FragHeartRateRankView {
    private static final String TAG = "ActivityRankingList";
    private View view;
    private ListView lv_rank_heart_rate;
    /**
     * Circle whose ranking is loaded and praised; read from the circle_id argument in onCreate and
     * passed on every presenter call.
     */
    private String circleId;
    /**
     * Selected period code, 29, 30 or 31; any other value makes initNetData do nothing and makes
     * current null in onDoHeartRateSuccess.
     */
    private int type;
    /**
     * List header inflated in onCreateView; every later render of any period refills this same
     * view through initHeaderViewData.
     */
    private View header;
    /**
     * Per-period caches, where null means not yet loaded, so initNetData requests that period.
     * Once set, they are reused when the user switches back, and praise results change them in
     * place.
     */
    private HeartRateRankBean heartRateDayRankBean;
    private HeartRateRankBean heartRateWeekRankBean ;
    private HeartRateRankBean heartRateMonthRankBean ;
    /**
     * Adapter for the displayed period; a new one replaces it on each initListViewDatas call, so
     * it holds the most recently rendered period.
     */
    private HeartRateRankListAdapter mRankingListFragmetAdapter;
    /**
     * Position sent to the presenter for a praise tap on the header's own entry, letting
     * onDoHeartRateSuccess tell it apart from a list row.
     */
    private static final int OWN_POSITION = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 接收传递过来的数据
        Bundle args = getArguments();
        // getArguments() must be non-null here, so the fragment has to be created with a Bundle
        // carrying circle_id and rank_type.
        circleId = args.getString("circle_id");
        type = args.getInt("rank_type");
    }

    @Override
    protected FragHeartRateRankPersenter createPersenter() {
        return new FragHeartRateRankPersenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_heart_rate_ranking, null);
        initView();
        header = inflater.inflate(R.layout.ranking_list_head, null);
        // The header is added once per created view; switching period afterwards only changes its
        // contents.
        lv_rank_heart_rate.addHeaderView(header);
        // Runs after the header exists, because rendering from a cache writes straight into it.
        initNetData();
        return view;
    }

    public void initView() {
        lv_rank_heart_rate = (ListView) view.findViewById(R.id.lv_rank_heart_rate);
    }

    //网络加载数据
    private void initNetData() {
        // Example: for type 30 with heartRateWeekRankBean null, requestHeartRateWeekRankDatas is
        // called and rendering waits for onGetHeartRateWeekRankSuccess; if the bean is already
        // set, it is rendered at once with no request.
        switch (type) {
            case 29: // 日排行
                Logger.e(TAG, "开始加载_心率_DAY_排行");
                if (heartRateDayRankBean == null) {
                    mFragPersenter.requestHeartRateRankDatas(circleId);
                } else {
                    //初始化头布局
                    initHeaderViewData(header, heartRateDayRankBean);
                    //ListView 数据
                    initListViewDatas(heartRateDayRankBean);
                }
                break;
            case 30: // 周排行
                Logger.e(TAG, "开始加载_心率_WEEK_排行");
                if (heartRateWeekRankBean == null) {
                    mFragPersenter.requestHeartRateWeekRankDatas(circleId);
                } else {
                    //初始化头布局
                    initHeaderViewData(header, heartRateWeekRankBean);
                    //ListView 数据
                    initListViewDatas(heartRateWeekRankBean);
                }
                break;
            case 31: // 月排行
                Logger.e(TAG, "开始加载_心率_MONTH_排行");
                if (heartRateMonthRankBean == null) {
                    mFragPersenter.requestHeartRateMonthRankDatas(circleId);
                } else {
                    //初始化头布局
                    initHeaderViewData(header, heartRateMonthRankBean);
                    //ListView 数据
                    initListViewDatas(heartRateMonthRankBean);
                }
                break;
        }
    }

    @Override
    public void onRequestHeartRateRankSuccess(String object) {
        // The day result arrives as a raw string and the presenter parses it, while week and month
        // arrive as beans. It is cached even if the user has switched period, so coming back to
        // the day needs no new request.
        heartRateDayRankBean = mFragPersenter.getJson2Bean(object);
        if (type != 29) {
            return;
        }
        //初始化头布局
        initHeaderViewData(header, heartRateDayRankBean);
        //ListView 数据
        initListViewDatas(heartRateDayRankBean);
    }

    private void initListViewDatas(HeartRateRankBean heartRateRankBean) {
        // The anonymous subclass routes each row's praise tap to the presenter with the row
        // position and its bean; onDoHeartRateSuccess later checks that pair against the list
        // shown at that time.
        mRankingListFragmetAdapter = new HeartRateRankListAdapter(getActivity(), heartRateRankBean.rank_list) {
            @Override
            public void doParise(int position, HeartRateRankBean.RankBean rankListBean) {
                mFragPersenter.doHeartRatePaise(circleId,position,rankListBean);
            }
        };
        lv_rank_heart_rate.setAdapter(mRankingListFragmetAdapter);
    }

    /**
     * 初始化头布局
     */
    private void initHeaderViewData(View header, HeartRateRankBean heartRateRankBean) {
        // When own is null the header is left showing whatever it held before.
        final HeartRateRankBean.RankBean own = heartRateRankBean.own;
        TextView tvOwnRank = (TextView) header.findViewById(R.id.tv_rank_num);
        ImageView rivOwnIcon = (ImageView) header.findViewById(R.id.iv_rank_logo);
        TextView tvOwnName = (TextView) header.findViewById(R.id.tv_rank_username);
        LinearLayout llPraiseContainer = (LinearLayout) header.findViewById(R.id.ll_icon_praise);
        TextView tvPraiseNum = (TextView) header.findViewById(R.id.tv_own_praise_num);
        TextView tvRankData = (TextView) header.findViewById(R.id.tv_rank_data);
        if (own != null) {
            // An already praised entry gets the praised background and loses its click listener.
            // A click listener is attached only in the not-yet-praised branch.
            if (own.isPraise) {
                llPraiseContainer.setBackgroundResource(R.drawable.icon_praised);
                llPraiseContainer.setOnClickListener(null);
            } else {
                llPraiseContainer.setBackgroundResource(R.drawable.icon_praise);
                llPraiseContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mFragPersenter.doHeartRatePaise(circleId,OWN_POSITION,own);
                    }
                });
            }
            // Ranks 1 to 3 get the dot background and the square_bg text colour. For example, rank
            // 3 is drawn on the dot, while rank 4 gets a transparent background.
            if (own.rank > 3) {
                tvOwnRank.setTextColor(getResources().getColor(R.color.sp_history_text_color));
                tvOwnRank.setBackgroundColor(Color.TRANSPARENT);
            } else {
                tvOwnRank.setTextColor(getResources().getColor(R.color.square_bg));
                tvOwnRank.setBackgroundResource(R.drawable.pk_dot);
            }
            tvOwnRank.setText(String.valueOf(own.rank));
            // When own is present, own.customerInfo must be non-null, since its image address and
            // username are read without a check.
            LoadImageUtil.getInstance().loadRound(getActivity(), own.customerInfo.imageAddr, rivOwnIcon, R.drawable.default_avatar);
            tvOwnName.setText(own.customerInfo.username);
            tvPraiseNum.setText(String.valueOf(own.heartRatePraise));
            tvRankData.setText(String.valueOf(own.heartRatePoint));
        }
    }



    //点击切换
    public void updateType(int type) {
        // The type is stored, in the arguments too for an onCreate still to come, even while the
        // presenter is absent. In that case the later initNetData call in onCreateView picks it up.
        this.type = type;
        getArguments().putInt("rank_type", type);
        if (null != mFragPersenter) {
            initNetData();
        }
    }


    @Override
    public void onGetHeartRateWeekRankSuccess(HeartRateRankBean mWeekRankBean) {
        // Cached whatever the current type is, but rendered only if the week is still selected;
        // the month callback below does the same for type 31.
        heartRateWeekRankBean = mWeekRankBean;
        if (type != 30) {
            return;
        }
        //初始化头布局
        initHeaderViewData(header, heartRateWeekRankBean);
        //ListView 数据
        initListViewDatas(heartRateWeekRankBean);
    }

    @Override
    public void onGetHeartRateMonthRankSuccess(HeartRateRankBean mMonthRankBean) {
        heartRateMonthRankBean =mMonthRankBean;
        if (type != 31) {
            return;
        }
        //初始化头布局
        initHeaderViewData(header, heartRateMonthRankBean);
        //ListView 数据
        initListViewDatas(heartRateMonthRankBean);
    }


    @Override
    public void onDoHeartRateSuccess(String object, int position,HeartRateRankBean.RankBean rankListBean) {
        // The analytics event is sent before parsing, so it is logged even when the response
        // cannot be parsed.
        MobclickAgent.onEvent(getActivity(), "0025");
        try {
            JSONObject jsonObject = new JSONObject(object);
            // This count is written into every entry updated below. A missing key or bad JSON goes
            // to the catch, which leaves all caches and views unchanged.
            int heartRatePraise = jsonObject.getInt("heartRatePraise");
            // The cache for the period shown now, or null if that period has not loaded yet or the
            // type is not 29, 30 or 31.
            HeartRateRankBean current = type == 29 ? heartRateDayRankBean
                    : type == 30 ? heartRateWeekRankBean
                    : type == 31 ? heartRateMonthRankBean : null;
            if (position == -1) {//点击的是自己的点赞
                // The cached bean to update is chosen by the type current when the response
                // arrives, not the type at the time of the tap. While that period is still
                // loading, only the praised entry itself is marked.
                if (current == null) {
                    markOtherPeriodPraised(rankListBean, heartRatePraise);
                    return;
                }
                switch (type) {
                    case 29:
                        //本地自己的点赞数据跟进
                        heartRateDayRankBean.own.isPraise = true;
                        heartRateDayRankBean.own.heartRatePraise= heartRatePraise;
                        //本地集合数据更新
                        for (int i = 0; i < heartRateDayRankBean.rank_list.size(); i++) {
                            HeartRateRankBean.RankBean itemBean = heartRateDayRankBean.rank_list.get(i);
                            // Finds the user's row by comparing peopleId as a string with
                            // BaseApp.userId. Only the first match is changed, and if the user is
                            // not in the list, only the own entry changes.
                            if (BaseApp.userId.equals(String.valueOf(itemBean.customerInfo.peopleId))) {
                                itemBean.isPraise = true;
                                itemBean.heartRatePraise = heartRatePraise;
                                break;
                            }
                        }
                        //刷新头布局
                        initHeaderViewData(header, heartRateDayRankBean);
                        //刷新列表
                        mRankingListFragmetAdapter.updateDatas(heartRateDayRankBean.rank_list);
                        break;
                    case 30:
                        //本地自己的点赞数据跟进
                        heartRateWeekRankBean.own.isPraise =true;
                        heartRateWeekRankBean.own.heartRatePraise = heartRatePraise;
                        //本地集合数据更新
                        for (HeartRateRankBean.RankBean itemBean : heartRateWeekRankBean.rank_list) {
                            if (BaseApp.userId.equals(String.valueOf(itemBean.customerInfo.peopleId))) {
                                itemBean.isPraise = true;
                                itemBean.heartRatePraise = heartRatePraise;
                                break;
                            }
                        }
                        //刷新头布局
                        initHeaderViewData(header, heartRateWeekRankBean);
                        //刷新列表
                        mRankingListFragmetAdapter.updateDatas(heartRateWeekRankBean.rank_list);
                        break;
                    case 31:
                        //本地自己的点赞数据跟进
                        heartRateMonthRankBean.own.isPraise =true;
                        heartRateMonthRankBean.own.heartRatePraise = heartRatePraise;
                        //本地集合数据更新
                        for (HeartRateRankBean.RankBean itemBean : heartRateMonthRankBean.rank_list) {
                            if (BaseApp.userId.equals(String.valueOf(itemBean.customerInfo.peopleId))) {
                                itemBean.isPraise = true;
                                itemBean.heartRatePraise = heartRatePraise;
                                break;
                            }
                        }
                        //刷新头布局
                        initHeaderViewData(header, heartRateMonthRankBean);
                        //刷新列表
                        mRankingListFragmetAdapter.updateDatas(heartRateMonthRankBean.rank_list);
                        break;
                }
            } else {//点击的是别人的点赞
                // A row tap is applied to the current list only if the position is in range and
                // holds the very object that was tapped, compared by reference. For example, a tap
                // on day row 2 whose response arrives after switching to week fails this check, so
                // week row 2 is not marked.
                if (current == null || position >= current.rank_list.size()
                        || current.rank_list.get(position) != rankListBean) {
                    // 条目属于其他周期的列表：只更新该条目及其所属周期的数据
                    markOtherPeriodPraised(rankListBean, heartRatePraise);
                    return;
                }
                switch (type) {
                    case 29:
                        //本地列表数据更新
                        HeartRateRankBean.RankBean itemBean = heartRateDayRankBean.rank_list.get(position);
                        itemBean.isPraise = true;
                        itemBean.heartRatePraise = heartRatePraise;
                        //如果正好赞的是自己的数据
                        if (BaseApp.userId.equals(String.valueOf(itemBean.customerInfo.peopleId))) {
                            heartRateDayRankBean.own.isPraise =true;
                            heartRateDayRankBean.own.heartRatePraise = heartRatePraise;
                            //刷新头布局数据
                            initHeaderViewData(header, heartRateDayRankBean);
                        }
                        //刷新列表
                        mRankingListFragmetAdapter.updateDatas(heartRateDayRankBean.rank_list);
                        break;

                    case 30:
                        //本地列表数据更新
                        HeartRateRankBean.RankBean itemBeanWeek = heartRateWeekRankBean.rank_list.get(position);
                        itemBeanWeek.isPraise = true;
                        itemBeanWeek.heartRatePraise = heartRatePraise;
                        //如果正好赞的是自己的数据
                        if (BaseApp.userId.equals(String.valueOf(itemBeanWeek.customerInfo.peopleId))) {
                            heartRateWeekRankBean.own.isPraise = true;
                            heartRateWeekRankBean.own.heartRatePraise = heartRatePraise;
                            //刷新头布局数据
                            initHeaderViewData(header, heartRateWeekRankBean);
                        }
                        //刷新列表
                        mRankingListFragmetAdapter.updateDatas(heartRateWeekRankBean.rank_list);
                        break;

                    case 31:
                        //本地列表数据更新
                        HeartRateRankBean.RankBean itemBeanMONTH = heartRateMonthRankBean.rank_list.get(position);
                        itemBeanMONTH.isPraise = true;
                        itemBeanMONTH.heartRatePraise = heartRatePraise;
                        //如果正好赞的是自己的数据
                        if (BaseApp.userId.equals(String.valueOf(itemBeanMONTH.customerInfo.peopleId))) {
                            heartRateMonthRankBean.own.isPraise = true;
                            heartRateMonthRankBean.own.heartRatePraise = heartRatePraise;
                            //刷新头布局数据
                            initHeaderViewData(header, heartRateMonthRankBean);
                        }
                        //刷新列表
                        mRankingListFragmetAdapter.updateDatas(heartRateMonthRankBean.rank_list);
                        break;

                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Updates data for a praise whose period is not the one displayed, and touches no view. The
     * tapped entry is marked. If it is the user's, each loaded period whose rank_list contains it
     * also gets its own entry marked. The changes appear when that period is next rendered from
     * its cache.
     */
    private void markOtherPeriodPraised(HeartRateRankBean.RankBean rankListBean, int heartRatePraise) {
        rankListBean.isPraise = true;
        rankListBean.heartRatePraise = heartRatePraise;
        if (BaseApp.userId.equals(String.valueOf(rankListBean.customerInfo.peopleId))) {
            for (HeartRateRankBean bean : new HeartRateRankBean[]{heartRateDayRankBean, heartRateWeekRankBean, heartRateMonthRankBean}) {
                if (bean != null && bean.own != null && bean.rank_list.contains(rankListBean)) {
                    bean.own.isPraise = true;
                    bean.own.heartRatePraise = heartRatePraise;
                }
            }
        }
    }


}
