/*
 * Shows the circle screen: a header holding popular official circles, up to three of the user's
 * own circles, a search box and a create button, above a paged list of unofficial circles with
 * pull-to-refresh and load-more. onCreate builds the views, wires listeners, asks the presenter
 * for the three data sets and then attaches the list adapter; the results come back through the
 * view callbacks implemented here. Paging state lives in mSate, the isRefesh and isLoading flags,
 * and the accumulated rows in uopopCircleList. Child screens opened with request codes 14, 23 and
 * 33 report back through onActivityResult, which edits the local lists and sets isHasUpdate so
 * that onResume rebuilds the affected views.
 */
package com.brisaren.isport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.R;
import com.brisaren.isport.activity.persenter.ActCircleListPagePersenter;
import com.brisaren.isport.activity.view.ActCircleListPageView;
import com.brisaren.isport.adapter.CircleFirstPageAdapter;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.base.mvp.BaseMVPActivity;
import com.brisaren.isport.bean.CircleListBean;
import com.brisaren.isport.bean.PopUnofficialCirclesBean;
import com.brisaren.isport.bean.ResultJoinCircle;
import com.brisaren.isport.bean.SortResultBean;
import com.brisaren.isport.bean.circle.ResultCreateCircle;
import com.brisaren.isport.bean.circle.SearchCircleBean;
import com.brisaren.isport.bean.topic.PageSateBean;
import com.brisaren.isport.util.LoadImageUtil;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.PxUtils;
import com.brisaren.isport.view.RefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子列表
 */
