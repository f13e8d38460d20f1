/*
 * Shows either the running plan the user has joined or, when there is none, the list of system
 * running plans, switching between two layouts inside one fragment. onCreateView reads the user id
 * and asks the presenter whether a plan is joined. The answer arrives in getPlanOrNotSuccess,
 * which calls getPlanData or getSysPlanData, and their callbacks fill either the expandable day
 * list or the plain plan list. The host must pass the delay and exit icons through setViews before
 * these callbacks arrive, because both the no-plan branch and onExitPlanSuccess hide them.
 * Starting a run, delaying and exiting go through onClick, and a successful exit runs the
 * joined-or-not query again.
 */
package com.brisaren.isport.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brisaren.isport.JkConfiguration;
import com.brisaren.isport.R;
import com.brisaren.isport.activity.ActivityIndoorRun;
import com.brisaren.isport.activity.ActivityMotionCue;
import com.brisaren.isport.activity.ActivityMotorPlanning;
import com.brisaren.isport.activity.ActivityOutDoorRun;
import com.brisaren.isport.activity.ActivityPlanDelay;
import com.brisaren.isport.activity.ActivityStartRunOptions;
import com.brisaren.isport.adapter.MotorPlanningHeartRateAdapter;
import com.brisaren.isport.adapter.sport.RunPlanListAdapter;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.base.mvp.BaseMVPFragment;
import com.brisaren.isport.bean.JoinInPlanEntity;
import com.brisaren.isport.bean.MyRunPlanItems;
import com.brisaren.isport.bean.PlanExternalEntity;
import com.brisaren.isport.bean.RunPlanList;
import com.brisaren.isport.bean.RunPlanSate;
import com.brisaren.isport.fragment.persenter.FragPlanRunPersenter;
import com.brisaren.isport.fragment.view.FragPlanRunView;
import com.brisaren.isport.service.daemon.service.IndoorRunningService;
import com.brisaren.isport.service.daemon.service.OutdoorRunningService;
import com.brisaren.isport.util.DateUtils;
import com.brisaren.isport.util.LoadImageUtil;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.ToastUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;

public class FragmentPlanRunning extends BaseMVPFragment<FragPlanRunView, FragPlanRunPersenter> implements AdapterView.OnItemClickListener, View.OnClickListener, FragPlanRunView {

    private ImageView iv_logo;
    private TextView tv_date, tv_total_mileage, tvStartRun;
    private ListView lv_fragment_plan_running;
    private View view;
    private ImageView iv_delayed, iv_exit_plan;
    /**
     * User id read from the user_info preferences. Only the first query in onCreateView uses it;
     * the later presenter calls pass BaseApp.userId.
     */
    private String id;
    private String expectedStartTime;
    /**
     * Remaining delays reported by the joined plan. A value of zero blocks the delay action in
     * onClick.
     */
    private int surplusdelaytimes;
    private Intent intent;
    private float runTarget;//用于记录跑步目标,用于跳转界面时使用
    private MotorPlanningHeartRateAdapter heartRateAdapter;
    private ArrayList<RunPlanList> planLists;
    /**
     * Set from the tapped system plan in onItemClick. Because it is static, it keeps the last
     * tapped value across fragment instances.
     */
    public static int runPlanId;
    /**
     * Day labels for the adapter: the last two characters of each date string, or 今 for today.
     */
    ArrayList<String> dayList;
    private ArrayList<MyRunPlanItems> runPlanItems;
    private RunPlanListAdapter runListAdapter;
    private FrameLayout flRunPlan;
    private ExpandableListView expandableListView;
    /**
     * Current plan item id from the plan data. It keeps its previous value (0 at first) when the
     * server sends none, and it is saved together with run_target before a planned run starts.
     */
    private long myRunPlanItemId;

    @Override
    protected FragPlanRunPersenter createPersenter() {
        return new FragPlanRunPersenter();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_plan_running, null);
        initView();
        initEvent();
        initOperate();

