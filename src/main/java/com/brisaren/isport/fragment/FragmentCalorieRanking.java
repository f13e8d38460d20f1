/*
 * Shows a calorie leaderboard for one circle, choosing the day, week or month board by the integer
 * type 29, 30 or 31 taken from the fragment arguments. Each board is cached in its own field.
 * initNetData either asks the presenter to fetch a missing board or redraws the cached one into
 * the shared header and the list. The presenter's callbacks store the board they receive and
 * redraw only if type still matches, so a late reply for another board is cached without replacing
 * what is on screen. Praise callbacks mark the praised entry and set its count, and when that
 * entry is the current user they mirror the change between the header's own entry and the matching
 * list row.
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
import com.brisaren.isport.adapter.CalorieRankListAdapter;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.base.mvp.BaseMVPFragment;
import com.brisaren.isport.bean.CalorieRankBean;
import com.brisaren.isport.fragment.persenter.FragCalorieRankPersenter;
import com.brisaren.isport.fragment.view.FragCalorieRankView;
import com.brisaren.isport.util.LoadImageUtil;
import com.brisaren.isport.util.Logger;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡路里排行榜
 */
public class FragmentCalorieRanking extends BaseMVPFragment<FragCalorieRankView,FragCalorieRankPersenter> implements FragCalorieRankView{
    private static final String TAG = "ActivityRankingList";

    /**
     * Position passed for the current user's own header entry; it cannot clash with list indexes,
     * which start at 0.
     */
    private static final int OWN_POSITION = -1;

    private View view;
    /**
     * Sent with every fetch and praise request to the presenter.
     */
    private String circleId;//圈id

    private ListView lvRankCalorie;
    private CalorieRankListAdapter mRankingListFragmetAdapter;

    /**
     * Stays null until its fetch succeeds, and that null is what makes initNetData request the
     * board instead of redrawing it; the week and month fields below follow the same rule.
     */
    private CalorieRankBean calorieDayRankBean;//天排行榜
    private CalorieRankBean calorieWeekRankBean;//周排行榜
    private CalorieRankBean calorieMonthRankBean;//月排行榜

    /**
     * Inflated once in initEvent and reused for every board; initHeaderViewData rewrites its child
     * views in place.
     */
    private View header;//header
    /**
     * Holds 29 for day, 30 for week or 31 for month; any other value makes initNetData do nothing
     * and isShownBoardItem return false.
     */
    private  int type; //排行榜类型

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry "circle_id" and "rank_type". They are read here, before the
        // view exists, so onCreateView already knows which board to load.
        Bundle arguments = getArguments();
        circleId = arguments.getString("circle_id");
        type = arguments.getInt("rank_type");
    }

    @Override
    protected FragCalorieRankPersenter createPersenter() {
        return new FragCalorieRankPersenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order below matters: initView finds the list, initEvent attaches the header to it,
        // and initNetData may then draw into both at once.
        view = inflater.inflate(R.layout.fragment_calorie_ranking,null);
        initView();
        initEvent();
        initNetData();
        return view;
    }

    public void initView() {
        lvRankCalorie = (ListView) view.findViewById(R.id.lv_rank_calorie);
    }


    public void initEvent() {
        //header
        header = View.inflate(getActivity(), R.layout.ranking_list_head, null);
        // The header is attached here, before initListViewDatas ever calls setAdapter on this
        // list.
        lvRankCalorie.addHeaderView(header);
    }