public class ActivityCircleListPage extends BaseMVPActivity<ActCircleListPageView, ActCircleListPagePersenter>
        implements ActCircleListPageView {

    private ImageView ivBack;
    private ImageView ivHistoryRecord;
    private TextView tvTitileName;
    private RefreshListView lvCirclePage;
    private View netError;

    private CircleFirstPageAdapter mCircleFirstPageAdapter;

    private ImageView ivSearchBtn;
    private LinearLayout llPopCircleContainer;
    /**
     * Last non-null popular official list; null until the first successful result.
     */
    private List<CircleListBean> popCircleList = null;
    /**
     * Every unofficial row shown so far: a refresh replaces it, a load-more appends to it, and
     * both the adapter and addClick index into it.
     */
    private List<CircleListBean> uopopCircleList = new ArrayList<CircleListBean>();
    /**
     * Paging metadata of the last unofficial page received; load-more reads number and last from
     * it.
     */
    private PageSateBean mSate = new PageSateBean();
    /**
     * Starts true, so the first unofficial page replaces the rows rather than appending.
     */
    private Boolean isRefesh = true;// 下拉刷新为true;//上拉加载更多为false;
    private Boolean isLoading = false;// 是否请求中 ，默认加载不是；

    /**
     * Used once, to make the list visible when the first unofficial page arrives.
     */
    private boolean isFisrtRquest = true;
    private LinearLayout llMineCircleContainer;

    private LinearLayout llMineCircleTotle;
    private ImageView ivIconCreate;

    /**
     * The user's own circles; null until a non-empty result arrives or a circle is created. It is
     * handed to the my-circles screen and edited by onActivityResult.
     */
    private ArrayList<CircleListBean> mCircleList;
    private ListView mLvSearchResult;

    private EditText etSearchContent;

    private ImageView ivSearchIcon;

    private RelativeLayout rlIsAddCirlceView;

    private TextView tvNoCircle;

    /**
     * Only used as the page size of search requests.
     */
    private final int PAGE_SIZE = 10;
    /**
     * Not changed anywhere in this class, so every search asks for the first page.
     */
    private int searchIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_page);
        // Views must exist before initEvent attaches listeners to them.
        initView();
        initEvent();
        initNetDatas();
        setListViewDatas();
    }

    @Override
    protected ActCircleListPagePersenter createPersenter() {
        return new ActCircleListPagePersenter();
    }

    public void initView() {
        netError = findViewById(R.id.netError);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivHistoryRecord = (ImageView) findViewById(R.id.iv_history_record);
        tvTitileName = (TextView) findViewById(R.id.tv_titile_name);
        lvCirclePage = (RefreshListView) findViewById(R.id.lv_circle_page);
        // The header is inflated with no parent and added to the list, so the search box, popular
        // rows and my-circles rows scroll with the list; their views are looked up inside the
        // header, not the activity.
        View header = View.inflate(this, R.layout.head_circle_page, null);

        // The header is added here, before setListViewDatas sets the adapter.
        lvCirclePage.addHeaderView(header);
        initHeaderView(header);

    }

    private void initHeaderView(View header) {
        llPopCircleContainer = (LinearLayout) header.findViewById(R.id.ll_pop_circle_container);
        ivSearchBtn = (ImageView) header.findViewById(R.id.iv_icon_search1);
        ivSearchBtn.setOnClickListener(mOnClickListener);
        rlIsAddCirlceView = (RelativeLayout) header.findViewById(R.id.rl_head_circle_context);
        tvNoCircle = (TextView) header.findViewById(R.id.tv_no_circle);
        ivSearchIcon = (ImageView) header.findViewById(R.id.iv_search);
        etSearchContent = (EditText) header.findViewById(R.id.et_search_content);
        // Hides the magnifier icon while the box has focus and restores it when focus leaves.
        etSearchContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ivSearchIcon.setVisibility(View.GONE);
                } else {
                    ivSearchIcon.setVisibility(View.VISIBLE);
                }
            }
        });
        llMineCircleContainer = (LinearLayout) header.findViewById(R.id.ll_mine_circle_container);

        llMineCircleTotle = (LinearLayout) header.findViewById(R.id.ll_mine_circle);
        ivIconCreate = (ImageView) header.findViewById(R.id.iv_icon_create);

    }

    @Override
    public void initEvent() {
        super.initEvent();
        ivBack.setOnClickListener(mOnClickListener);
        // The history button has no use on this screen.
        ivHistoryRecord.setVisibility(View.GONE);
        tvTitileName.setText(R.string.circle);

        ivIconCreate.setOnClickListener(mOnClickListener);

        llMineCircleTotle.setOnClickListener(mOnClickListener);

        // Enables the footer that calls onLoadingMore when the user scrolls to the end.
        lvCirclePage.setLoadingMoreEnable(true);

        lvCirclePage.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onDownPullRefresh() {
                // isLoading stops overlapping requests. It is cleared when the unofficial circles
                // arrive, when a request fails or when showNomore runs.
                if (!isLoading) {
                    isRefesh = true;
                    isLoading = true;
                    // A refresh reloads all three sources; the unofficial list restarts at page 0.
                    mActPersenter.doGetPopOfficialCircleDatas();// 获取热门圈子信息
                    mActPersenter.doGetMineCircleDatas();// 获取我的圈子信息
                    mActPersenter.doGetUnofficialCircleDatas(0);
                }
            }

            @Override
            public void onLoadingMore() {
                if (!isLoading) {
                    isLoading = true;
                    // last means the final page is already shown, so no request is sent;
                    // showNomore clears isLoading after a delay.
                    if (mSate.last) {
                        showNomore();
                    } else {
                        // number is the index of the last page loaded, so after page 0 this asks
                        // for page 1.
                        mActPersenter.doGetUnofficialCircleDatas(mSate.number + 1);
                    }
                }
            }
        });

        lvCirclePage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ActivityCircleListPage.this, ActivityCircleHome.class);
                CircleListBean bean = (CircleListBean) parent.getItemAtPosition(position);
                // Header rows carry no data item, so a tap on a header gives null and is ignored.
                if (bean == null) {
                    return;
                }
                Logger.e("ContentBeanOuterPacking", bean.toString());
                intent.putExtra("circle_id", bean.circleId);
                intent.putExtra("circle_master_id", bean.masterId);
                startActivity(intent);
            }
        });

    }

    /**
     * One listener is shared by the back, search, create and my-circles views and dispatches on
     * the view id.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.iv_icon_search1:
                    // The text is trimmed, so input that is only spaces counts as empty and gets
                    // the toast.
                    String strSearchContent = etSearchContent.getText().toString().trim();
                    if (!TextUtils.isEmpty(strSearchContent)) {
                        // The response arrives in onGetSearchCircleSuccess, which opens a result
                        // screen only if something matched.
                        mActPersenter.doGetSearchCircle(strSearchContent, searchIndex, PAGE_SIZE);
                    } else {
                        showToast(R.string.please_input_content);
                    }
                    break;

                case R.id.iv_icon_create:
                    // Visitors get a toast instead of the create screen.
                    if (AllocationApi.isVisitor()) {
                        showToast(R.string.vistor_should_login_create_cricle);
                    } else {
                        Intent intent = new Intent(ActivityCircleListPage.this, ActivityCreateCircle.class);
                        // Request code 14 pairs with the case in onActivityResult that expects
                        // result code 14 and a "create_circle" JSON extra.
                        startActivityForResult(intent, 14);
                    }
                    break;
                case R.id.ll_mine_circle:
                    Intent intent1 = new Intent(ActivityCircleListPage.this, ActivityMineCircleList.class);
                    Bundle bundle = new Bundle();
                    // Passes the current list, which may still be null; request code 33 expects
                    // the edited list back under the same key.
                    bundle.putParcelableArrayList("mine_circle_list", mCircleList);
                    intent1.putExtras(bundle);
                    startActivityForResult(intent1, 33);
                    break;

                default:
                    break;
            }

        }
    };

    // 初始化网路数据
    private void initNetDatas() {
        // With no network, no request is sent and the error view replaces the list.
        if (checkNet()) {
            // 获取热门圈子信息
            mActPersenter.doGetPopOfficialCircleDatas();
            // 获取我的圈子信息
            mActPersenter.doGetMineCircleDatas();
            // 获取圈子信息
            mActPersenter.doGetUnofficialCircleDatas(0);

        } else {
            // 无网络显示错误页面
            lvCirclePage.setVisibility(View.GONE);
            netError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetPopOfficialCircleDatasSuccess(List<CircleListBean> popOfficialCirclesList) {
        // A null result leaves the popular rows already on screen in place.
        if (popOfficialCirclesList != null) {
            popCircleList = popOfficialCirclesList;
            setPopOfficialCirclesDatas(popCircleList);// 设置热门官方圈子
        } else {
            Logger.e("POPULAR_OFFICIAL_CIRCLES", "热门官方圈子没有返回数据，或数据格式不正确！");
        }
    }

    // 设置热门官方圈子
    private void setPopOfficialCirclesDatas(final List<CircleListBean> popOfficialCirclesList) {
        // Old rows are cleared first so that a refresh does not duplicate them.
        llPopCircleContainer.removeAllViews();
        for (int i = 0; i < popOfficialCirclesList.size(); i++) {
            Logger.e("tag", "热门官方圈子数据 : " + i);
            View view = LayoutInflater.from(this).inflate(R.layout.adapter_circle_page, null);
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_circle_item_click));
            final CircleListBean bean = popOfficialCirclesList.get(i);

            ImageView riCirclePic = (ImageView) view.findViewById(R.id.iv_icon_pic);
            TextView tvCircleName = (TextView) view.findViewById(R.id.tv_circle_name);
            TextView tvCircleSlogan = (TextView) view.findViewById(R.id.tv_circle_slogan);
            ImageView ivBtnAddCircle = (ImageView) view.findViewById(R.id.iv_add_circle);
            View bottomView = view.findViewById(R.id.bottm_view);
            ImageView ivBtnCircleDetails = (ImageView) view.findViewById(R.id.iv_btn_circle_details);
            ImageView ivOfficial = (ImageView) view.findViewById(R.id.ivOfficial);
            // Official rows show the badge and hide the join button.
            ivOfficial.setVisibility(View.VISIBLE);
            tvCircleName.setText(bean.cirvcleName);
            tvCircleSlogan.setText(bean.circleSlogan);
            ivBtnAddCircle.setVisibility(View.GONE);
            LoadImageUtil.getInstance().loadRound(this, bean.circleLogoAddr, riCirclePic, R.drawable.default_avatar);

            // The divider under the final row is hidden; with four circles only index 3 loses it.
            if (i == popOfficialCirclesList.size() - 1) {
                bottomView.setVisibility(View.GONE);
            }
            // Each row keeps its own bean, so a tap opens that circle; request code 23 routes
            // leave and edit results back to onActivityResult.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ActivityCircleListPage.this, ActivityCircleHome.class);
                    Logger.e("ContentBeanOuterPacking", bean.toString());
                    intent.putExtra("circle_id", bean.circleId);
                    intent.putExtra("circle_master_id", bean.masterId);
                    startActivityForResult(intent, 23);
                }
            });
            llPopCircleContainer.addView(view);
        }
    }

    @Override
    public void onGetMineCircleDatasSuccess(ArrayList<CircleListBean> mCircleList) {
        // A null or empty result hides the my-circles block but keeps the previous mCircleList
        // value.
        if (mCircleList != null && mCircleList.size() > 0) {
            this.mCircleList = mCircleList;
            initMineCircleView();
        } else {
            llMineCircleTotle.setVisibility(View.GONE);
        }
    }

    /**
     * Expects mCircleList to be non-empty. The header spacer shrinks to 10dp while circles are
     * shown; onResume sets it back to 70dp when none remain.
     */
    private void initMineCircleView() {

        tvNoCircle.setVisibility(View.GONE);
        ViewGroup.LayoutParams params = rlIsAddCirlceView.getLayoutParams();
        params.height = PxUtils.Dp2Px(this, 10);
        rlIsAddCirlceView.setLayoutParams(params);

        llMineCircleTotle.setVisibility(View.VISIBLE);
        // Shows at most three rows: five circles give 3 rows, two circles give 2.
        int itemCount = 3;
        if (mCircleList.size() <= 3) {
            itemCount = mCircleList.size();
        }
        llMineCircleContainer.removeAllViews();

        for (int i = 0; i < itemCount; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_mine_firend_circle, null);
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_circle_item_click));
            final CircleListBean bean = mCircleList.get(i);
            setViewDatas(view, bean);
            View vBottomLine = view.findViewById(R.id.firend_cricle_bottom_line);
            View vCircleFoot = view.findViewById(R.id.item_mine_circle_foot);
            // The last row shown gets the foot view instead of the divider: index 2 when there are
            // three or more circles, index 1 when there are two.
            if (i == 2 || i == mCircleList.size() - 1) {
                vBottomLine.setVisibility(View.GONE);
                vCircleFoot.setVisibility(View.VISIBLE);
            } else {
                vBottomLine.setVisibility(View.VISIBLE);
                vCircleFoot.setVisibility(View.GONE);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ActivityCircleListPage.this, ActivityCircleHome.class);
                    Logger.e("ContentBeanOuterPacking", bean.toString());
                    intent.putExtra("circle_id", bean.circleId);
                    intent.putExtra("circle_master_id", bean.masterId);
                    startActivityForResult(intent, 23);
                }
            });
            llMineCircleContainer.addView(view);
        }
    }

    /**
     * Fills the logo, name and slogan of one my-circles row.
     */
    private void setViewDatas(View view, CircleListBean contentBean) {
        ImageView rivIcon = (ImageView) view.findViewById(R.id.ri_circle_pic);
        LoadImageUtil.getInstance().loadRound(this, contentBean.circleLogoAddr, rivIcon, R.drawable.default_avatar);
        TextView tvCircleName = (TextView) view.findViewById(R.id.tv_circle_name);
        tvCircleName.setText(contentBean.cirvcleName);
        TextView tvCircleSlogn = (TextView) view.findViewById(R.id.tv_circle_slogan);
        tvCircleSlogn.setText(contentBean.circleSlogan);
    }

    @Override
    public void onGetUnofficialCircleDatasSuccess(PopUnofficialCirclesBean mPopUnofficialCirclesBean) {
        // The page metadata is stored before the rows change, so the next load-more reads this
        // page's number.
        mSate.setState(mPopUnofficialCirclesBean.last, mPopUnofficialCirclesBean.totalPages, mPopUnofficialCirclesBean.totalElements,
                mPopUnofficialCirclesBean.numberOfElements, mPopUnofficialCirclesBean.first, mPopUnofficialCirclesBean.size,
                mPopUnofficialCirclesBean.number);
        isLoading = false;
        // A load-more result appends. A refresh result replaces the rows and then sets isRefesh to
        // false, so later pages append until the next pull sets it true again.
        if (!isRefesh) {
            // 上拉加载更多
            uopopCircleList.addAll(mPopUnofficialCirclesBean.content);
            lvCirclePage.onLoadMoreComplete();
            lvCirclePage.onRefreshComplete();
            mCircleFirstPageAdapter.setDataChange(uopopCircleList);
            isLoading = false;
        } else {
            // 下拉刷新。
            uopopCircleList.clear();
            uopopCircleList.addAll(mPopUnofficialCirclesBean.content);
            lvCirclePage.onRefreshComplete();
            lvCirclePage.onRefreshComplete();
            mCircleFirstPageAdapter.setDataChange(uopopCircleList);
            isRefesh = false;
        }

        // Makes the list visible when the first unofficial page arrives.
        if (isFisrtRquest) {
            lvCirclePage.setVisibility(View.VISIBLE);
            isFisrtRquest = false;
        }
        if (mPopUnofficialCirclesBean.content.size() == 0) {
            lvCirclePage.onLoadMoreComplete();
        } else {
            lvCirclePage.onLoadMoreComplete();
        }

    }

    private void showNomore() {
        // The Handler is created on the calling thread, here the UI thread, so after 500 ms the
        // flag reset, toast and footer reset all run there.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                isLoading = false;
                showToast(getResources().getString(R.string.there_nomore));
                lvCirclePage.onLoadMoreComplete();
            }
        }, 500);
    }

    // 设置ListView显示数据
    private void setListViewDatas() {
        // The adapter starts with no data; rows arrive through setDataChange in
        // onGetUnofficialCircleDatasSuccess.
        mCircleFirstPageAdapter = new CircleFirstPageAdapter(this, null) {
            @Override
            public void addClick(View v, int position) {
                if (AllocationApi.isVisitor()) {
                    showToast(R.string.vistor_should_login_join_circle);
                } else {
                    // The position is looked up in the accumulated uopopCircleList shown by the
                    // adapter.
                    CircleListBean bean = uopopCircleList.get(position);
                    mActPersenter.sendJoinCircleRequest(bean.circleId);
                }
            }
        };
        lvCirclePage.setAdapter(mCircleFirstPageAdapter);

    }

    @Override
    public void onJounCircleReqSuccess(ResultJoinCircle joinCircle) {
        showToast("您已申请成功，等待圈主审核。");// 你已申请成功，等待圈主审核
        // Records the join as an analytics event with id "0024".
        MobclickAgent.onEvent(this, "0024");
    }

    @Override
    public void onRespondError(String message) {
        // A failed request clears isLoading and stops both the refresh and load-more indicators,
        // so the next pull or scroll can try again.
        super.onRespondError(message);
        isLoading = false;
        lvCirclePage.onRefreshComplete();
        lvCirclePage.onLoadMoreComplete();
    }

    /**
     * Set by onActivityResult when a local list changed; on return from a child screen,
     * onActivityResult runs before onResume, so the rebuild happens when the screen shows again.
     */
    private boolean isHasUpdate = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 14:
                // Parses the created circle from its JSON extra and puts it first in the
                // my-circles list, with the current user as master. BaseApp.userId must parse as
                // an int.
                if (resultCode == 14) {
                    String result = data.getStringExtra("create_circle");
                    ResultCreateCircle createCircle = null;
                    if (result != null) {
                        createCircle = new Gson().fromJson(result, ResultCreateCircle.class);
                    }
                    Logger.e("ResultCreateCircle : ", result);
                    // The list is created if the user had no circles before, so the new circle can
                    // be shown.
                    if (mCircleList == null) {
                        mCircleList = new ArrayList<CircleListBean>();
                    }
                    if (createCircle != null) {
                        CircleListBean bean = new CircleListBean(createCircle.circleId, createCircle.circleName, createCircle.circleSlogan,
                                createCircle.circleLogoAddr, Integer.parseInt(BaseApp.userId), createCircle.circleType, false);
                        mCircleList.add(0, bean);
                        isHasUpdate = true;
                    }
                }
                break;
            case 23:
                // Result 22 removes the circle with the returned id from both the my-circles list
                // and the unofficial rows, at most one match in each.
                if (resultCode == 22) {
                    int circleId = data.getIntExtra("circle_id", -1);
                    if (circleId != -1) {
                        // The null check in the loop condition skips this search when the user has
                        // no circles.
                        for (int i = 0; mCircleList != null && i < mCircleList.size(); i++) {
                            CircleListBean bean = mCircleList.get(i);
                            if (circleId == bean.circleId) {
                                isHasUpdate = true;
                                mCircleList.remove(i);
                                break;
                            }
                        }
                        for (int i = 0; i < uopopCircleList.size(); i++) {
                            CircleListBean bean = uopopCircleList.get(i);
                            if (circleId == bean.circleId) {
                                isHasUpdate = true;
                                uopopCircleList.remove(i);
                                break;
                            }
                        }
                    }
                } else if (resultCode == 21) {
                    if (mCircleList != null && mCircleList.size() > 0) {
                        int circleId = data.getIntExtra("circle_id", -1);
                        if (circleId != -1) {
                            for (int i = 0; i < mCircleList.size(); i++) {
                                CircleListBean bean = mCircleList.get(i);
                                if (circleId == bean.circleId) {
                                    isHasUpdate = true;
                                    bean.circleLogoAddr = data.getStringExtra("circle_logo_addr");
                                    bean.cirvcleName = data.getStringExtra("circle_name");
                                    bean.circleSlogan = data.getStringExtra("circle_slogan");
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            case 33:
                // The returned list replaces mCircleList only if it is non-empty and its first
                // item is a CircleListBean, so an empty returned list keeps the old one.
                if (resultCode == 33) {
                    ArrayList<Parcelable> mCircleList = data.getParcelableArrayListExtra("mine_circle_list");
                    if (mCircleList != null) {
                        if (mCircleList.size() > 0) {
                            if (mCircleList.get(0) instanceof CircleListBean) {
                                isHasUpdate = true;
                                // The extra is read again so the field gets the CircleListBean
                                // element type instead of the local Parcelable one.
                                this.mCircleList = data.getParcelableArrayListExtra("mine_circle_list");
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        if (isHasUpdate) {
            isHasUpdate = false;
            // The adapter is refilled from the accumulated rows, which may have lost a circle
            // the user left.
            mCircleFirstPageAdapter.setDataChange(uopopCircleList);
            // The my-circles rows are rebuilt when I have circles; otherwise the empty "no circle"
            // header is shown.
            if (mCircleList != null && mCircleList.size() > 0) {
                llMineCircleContainer.removeAllViews();
                initMineCircleView();
            } else {
                llMineCircleContainer.removeAllViews();
                tvNoCircle.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = rlIsAddCirlceView.getLayoutParams();
                // 70dp here versus 10dp in initMineCircleView switches between the no-circle and
                // has-circles header layouts.
                params.height = PxUtils.Dp2Px(this, 70);
                rlIsAddCirlceView.setLayoutParams(params);
                llMineCircleTotle.setVisibility(View.GONE);
            }
        }
        super.onResume();
    }

    @Override
    public void onGetSearchCircleSuccess(SortResultBean<SearchCircleBean> mSearchCircleBean, String result) {
        // An empty match list only shows a toast. Otherwise the raw response string and the box's
        // current text are passed to the result screen.
        if (mSearchCircleBean.content.size() > 0) {
            String searchContent = etSearchContent.getText().toString().trim();
            Intent intent = new Intent(this, ActivitySearchCircleResult.class);
            intent.putExtra("search_circle_content", searchContent);
            intent.putExtra("search_circle_result", result);
            startActivity(intent);
        } else {
            // 没有搜索到结果
            showToast(R.string.no_search_resullt);
        }
    }
}