    /*有用户id时查询是否已加入计划*/
        SharedPreferences sp = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        id = sp.getString("userId", "");
        // An empty id means no user is known, so neither plan view is loaded.
        if (id != null && !id.equals("")) {
                mFragPersenter.getPlanOrNot(id);
        }
        return view;
    }

    /**
     * Takes icons owned by the host and routes their clicks to onClick. It must be called before
     * the presenter callbacks, which change the icons' visibility.
     */
    public void setViews(ImageView iv_delayed, ImageView iv_exit_plan) {
        this.iv_delayed = iv_delayed;
        this.iv_exit_plan = iv_exit_plan;
        iv_delayed.setOnClickListener(this);
        iv_exit_plan.setOnClickListener(this);
    }

    @Override
    public void getPlanOrNotSuccess(RunPlanSate entity) {
        // With a joined plan, the day-by-day panel is shown and its details are loaded. Otherwise
        // the system plans are listed and the delay and exit icons are hidden.
        // ActivityMotorPlanning.isJoinRunning records which of the two states is shown.
        if (entity.isRunning) {
            flRunPlan.setVisibility(View.VISIBLE);
            lv_fragment_plan_running.setVisibility(View.GONE);

            ActivityMotorPlanning.isJoinRunning = "join_plan";
            mFragPersenter.getPlanData(BaseApp.userId);
        }else{
            lv_fragment_plan_running.setVisibility(View.VISIBLE);
            flRunPlan.setVisibility(View.GONE);

            iv_delayed.setVisibility(View.GONE);
            iv_exit_plan.setVisibility(View.GONE);

            ActivityMotorPlanning.isJoinRunning = "no_join_run_plan";
            mFragPersenter.getSysPlanData(BaseApp.userId);
        }
    }

    @Override
    public void getPlanDataSuccess(JoinInPlanEntity entity) {
        LoadImageUtil.getInstance().load(getActivity(),entity.myRunPlan.getIconAddress(),iv_logo);
        runTarget = entity.kilometer;
        if (entity.curr_item_id != null) {
            myRunPlanItemId = entity.curr_item_id;
        }

        // The start button appears only with a positive kilometer target and a status of RUNNING
        // or NOSTART. Any other status, or a target of 0, hides it.
        if (runTarget > 0) {
            if ("RUNNING".equals(entity.sportStatus) || "NOSTART".equals(entity.sportStatus)) {
                tvStartRun.setVisibility(View.VISIBLE);
            } else {
                tvStartRun.setVisibility(View.GONE);
            }
        } else {
            tvStartRun.setVisibility(View.GONE);
        }
        // Remaining days: 30 plan days with 12 finished shows 18.
        tv_date.setText(String.valueOf(entity.myRunPlan.getPlanDays() - entity.myRunPlan.getFinishedDay()));

        DecimalFormat df = new DecimalFormat("######0.00");
        double totalData = entity.myRunPlan.getTotalKilometers() - entity.myRunPlan.getFinishedKilometers();

        // Remaining kilometers, rounded half-up to one decimal: 20.0 total minus 7.25 finished
        // gives 12.75, shown as 12.8.
        tv_total_mileage.setText(formatDataLength(String.valueOf(totalData),1));

        runPlanItems = entity.myRunPlan.getMyRunPlanItems();
        // Clears every check flag so that no day starts highlighted; the group-expand listener
        // sets one again.
        for (int i = 0; i < runPlanItems.size(); i++) {
            runPlanItems.get(i).setCheck(false);
        }


        //----------------------------日期显示-------------------------------------
        expectedStartTime = entity.myRunPlan.getExpectedStartTime();
        //获取系统时间
        String today = DateUtils.getSystemTime("yyyy-MM-dd");

        try {
            // The result of comparing today with the expected start date, together with the item
            // count, is passed to DateUtils to build the date strings for the labels.
            int dataInt = DateUtils.DateCompare(today, expectedStartTime);

            ArrayList<String> numberfromtodayList = new ArrayList<>();

            numberfromtodayList = DateUtils.getAfterandBeforeCustomDay(dataInt, runPlanItems.size());

            dayList = new ArrayList<>();
            for (int i = 0; i < numberfromtodayList.size(); i++) {
                // Keeps the last two characters. For a yyyy-MM-dd string this is the day of month,
                // so a string ending in -07 gives 07.
                String lastTwocharacter = numberfromtodayList.get(i).subSequence(numberfromtodayList.get(i).length() - 2, numberfromtodayList.get(i).length()).toString();
                // The entry equal to today's yyyy-MM-dd string is labelled 今 instead.
                if (numberfromtodayList.get(i).equals(today)) {
                    lastTwocharacter = "今";
                    runPlanItems.get(i);
                }
                dayList.add(lastTwocharacter);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        } 

        // Kept so that onClick can refuse a delay once none remain.
        surplusdelaytimes = entity.myRunPlan.getSurplusDelayTimes();
        //----------------------------日期显示结束-------------------------------------
        expandableListView.setGroupIndicator(null);//隐藏自带的箭头
        runListAdapter = new RunPlanListAdapter(getActivity(), runPlanItems, dayList);
        expandableListView.setAdapter(runListAdapter);
    }

    /**
     * Parses the decimal string exactly and rounds half-up to the given number of places: with
     * length 1, 3.05 gives 3.1 and 3.04 gives 3.0.
     */
    private String formatDataLength(String data,int length){
        BigDecimal mDecimal = new BigDecimal(data);
        return mDecimal.setScale(length, BigDecimal.ROUND_HALF_UP).toString();
    }

    @Override
    public void getSysPlanDataSuccess(PlanExternalEntity bs) {
        // An empty list only shows a toast and leaves the current adapter in place.
        if (bs.getRunPlanList().size() == 0){
            ToastUtil.showToast(getActivity(),"系统无计划");
        }else{
            planLists = bs.getRunPlanList();
            heartRateAdapter = new MotorPlanningHeartRateAdapter(getContext(), planLists);
            lv_fragment_plan_running.setAdapter(heartRateAdapter);
        }
    }

    private void initEvent() {
        // Accordion behaviour: expanding a group collapses every other group. Then all check flags
        // are cleared, only the expanded item is flagged, and the adapter redraws.
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                int count = expandableListView.getExpandableListAdapter().getGroupCount();
                for (int i = 0; i < count; i++) {
                    if (i != groupPosition) {
                        expandableListView.collapseGroup(i);
                    }
                }
                hideAllColorAndLine();
                runPlanItems.get(groupPosition).setCheck(true);

                runListAdapter.notifyDataSetChanged();
            }
        });

        tvStartRun.setOnClickListener(this);
    }

    /*
     *隐藏所有线和对勾
     */
    private void hideAllColorAndLine() {
        for (int i = 0; i < runPlanItems.size(); i++) {
            runPlanItems.get(i).setCheck(false);
        }
    }

    private void initOperate() {
        lv_fragment_plan_running.setOnItemClickListener(this);
    }

    private void initView() {

        lv_fragment_plan_running = (ListView) view.findViewById(R.id.lv_fragment_plan_running);
        tv_date = (TextView) view.findViewById(R.id.tv_date);
        iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
        tv_total_mileage = (TextView) view.findViewById(R.id.tv_total_mileage);
        tvStartRun = (TextView) view.findViewById(R.id.tv_start_running);
        flRunPlan = (FrameLayout) view.findViewById(R.id.fl_run_plan);
        expandableListView = (ExpandableListView) view.findViewById(R.id.list);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stores runPlanId, then opens ActivityMotionCue with the plan's description URL and
        // nextTypeSport set to running.
        runPlanId = planLists.get(position).runPlanId;
        String url="";
        if (planLists != null && planLists.size() != 0) {
            url = planLists.get(position).descriptionPageUrl;
        }
        intent = new Intent(getActivity(), ActivityMotionCue.class);
        intent.putExtra("tip_url",url);
        intent.putExtra("nextTypeSport","running");
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Asks for confirmation before leaving the plan.
            case R.id.iv_history_record:
                exitHint();
                break;
            case R.id.iv_share:
                // With no delays left, only a toast appears. Otherwise ActivityPlanDelay.type is
                // set to Fragment and the remaining count is sent as a string extra.
                if (surplusdelaytimes == 0){
                    showToast("延期次数已经用完了,不能延期");
                }else{
                    ActivityPlanDelay.type = "Fragment";
                    Intent intent = new Intent(getActivity(), ActivityPlanDelay.class);
                    intent.putExtra("SURPLUSDELAYTIMES",String.valueOf(surplusdelaytimes));
                    startActivity(intent);
                }
                break;
            case R.id.tv_start_running:

                // Without a positive target there is no plan item to run, so a toast is shown
                // instead.
                if (runTarget > 0) {
                    // When both services' sShouldStopService flags are true, a new planned run
                    // starts through the options page, after the target and item id are stored in
                    // the shared settings. Otherwise the screen for the recorded running type is
                    // reopened.
                    if (OutdoorRunningService.sShouldStopService && IndoorRunningService.sShouldStopService){

                        Intent intent = new Intent(getActivity(), ActivityStartRunOptions.class);
                        intent.putExtra("start_run_type", "start_run_type_plan");
                        SharedPreferences.Editor edit = BaseApp.getSetSp().edit();
                        edit.putFloat("run_target", runTarget);//将值保存，
                        edit.putLong("run_plan_item_id", myRunPlanItemId);//将值保存，
                        // commit returns false when the write fails. The run then does not
                        // start, so run_target and run_plan_item_id are stored before
                        // ActivityStartRunOptions opens.
                        boolean datasave = edit.commit();
                        if (!datasave) {
                            showToast("保存失败，请重试");
                            break;
                        }
                        Logger.e(LTAG, runTarget+" : "+myRunPlanItemId);
                        startActivity(intent);
                        break;
                    }else{
                        // An empty record type does nothing. "interior planning" opens the indoor
                        // screen, "outdoor_planning" opens the outdoor screen, and any other value
                        // shows isnt_run_in_running.
                        if (!JkConfiguration.RUNNING_REQUEST_RECORD_TYPE.equals("")){
                            if (JkConfiguration.RUNNING_REQUEST_RECORD_TYPE.equals("interior planning")){
                                Intent intent = new Intent(getActivity(), ActivityIndoorRun.class);
                                startActivity(intent);
                            }else if (JkConfiguration.RUNNING_REQUEST_RECORD_TYPE.equals("outdoor_planning")){
                                Intent intent = new Intent(getActivity(), ActivityOutDoorRun.class);
                                startActivity(intent);
                            }else{
                                showToast(R.string.isnt_run_in_running);
                            }
                        }
                    }
                } else {
                    showToast(R.string.no_run_plan);
                }

                break;
        }
    }

    private void exitHint() {
        // Confirming sends the exit request through the presenter, whose success arrives in
        // onExitPlanSuccess. The negative button only closes the dialog.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.prompt)
                .setMessage(R.string.true_or_no_exit_plan)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mFragPersenter.exitPlanGet(BaseApp.userId);
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    @Override
    public void onExitPlanSuccess(String result) {
        showToast(R.string.exit_success);
        //判断是否是从mine界面进来的
        if (getActivity() instanceof ActivityMotorPlanning){
            ActivityMotorPlanning mActivityMotorPlanning = (ActivityMotorPlanning) getActivity();
            if (mActivityMotorPlanning.byFragmentMineSign != null){
                mActivityMotorPlanning.finishExitByFragmentMine();
                return;//也不去刷新界面
            }
        }
        // Otherwise the fragment returns to the system-plan layout and queries again. That query
        // leads back to getPlanOrNotSuccess, which loads whichever view its answer calls for.
        iv_delayed.setVisibility(View.GONE);
        iv_exit_plan.setVisibility(View.GONE);
        lv_fragment_plan_running.setVisibility(View.VISIBLE);
        flRunPlan.setVisibility(View.GONE);
        mFragPersenter.getPlanOrNot(BaseApp.userId);
    }
}
