/*
 * Shows a step-count ranking for one circle over a day, week or month period, with the user's own
 * entry in a list header and every entry as a row. onCreate reads the circle id and period from
 * the arguments; onCreateView builds the list and header, then initNetData either asks the
 * presenter to fetch the period or redraws from that period's cached bean. The presenter's success
 * callbacks cache each period's bean and draw it only while that period is still the selected
 * type. A praise tap records the period on screen, and onDoStepPraiseSuccess writes the returned
 * count into that period's cache, keeping the header and the user's own row in agreement.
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
import com.brisaren.isport.adapter.SetpRankListAdapter;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.base.mvp.BaseMVPFragment;
import com.brisaren.isport.bean.StepRankBean;
import com.brisaren.isport.fragment.persenter.FragStepRankPersenter;
import com.brisaren.isport.fragment.view.FragStepRankView;
import com.brisaren.isport.util.LoadImageUtil;
import com.brisaren.isport.util.Logger;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentStepNumberRanking extends BaseMVPFragment<FragStepRankView, FragStepRankPersenter> implements FragStepRankView {
    private static final String TAG = "ActivityRankingList";

    private View view;
    private ListView lvRankStep;
    private View header;
    private String circleId;
    private SetpRankListAdapter mStepRankAdapter;
    /**
     * The selected period; onCreate replaces this default with the "rank_type" argument, and any
     * value other than 29, 30 or 31 makes initNetData do nothing.
     */
    private int type = 29;
    /**
     * One cache per period, null until that period's fetch returns; once set, initNetData redraws
     * from it and never fetches that period again.
     */
    private StepRankBean stepDayRankBean, stepWeekRankBean, stepMonthRankBean;
    /**
     * Position passed for a praise from the header; row praises pass their list position, which is
     * used as an index into rank_list and so cannot be -1.
     */
    private static final int OWN_POSITION = -1;
    /** Period whose data is on screen, and period that was on screen when the last praise was sent. */
    private int shownType, praiseType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The fragment must be created with an arguments bundle; Bundle.getInt returns 0 for a
        // missing "rank_type", which matches no period.
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        circleId = args.getString("circle_id");
        type = args.getInt("rank_type");
    }

    @Override
    protected FragStepRankPersenter createPersenter() {
        return new FragStepRankPersenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_step_number_ranking, null);
        // Order matters: initView finds the list, initEvent attaches the header to it, and only
        // then may initNetData draw cached data into that header.
        initView();
        initEvent();
        initNetData();
        return view;
    }

    public void initView() {
        lvRankStep = (ListView) view.findViewById(R.id.lv_rank_step);
    }

    public void initEvent() {
        header = LayoutInflater.from(getActivity()).inflate(R.layout.ranking_list_head, null);
        // The header is attached here, before initNetData or a callback sets any adapter on the
        // list.
        lvRankStep.addHeaderView(header);
    }

    // 29 = day, 30 = week, 31 = month ranking; cached data is reused when present
    private void initNetData() {
        switch (type) {
            case 29:
                Logger.e(TAG, "开始加载_步数_DAY_排行");
                if (stepDayRankBean == null) {
                    // The day result comes back in onRequestSetpRankSuccess as a raw string, while
                    // week and month results come back already parsed into beans.
                    mFragPersenter.requestStepDatas(circleId);
                } else {
                    initHeaderViewData(header, stepDayRankBean);
                    initListViewDatas(stepDayRankBean);
                }
                break;
            case 30:
                Logger.e(TAG, "开始加载_步数_WEEK_排行");
                if (stepWeekRankBean == null) {
                    mFragPersenter.requestStepWeekRankDatas(circleId);
                } else {
                    initHeaderViewData(header, stepWeekRankBean);
                    initListViewDatas(stepWeekRankBean);
                }
                break;
            case 31:
                Logger.e(TAG, "开始加载_步数_MONTH_排行");
                if (stepMonthRankBean == null) {
                    mFragPersenter.requestStepMonthRankDatas(circleId);
                } else {
                    initHeaderViewData(header, stepMonthRankBean);
                    initListViewDatas(stepMonthRankBean);
                }
                break;
        }
    }

    @Override
    public void onRequestSetpRankSuccess(String result) {
        Logger.e("onRequestSetpRankSuccess", result);
        // The day bean is cached even if the user has switched period meanwhile, so switching back
        // to day reuses it without a new request.
        stepDayRankBean = mFragPersenter.getJson2Bean(result);
        if (type != 29) {
            return;
        }
        initHeaderViewData(header, stepDayRankBean);
        initListViewDatas(stepDayRankBean);
    }

    private void initHeaderViewData(View header, StepRankBean stepRankBean) {
        final StepRankBean.RankBean own = stepRankBean.own;
        TextView tvOwnRank = (TextView) header.findViewById(R.id.tv_rank_num);
        ImageView rivOwnIcon = (ImageView) header.findViewById(R.id.iv_rank_logo);
        TextView tvOwnName = (TextView) header.findViewById(R.id.tv_rank_username);
        LinearLayout llPraiseContainer = (LinearLayout) header.findViewById(R.id.ll_icon_praise);
        TextView tvPraiseNum = (TextView) header.findViewById(R.id.tv_own_praise_num);
        TextView tvRankData = (TextView) header.findViewById(R.id.tv_rank_data);
        // With no own entry the header views are left untouched, still showing whatever was drawn
        // into them before.
        if (own != null) {
            if (own.isPraise) {
                llPraiseContainer.setBackgroundResource(R.drawable.icon_praised);
                // Removing the listener once praised stops the header from sending a second
                // praise.
                llPraiseContainer.setOnClickListener(null);
            } else {
                llPraiseContainer.setBackgroundResource(R.drawable.icon_praise);
                llPraiseContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the period on screen at tap time, so the reply updates that
                        // period's cache even if the user switches before it arrives.
                        praiseType = shownType;
                        mFragPersenter.doStepPraise(circleId, OWN_POSITION, own);
                    }
                });
            }
            // Ranks 1 to 3 get the dot background and square_bg text colour; rank 4 and below get
            // plain text on a transparent background.
            if (own.rank > 3) {
                tvOwnRank.setTextColor(getResources().getColor(R.color.sp_history_text_color));
                tvOwnRank.setBackgroundColor(Color.TRANSPARENT);
            } else {
                tvOwnRank.setTextColor(getResources().getColor(R.color.square_bg));
                tvOwnRank.setBackgroundResource(R.drawable.pk_dot);
            }
            tvOwnRank.setText(String.valueOf(own.rank));
            // A null or empty image address falls back to the default avatar instead of loading a
            // remote image.
            if (own.customerInfo.imageAddr == null || own.customerInfo.imageAddr.equals("")) {
                rivOwnIcon.setImageResource(R.drawable.default_avatar);
            } else {
                LoadImageUtil.getInstance().loadRound(getActivity(), own.customerInfo.imageAddr, rivOwnIcon);
            }
            tvOwnName.setText(own.customerInfo.username);
            tvPraiseNum.setText(String.valueOf(own.runPraise));
            tvRankData.setText(String.valueOf(own.runStep));
        }
    }

    private void initListViewDatas(StepRankBean stepRankBean) {
        // shownType is found by comparing the argument with the caches by reference: passing
        // stepWeekRankBean yields 30, and any bean that is neither the day nor the week cache
        // yields 31.
        Logger.e("initListViewDatas", "开始刷新listView数据。");
        // Every call replaces the adapter. Row praise taps pass their position, which
        // onDoStepPraiseSuccess later uses as an index into rank_list for the period shown at tap time.
        shownType = stepRankBean == stepDayRankBean ? 29 : stepRankBean == stepWeekRankBean ? 30 : 31;
        mStepRankAdapter = new SetpRankListAdapter(getActivity(), stepRankBean.rank_list) {
            @Override
            public void doParise(StepRankBean.RankBean rankListBean, int position) {
                praiseType = shownType;
                mFragPersenter.doStepPraise(circleId, position, rankListBean);
            }
        };
        lvRankStep.setAdapter(mStepRankAdapter);
    }

    /**
     * Loads only once the presenter exists. Before that, only the stored type changes; it is
     * also written into the arguments, so that an onCreate still to come reads it.
     */
    public void updateType(int type) {
        this.type = type;
        getArguments().putInt("rank_type", type);
        if (mFragPersenter!=null){
            initNetData();
        }
    }

    @Override
    public void onGetStepWeekRankSuccess(StepRankBean stepWeekRankBean) {
        // Cached whatever period is selected; it is drawn only when the week (30) is still
        // selected.
        this.stepWeekRankBean = stepWeekRankBean;
        if (type != 30) {
            return;
        }
        initHeaderViewData(header, stepWeekRankBean);
        initListViewDatas(stepWeekRankBean);
    }

    @Override
    public void onGetStepMonthRankSuccess(StepRankBean stepMonthRankBean) {
        // Cached whatever period is selected; it is drawn only when the month (31) is still
        // selected.
        this.stepMonthRankBean = stepMonthRankBean;
        if (type != 31) {
            return;
        }
        initHeaderViewData(header, stepMonthRankBean);
        initListViewDatas(stepMonthRankBean);
    }

    /**
     * The result must hold an int "runPraise"; otherwise the JSONException is only printed and
     * nothing on screen changes. The update goes to the period shown when the praise was sent,
     * and the screen is redrawn only while that period is still shown. Header and list are kept
     * in step whichever side was praised.
     */
    @Override
    public void onDoStepPraiseSuccess(String result, int position, StepRankBean.RankBean own) {
        // The analytics event is sent before parsing, so it is recorded even when the result lacks
        // runPraise.
        MobclickAgent.onEvent(getActivity(), "0025");
        try {
            JSONObject json = new JSONObject(result);
            int runPraise = json.getInt("runPraise");
            // Example: praise sent while the week (30) was shown, then the month is drawn so
            // shownType is 31; the week cache is still updated but nothing is redrawn.
            boolean shown = praiseType == shownType;
            if (position == OWN_POSITION) {
                switch (praiseType) {
                    case 29:
                        // own cannot be null here, since the header only gets a praise listener
                        // when the shown bean's own entry exists.
                        stepDayRankBean.own.isPraise = true;
                        stepDayRankBean.own.runPraise = runPraise;
                        // Looks for the user's own row by comparing BaseApp.userId with each
                        // peopleId as a string; only the first match is changed, and with no match
                        // only the header changes.
                        for (int i = 0; i < stepDayRankBean.rank_list.size(); i++) {
                            StepRankBean.RankBean itemBean = stepDayRankBean.rank_list.get(i);
                            if (BaseApp.userId.equals(String.valueOf(itemBean.customerInfo.peopleId))) {
                                itemBean.isPraise = true;
                                itemBean.runPraise = runPraise;
                                break;
                            }
                        }
                        if (shown) initHeaderViewData(header, stepDayRankBean);
                        // Because shown is true, the current adapter holds this same period's
                        // list, so updating it in place is enough.
                        if (shown) mStepRankAdapter.updateDatas(stepDayRankBean.rank_list);
                        break;
                    case 30:
                        stepWeekRankBean.own.isPraise = true;
                        stepWeekRankBean.own.runPraise = runPraise;
                        for (StepRankBean.RankBean itemBean : stepWeekRankBean.rank_list) {
                            if (BaseApp.userId.equals(String.valueOf(itemBean.customerInfo.peopleId))) {
                                itemBean.isPraise = true;
                                itemBean.runPraise = runPraise;
                                break;
                            }
                        }
                        if (shown) initHeaderViewData(header, stepWeekRankBean);
                        if (shown) mStepRankAdapter.updateDatas(stepWeekRankBean.rank_list);
                        break;
                    case 31:
                        stepMonthRankBean.own.isPraise = true;
                        stepMonthRankBean.own.runPraise = runPraise;
                        for (StepRankBean.RankBean itemBean : stepMonthRankBean.rank_list) {
                            if (BaseApp.userId.equals(String.valueOf(itemBean.customerInfo.peopleId))) {
                                itemBean.isPraise = true;
                                itemBean.runPraise = runPraise;
                                break;
                            }
                        }
                        if (shown) initHeaderViewData(header, stepMonthRankBean);
                        if (shown) mStepRankAdapter.updateDatas(stepMonthRankBean.rank_list);
                        break;
                }
            } else {
                switch (praiseType) {
                    case 29:
                        // The position comes from the adapter built over this period's rank_list;
                        // the cache is never refetched, so the index still points at the tapped
                        // entry.
                        StepRankBean.RankBean itemBean = stepDayRankBean.rank_list.get(position);
                        itemBean.isPraise = true;
                        itemBean.runPraise = runPraise;
                        // If the praised row is the user's own entry, the header's own copy gets
                        // the same flag and count so both sides match.
                        if (BaseApp.userId.equals(String.valueOf(itemBean.customerInfo.peopleId))) {
                            stepDayRankBean.own.isPraise = true;
                            stepDayRankBean.own.runPraise = runPraise;
                            if (shown) initHeaderViewData(header, stepDayRankBean);
                        }
                        if (shown) mStepRankAdapter.updateDatas(stepDayRankBean.rank_list);
                        break;
                    case 30:
                        StepRankBean.RankBean itemWeekBean = stepWeekRankBean.rank_list.get(position);
                        itemWeekBean.isPraise = true;
                        itemWeekBean.runPraise = runPraise;
                        if (BaseApp.userId.equals(String.valueOf(itemWeekBean.customerInfo.peopleId))) {
                            stepWeekRankBean.own.isPraise = true;
                            stepWeekRankBean.own.runPraise = runPraise;
                            if (shown) initHeaderViewData(header, stepWeekRankBean);
                        }
                        if (shown) mStepRankAdapter.updateDatas(stepWeekRankBean.rank_list);
                        break;
                    case 31:
                        StepRankBean.RankBean itemMonthBean = stepMonthRankBean.rank_list.get(position);
                        itemMonthBean.isPraise = true;
                        itemMonthBean.runPraise = runPraise;
                        if (BaseApp.userId.equals(String.valueOf(itemMonthBean.customerInfo.peopleId))) {
                            stepMonthRankBean.own.isPraise = true;
                            stepMonthRankBean.own.runPraise = runPraise;
                            if (shown) initHeaderViewData(header, stepMonthRankBean);
                        }
                        if (shown) mStepRankAdapter.updateDatas(stepMonthRankBean.rank_list);
                        break;
                }
            }
        } catch (JSONException e) {
            // On a malformed result neither the caches nor the screen change.
            e.printStackTrace();
        }
    }
}