/**
 * 初始化网络
 */
    private void initNetData() {
        // Example: type 30 with calorieWeekRankBean still null calls getWeekCalorieDatas and waits
        // for onGetCalorieWeekRankSuccess; once cached, switching back to 30 redraws with no
        // request.
        switch (type) {
            case 29://天
                Logger.e(TAG, "开始加载_卡路里_DAY_排行");
                if (calorieDayRankBean == null ) {
                    mFragPersenter.reqestCalorieDatas(circleId);
                }else{
                    initHeaderViewData(header,calorieDayRankBean);
                    initListViewDatas(calorieDayRankBean);
                }
                break;
            case 30://周
                Logger.e(TAG, "开始加载_卡路里_WEEK_排行");
                if (calorieWeekRankBean == null) {
                   mFragPersenter.getWeekCalorieDatas(circleId);
                }else{
                    initHeaderViewData(header,calorieWeekRankBean);
                    initListViewDatas(calorieWeekRankBean);

                }
                break;
            case 31://月
                Logger.e(TAG, "开始加载_卡路里_MONTH_排行");
                if (calorieMonthRankBean == null) {
                    mFragPersenter.getMonthCalorieDatas(circleId);
                }else{
                    initHeaderViewData(header,calorieMonthRankBean);
                    initListViewDatas(calorieMonthRankBean);

                }
                break;
        }
    }

    /**
     * 接口请求 返回数据
     * @param result
     */
    @Override
    public void onRequestCalorieRankSuccess(String result) {
        Logger.e("onRequestCalorieRankSuccess",result);
        // The day board arrives as a raw string and is parsed here, while week and month arrive
        // already as beans; it is cached even when another board is selected.
        calorieDayRankBean = mFragPersenter.getJson2Bean(result);
        // Redraws only if the day board is still the one selected when the reply arrives.
        if (type == 29) {
            initHeaderViewData(header,calorieDayRankBean);
            initListViewDatas(calorieDayRankBean);
        }
    }


    /**
     * 初始化ListView数据
     *
     * @param calorieRankBean
     */
    private void initListViewDatas(CalorieRankBean calorieRankBean) {
        // A new adapter is built on each draw, so mRankingListFragmetAdapter always belongs to the
        // last board drawn, which the praise callbacks then refresh.
        mRankingListFragmetAdapter = new CalorieRankListAdapter(getActivity(), calorieRankBean.rank_list) {

            @Override
            public void doParise(int pos, CalorieRankBean.RankBean rankListBean) {
                // Rows report their own index as pos, 0 or above, so the praise callback can find
                // the same row again.
                mFragPersenter.doCaloriePaise(circleId,pos,rankListBean);
            }
        };
        lvRankCalorie.setAdapter(mRankingListFragmetAdapter);
    }


    /**
     * 初始化头部数据
     *
     * @param headerView
     * @param calorieRankBean
     */
    private void initHeaderViewData(View headerView, CalorieRankBean calorieRankBean) {
        // own is final so the click listener below praises the very object that was drawn.
        final CalorieRankBean.RankBean own = calorieRankBean.own;
        TextView ownRank = (TextView) headerView.findViewById(R.id.tv_rank_num);//自己的排名
        ImageView iv_rank_logo = (ImageView) headerView.findViewById(R.id.iv_rank_logo);//头像
        TextView tv_rank_username = (TextView) headerView.findViewById(R.id.tv_rank_username);//用户昵称
        LinearLayout llPraiseContainer = (LinearLayout) headerView.findViewById(R.id.ll_icon_praise);//赞的容器（包括s赞的图标 + 赞的个数）
        TextView tv_rankPointNumber = (TextView) headerView.findViewById(R.id.tv_own_praise_num);//赞的个数
        TextView tv_rank_data = (TextView) headerView.findViewById(R.id.tv_rank_data);//消耗的卡路里


        // Without an own entry nothing here is touched, so the header keeps what the previous draw
        // put in it.
        if (own != null) {
            // Once praised, the icon changes and the listener is removed, so the header cannot
            // send a second praise.
            if (own.isPraise) {//如果已经赞过
                llPraiseContainer.setBackgroundResource(R.drawable.icon_praised);
                llPraiseContainer.setOnClickListener(null);
            } else {
                llPraiseContainer.setBackgroundResource(R.drawable.icon_praise);
                llPraiseContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //如果没赞过
                        mFragPersenter.doCaloriePaise(circleId,OWN_POSITION,own);
                    }
                });
            }
            // Ranks 1 to 3 get the dot background and square_bg text color; rank 4 and below get
            // plain text on a transparent background.
            if (own.rank > 3) {//如果排名大于3
                ownRank.setTextColor(getResources().getColor(R.color.sp_history_text_color));
                ownRank.setBackgroundColor(Color.TRANSPARENT);
            } else {
                ownRank.setTextColor(getResources().getColor(R.color.square_bg));
                ownRank.setBackgroundResource(R.drawable.pk_dot);
            }
            ownRank.setText(String.valueOf(own.rank));//排名
            LoadImageUtil.getInstance().loadRound(getActivity(), own.customerInfo.imageAddr, iv_rank_logo,
                    R.drawable.default_avatar);//自己的头像
            tv_rank_username.setText(own.customerInfo.username);//自己的昵称
            tv_rankPointNumber.setText(String.valueOf(own.caloriePraise));//赞的次数
            // Integer division by 100 before display, e.g. a calorie value of 12345 shows as 123.
            tv_rank_data.setText(String.valueOf(own.calorie/100));//卡路里
        }
    }

    /**
     * 点赞成功回调（直接更新点赞视图）
     * @param result
     * @param own
     * @param v
     */
    @Override
    public void onDoCaloriePraiseSuccess(String result, CalorieRankBean.RankBean own,View v) {
        // Updates the tapped view directly, adding one to the count already shown instead of using
        // a count from the reply.
        TextView textViewPraise ;
        // The header shows the count in tv_own_praise_num and a list row in tv_rankPointNumber;
        // for the current user the header id is tried first, and the row id is the fallback when v
        // is a row.
        if (String.valueOf(own.customerInfo.peopleId).equals(BaseApp.userId)) {
            // 是自己
            textViewPraise = (TextView) v.findViewById(R.id.tv_own_praise_num);
            if (textViewPraise == null) {
                textViewPraise = (TextView) v.findViewById(R.id.tv_rankPointNumber);
            }
        } else {
            textViewPraise = (TextView) v.findViewById(R.id.tv_rankPointNumber);
        }
        // The shown text must be a plain integer: e.g. "7" is parsed, becomes 8, and is written to
        // the bean and the view.
        String praiseNum = (String) textViewPraise.getText();
        int i = Integer.parseInt(praiseNum);
        i = i + 1;
        own.caloriePraise = i;
        own.isPraise = true;
        textViewPraise.setText(String.valueOf(i));
        v.setBackgroundResource(R.drawable.icon_praised);
        // Redraws the rows from the beans just changed.
        mRankingListFragmetAdapter.notifyDataSetChanged();
    }

    /**
     * 更新rank list type
     * @param type
     */
    public void updateType(int type) {
        // Stored in the field and in the arguments, so a rerun of onCreate reads the new type
        // rather than the old one.
        this.type = type;
        getArguments().putInt("rank_type", type);
        // While mFragPersenter is still null only the type is stored, and loading waits for the
        // next initNetData call.
        if (mFragPersenter != null) {
            initNetData();
        }
    }

    /**
     * 获取周排行榜成功回调
     * @param mWeekRankBean
     */
    @Override
    public void onGetCalorieWeekRankSuccess(CalorieRankBean mWeekRankBean) {
        // Cached even when week is not selected, so a later switch to 30 draws without a request.
        calorieWeekRankBean = mWeekRankBean;
        if (type == 30) {
            initHeaderViewData(header, calorieWeekRankBean);
            initListViewDatas(calorieWeekRankBean);
        }
    }

    /**
     * 获取月排行榜成功回调
     * @param mMonthRankBean
     */
    @Override
    public void onGetCalorieMonthRankSuccess(CalorieRankBean mMonthRankBean) {
        // Same as the week callback, for type 31.
        calorieMonthRankBean = mMonthRankBean;
        if (type == 31) {
            initHeaderViewData(header, calorieMonthRankBean);
            initListViewDatas(calorieMonthRankBean);
        }
    }

    /**
     * 判断点赞的Item是否属于当前显示的排行榜
     */
    private boolean isShownBoardItem(int pos, CalorieRankBean.RankBean bean) {
        // Maps type to its cached board; an unknown type or a board not yet loaded gives null and
        // so false.
        CalorieRankBean shown = type == 29 ? calorieDayRankBean
                : type == 30 ? calorieWeekRankBean
                : type == 31 ? calorieMonthRankBean : null;
        if (shown == null) {
            return false;
        }
        if (pos == OWN_POSITION) {
            // Compared by reference, so the own entry of another board, or of a board that has
            // since been replaced, does not match.
            return shown.own == bean;
        }
        // pos must lie inside the list and the row there must be the same object as the praised
        // bean.
        return pos >= 0 && pos < shown.rank_list.size() && shown.rank_list.get(pos) == bean;
    }

    /**
     * 点赞成功回调
     * @param result  点赞成功返回数据
     * @param pos    自己=-1  其他≥0
     * @param rankListBean   点赞Item
     */
    @Override
    public void onDoCaloriePraiseSuccess(String result, int pos, CalorieRankBean.RankBean rankListBean) {
        // Records an analytics event for each successful praise, before the reply is parsed.
        MobclickAgent.onEvent(getActivity(), "0025");
        JSONObject praiseBean;
        try {
            praiseBean = new JSONObject(result);
            // The server's count from the reply is used instead of counting locally; if the key is
            // missing, getInt throws JSONException, which skips every update below.
            int caloriePraise = praiseBean.getInt("caloriePraise");
            // Example: the user starts a praise on the day board and switches to week before the
            // reply; only that bean is updated, with no redraw of the week board.
            if (!isShownBoardItem(pos, rankListBean)) {
                rankListBean.isPraise = true;
                rankListBean.caloriePraise = caloriePraise;
                return;
            }
            switch (pos) {
                // The user may appear in the header and in the list at once, so after own is
                // updated the first row whose peopleId matches BaseApp.userId is updated too.
                case OWN_POSITION://点赞自己 （跟点赞ListView里面的某条数据）
                    switch (type) {
                        case 29:
                            calorieDayRankBean.own.isPraise = true;
                            calorieDayRankBean.own.caloriePraise = caloriePraise;
                            //如果自己赞了自己，并且ListView里面还有自己，那么listview里面那条也要更新
                            for (int i = 0; i < calorieDayRankBean.rank_list.size(); i++) {
                                CalorieRankBean.RankBean itemBean = calorieDayRankBean.rank_list.get(i);
                                if (BaseApp.userId.equals(String.valueOf(itemBean.customerInfo.peopleId))) {
                                    itemBean.isPraise = true;
                                    itemBean.caloriePraise = caloriePraise;
                                    break;
                                }

                            }
                            // Because isPraise is now true, the redraw shows the praised icon and
                            // removes the header's click listener.
                            initHeaderViewData(header, calorieDayRankBean);//刷新头部
                            // Hands the board's list back to the current adapter so the rows
                            // redraw.
                            mRankingListFragmetAdapter.updateDatas(calorieDayRankBean.rank_list);//刷新listview
                            break;
                        case 30:
                            calorieWeekRankBean.own.isPraise = true;
                            calorieWeekRankBean.own.caloriePraise = caloriePraise;
                            //如果自己赞了自己，并且ListView里面还有自己，那么listview里面那条也要更新
                            for (CalorieRankBean.RankBean itemBean : calorieWeekRankBean.rank_list) {
                                if (BaseApp.userId.equals(String.valueOf(itemBean.customerInfo.peopleId))) {
                                    itemBean.isPraise = true;
                                    itemBean.caloriePraise = caloriePraise;
                                    break;
                                }

                            }
                            initHeaderViewData(header, calorieWeekRankBean);//刷新头部
                            mRankingListFragmetAdapter.updateDatas(calorieWeekRankBean.rank_list);//刷新listview
                            break;
                        case 31:
                            calorieMonthRankBean.own.isPraise = true;
                            calorieMonthRankBean.own.caloriePraise = caloriePraise;
                            //如果自己赞了自己，并且ListView里面还有自己，那么listview里面那条也要更新
                            for (CalorieRankBean.RankBean itemBean : calorieMonthRankBean.rank_list) {
                                if (BaseApp.userId.equals(String.valueOf(itemBean.customerInfo.peopleId))) {
                                    itemBean.isPraise = true;
                                    itemBean.caloriePraise = caloriePraise;
                                    break;
                                }

                            }
                            initHeaderViewData(header, calorieMonthRankBean);//刷新头部
                            mRankingListFragmetAdapter.updateDatas(calorieMonthRankBean.rank_list);//刷新listview
                            break;
                    }

                    break;
                default:
                    //点击ListView 的 Item 其他人
                    switch (type) {
                        case 29:
                            // isShownBoardItem has already checked pos, so get(pos) is in range
                            // and returns the praised bean itself.
                            CalorieRankBean.RankBean itemBean = calorieDayRankBean.rank_list.get(pos);
                            itemBean.isPraise = true;
                            itemBean.caloriePraise = caloriePraise;
                            //如果ListView里面这条是自己，那么头部也要更新
                            if (BaseApp.userId.equals(String.valueOf(itemBean.customerInfo.peopleId))) {
                                calorieDayRankBean.own.isPraise = true;
                                calorieDayRankBean.own.caloriePraise = caloriePraise;
                                initHeaderViewData(header, calorieDayRankBean);//刷新头部
                            }
                            mRankingListFragmetAdapter.updateDatas(calorieDayRankBean.rank_list);//刷新listview
                            break;
                        case 30:
                            CalorieRankBean.RankBean weekitemBean = calorieWeekRankBean.rank_list.get(pos);
                            weekitemBean.isPraise = true;
                            weekitemBean.caloriePraise = caloriePraise;
                            //如果ListView里面这条是自己，那么头部也要更新
                            if (BaseApp.userId.equals(String.valueOf(weekitemBean.customerInfo.peopleId))) {
                                calorieWeekRankBean.own.isPraise = true;
                                calorieWeekRankBean.own.caloriePraise = caloriePraise;
                                initHeaderViewData(header, calorieWeekRankBean);//刷新头部

                            }
                            mRankingListFragmetAdapter.updateDatas(calorieWeekRankBean.rank_list);//刷新listview

                            break;
                        case 31:
                            // Same as the day and week cases, for the month board.
                            CalorieRankBean.RankBean mothitemBean = calorieMonthRankBean.rank_list.get(pos);
                            mothitemBean.isPraise = true;
                            mothitemBean.caloriePraise = caloriePraise;
                            //如果ListView里面这条是自己，那么头部也要更新
                            if (BaseApp.userId.equals(String.valueOf(mothitemBean.customerInfo.peopleId))) {
                                calorieMonthRankBean.own.isPraise = true;
                                calorieMonthRankBean.own.caloriePraise = caloriePraise;

                                initHeaderViewData(header, calorieMonthRankBean);//刷新头部

                            }
                            mRankingListFragmetAdapter.updateDatas(calorieMonthRankBean.rank_list);//刷新listview

                            break;
                    }
                    break;
            }
        } catch (JSONException e) {
            // A reply that fails to parse is only printed, and beans and views stay as they were.
            e.printStackTrace();
        }
    }



}
