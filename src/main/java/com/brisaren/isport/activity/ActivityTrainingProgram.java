/*
 * Shows the details of one running plan and lets the user join it. onCreate registers the screen
 * in ActivityMotorPlanning.runActivitys, then fetches the plan whose id
 * FragmentPlanRunning.runPlanId holds. The response fills the header fields and an expandable list
 * that has one group per plan item and one child holding that item's content. Joining posts the id
 * and a start timestamp. On success a prompt dialog appears, and one second later a Handler closes
 * it, opens ActivityMotorPlanning and finishes every registered activity.
 */
package com.brisaren.isport.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.R;
import com.brisaren.isport.base.BaseActivity;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.bean.PlanEntivity;
import com.brisaren.isport.bean.RunPlanItem;
import com.brisaren.isport.bean.RunningPlanDetailsEntivity;
import com.brisaren.isport.fragment.FragmentPlanRunning;
import com.brisaren.isport.util.DateUtils;
import com.brisaren.isport.util.LoadImageUtil;
import com.brisaren.isport.util.NetUtils;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ActivityTrainingProgram extends BaseActivity implements
		View.OnClickListener {

	private TextView tv_my_tp_confirm, tv_mytp_titile_name, tv_total_mileage,
			tv_date, tv_km, tv_day;
	private ImageView iv_mytp_back, iv_mytp_delayed, iv_mytp_bow_out;
	private int runPlanId;
	private ExpandableListView expandableListView;
	/**
	 * Group and child position of the last child clicked; -1 means no child has been clicked yet.
	 */
	private int child_groupId = -1, child_childId = -1;
	/**
	 * Day labels built in the same order as runPlanItems, so the group view reads both with one
	 * index.
	 */
	ArrayList<String> dayList;
	private RunningPlanDetailsEntivity detailsEntivity;
	private ArrayList<RunPlanItem> runPlanItems;
	private ImageView iv_logo;
	/**
	 * Shared between showReleaseLater, which creates it, and the handler, which dismisses it after
	 * the one-second delay.
	 */
	private AlertDialog releaseDialog;
	private TextView tv_prompt_word;
	private ImageView iv_prompt_box_global;
	private TextView tv_tip;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here lets the handler finish this screen together with the others once a
		// plan is joined.
		ActivityMotorPlanning.runActivitys.add(this);
		setContentView(R.layout.activity_my_training_program);
		runPlanId = FragmentPlanRunning.runPlanId;
		// initView must run before initEvent, because initEvent sets text and listeners on the
		// views it looks up.
		initView();
		initEvent();
		httpGetPlanData(runPlanId);
	}

	/**
	 * Clears the check flag on every item before the expanded group is marked. Needs runPlanItems
	 * to be loaded, which is true only after the detail request has succeeded.
	 */
	public void hideAllLine() {
		for (int i = 0; i < runPlanItems.size(); i++) {
			runPlanItems.get(i).setCheck(false);
		}
	}

	private void showReleaseLater(boolean isSuccess) {
		releaseDialog = new AlertDialog.Builder(this).create();
		releaseDialog.show();
		// The content view is replaced only after show(), and the dialog's own findViewById
		// lookups depend on that layout being in place.
		releaseDialog.getWindow().setContentView(R.layout.prompt_box_global);
		tv_prompt_word = (TextView) releaseDialog
				.findViewById(R.id.tv_prompt_word);
		iv_prompt_box_global = (ImageView) releaseDialog
				.findViewById(R.id.iv_prompt_box_global);
		tv_tip = (TextView) releaseDialog.findViewById(R.id.tv_tip);
		tv_tip.setText("计划"+ActivitySelectStartTime.lastIndex+"天后开始执行,记得坚持哦~");
		// A lastIndex of 0 overrides the "N days later" wording with a start-today message.
		if (ActivitySelectStartTime.lastIndex==0) {
			tv_tip.setText("计划今天开始执行,记得坚持哦~");
		}
		tv_prompt_word.setText("加入成功");
		iv_prompt_box_global.setImageResource(R.drawable.global_right);
	}

	public void initView() {

		tv_mytp_titile_name = (TextView) findViewById(R.id.tv_mytp_titile_name);
		iv_mytp_back = (ImageView) findViewById(R.id.iv_mytp_back);
		iv_mytp_delayed = (ImageView) findViewById(R.id.iv_mytp_delayed);
		iv_mytp_bow_out = (ImageView) findViewById(R.id.iv_mytp_bow_out);
		tv_km = (TextView) findViewById(R.id.tv_km);
		tv_day = (TextView) findViewById(R.id.tv_day);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_total_mileage = (TextView) findViewById(R.id.tv_total_mileage);
		tv_my_tp_confirm = (TextView) findViewById(R.id.tv_my_tp_confirm);
		iv_logo = (ImageView) findViewById(R.id.iv_logo);
		expandableListView = (ExpandableListView) findViewById(R.id.list);
		
		
	}

	public void httpGetPlanData(int id) {

		String url = AllocationApi.BaseUrl + "/plan/run/detail/" + id;

		XUtil.Get(url, null, new StringXCallBack() {

			@Override
			public void onRespondError(Throwable exception) {
				showToast(exception.getMessage());
				netError(ActivityTrainingProgram.this);
			}

			@Override
			public void onNormalSuccess(String result) {
				// Each field below comes from the parsed response, so a body Gson cannot map to
				// RunningPlanDetailsEntivity fails before any view is filled.
				detailsEntivity = new Gson().fromJson(result,
						RunningPlanDetailsEntivity.class);
				tv_date.setText(String.valueOf(detailsEntivity.getPlanDays()));
				tv_total_mileage.setText(formatDataLength(
						String.valueOf(detailsEntivity.getTotalKilometers()), 1));
				LoadImageUtil.getInstance().load(ActivityTrainingProgram.this,
						detailsEntivity.getIconAddress(), iv_logo,
						R.drawable.default_avatar);
				runPlanItems = detailsEntivity.getRunPlanItems();
				// Asks for one date per plan item, beginning lastIndex days ahead, so dayList ends
				// up the same length as runPlanItems.
				ArrayList<String> lastData = DateUtils.getAfterCustomDay(
						ActivitySelectStartTime.lastIndex,
						runPlanItems.size());
				dayList=new ArrayList<String>();
				// keep only the last two characters of each date as the day label
				for (int i = 0; i < lastData.size(); i++) {
					String lastTwocharacter = lastData.get(i).subSequence(
							lastData.get(i).length() - 2, lastData.get(i).length()).toString();
					dayList.add(lastTwocharacter);
				}
				expandableListView.setGroupIndicator(null);
				// The adapter is attached only once runPlanItems and dayList exist, because
				// getGroupView reads both without a null check.
				expandableListView.setAdapter(adapter);
			}
		});

	}

	/**
	 * Rounds a decimal string to the given number of places with half-up rounding. For example,
	 * "12.35" with length 1 gives "12.4" and "5" gives "5.0". Input that BigDecimal cannot parse
	 * throws NumberFormatException.
	 */
	private String formatDataLength(String data, int length) {
		BigDecimal bigDecimal = new BigDecimal(data);
		return bigDecimal.setScale(length, BigDecimal.ROUND_HALF_UP).toString();
	}

	@Override
	public void initEvent() {

		tv_total_mileage.setOnClickListener(this);
		tv_day.setText("训练期长:DAY");
		tv_km.setText("计划总里程:KM");
		tv_my_tp_confirm.setText("加入计划");
		tv_my_tp_confirm.setOnClickListener(this);
		tv_mytp_titile_name.setText(R.string.training_program);
		iv_mytp_back.setOnClickListener(this);
		iv_mytp_delayed.setVisibility(View.GONE);
		iv_mytp_bow_out.setVisibility(View.GONE);
		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {

				child_groupId = groupPosition;
				child_childId = childPosition;
				// Redraws the list so getChildView can compare each child with the stored click
				// position. Returning false leaves the click unconsumed.
				adapter.notifyDataSetChanged();
				return false;
			}
		});
		expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				int count = expandableListView.getExpandableListAdapter()
						.getGroupCount();
				// Collapsing every other group keeps at most one group open at a time.
				for (int j = 0; j < count; j++) {
					if (j != groupPosition) {
						expandableListView.collapseGroup(j);
					}
				}
				hideAllLine();
				runPlanItems.get(groupPosition).setCheck(true);
				adapter.notifyDataSetChanged();
			}
		});

	}

	/**
	 * Wraps the start time and plan id in a PlanEntivity and serialises it with Gson to form the
	 * join request body.
	 */
	public String planInfoToJson(long expectedStartTime, int runPlanId) {
		PlanEntivity entity = new PlanEntivity();
		entity.setExpectedStartTime(expectedStartTime);
		entity.setRunPlanId(runPlanId);
		String jp = new Gson().toJson(entity, PlanEntivity.class);
		return jp;
	}

	public void postJoinPlan(String json) {

		// The join is posted under the current BaseApp.userId, so the plan is attached to that
		// user.
		String url = AllocationApi.BaseUrl + "/plan/run/" + BaseApp.userId;
		XUtil.PostJson(url, json, new StringXCallBack() {

			@Override
			public void onRespondError(Throwable exception) {
				showToast(exception.getMessage());
				// The shared isShowHint flag is set before the dialog is built, so later failures
				// skip the no-network prompt while the flag stays true.
				if (!AllocationApi.isNetwork && !AllocationApi.isShowHint) {
					AllocationApi.isShowHint = true;
					AlertDialog.Builder builder = new AlertDialog.Builder(
							ActivityTrainingProgram.this);
					builder.setMessage("提示 \n\n目前处于无网络状态，是否立即开启网络！")
							.setCancelable(false)
							.setPositiveButton("设置",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.dismiss();
											NetUtils.openNet(ActivityTrainingProgram.this);

										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});
					AlertDialog alert = builder.create();
					alert.show();
				}
			}

			@Override
			public void onNormalSuccess(String result) {
				showReleaseLater(true);
				// The TimerTask runs on the Timer's background thread, so it only sends message 1
				// and leaves the UI work to the handler.
				Timer timer = new Timer();
				TimerTask task = new TimerTask() {
					public void run() {
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
					}
				};
				timer.schedule(task, 1000); // 延时1秒

			}
		});

	}
	
	 /**
	  * Created during field initialisation with the no-argument constructor, so it binds to the
	  * looper of the thread that builds the activity. handleMessage therefore runs there and can
	  * touch the dialog and start activities.
	  */
	 Handler handler = new Handler() {
	        public void handleMessage(Message msg) {
	            switch (msg.what) {
	                case 1:
	                	releaseDialog.dismiss();
	    			    Intent intent = new Intent(ActivityTrainingProgram.this,ActivityMotorPlanning.class);
	    			    startActivity(intent);
	    			    finish();
	    			    // The list also holds this activity, since onCreate added it, along with
	    			    // the other screens registered in the same way.
	    			    for (Activity activity : ActivityMotorPlanning.runActivitys) {
	    					if (activity!=null) {
	    						activity.finish();
	    					}
	    				}
	                    break;
                   
	            }
	            super.handleMessage(msg);
	        }
	    };
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_my_tp_confirm:
			// Drops the last two characters of endChooseData and parses the rest as yyyy-MM-dd to
			// get the expected start timestamp.
			String startDay = ActivitySelectStartTime.endChooseData;
			long time = DateUtils.getTimeStamp(
					startDay.substring(0, startDay.length() - 2), "yyyy-MM-dd");
			// Nothing is posted until the detail response has arrived, or when it carries -1 as
			// the plan id.
			if (detailsEntivity != null) {
				int id = detailsEntivity.getRunPlanId();
				if (id != -1) {
					String jsonStr = planInfoToJson(time, id);
					postJoinPlan(jsonStr);
				}
			}

			break;
		case R.id.iv_mytp_back:
			finish();
			break;
		}
	}

	final BaseExpandableListAdapter adapter = new BaseExpandableListAdapter() {
		@Override
		public int getGroupCount() {
			// Reports zero groups while runPlanItems is still null, so the list stays empty until
			// the data arrives.
			return runPlanItems == null ? 0 : runPlanItems.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return runPlanItems == null ? null : runPlanItems.get(groupPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Each plan item has exactly one child row, which shows that item's content text.
			return 1;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return runPlanItems.get(groupPosition).getRunPlanItem()
					.getRunPlanItemContent();
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			// Ids are plain positions, which stay stable only because the item list is replaced as
			// a whole and never reordered in place.
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			Holder holder;

			// Reuses a recycled group row through its Holder tag and inflates a new row only when
			// none is offered.
			if (convertView == null) {
				holder = new Holder();
				convertView = (RelativeLayout) RelativeLayout
						.inflate(getBaseContext(),
								R.layout.expandable_listview_group, null);
				holder.view_line = (ImageView) convertView
						.findViewById(R.id.view_line);
				holder.father_text = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.tv_plan_date = (TextView) convertView
						.findViewById(R.id.tv_plan_date);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.father_text.setText(String.valueOf(runPlanItems
					.get(groupPosition).getRunPlanItemName()));
			holder.tv_plan_date.setText(dayList.get(groupPosition));
			// The colour is changed only for a label equal to this text, and nothing in this
			// method resets it for other labels.
			if (dayList.get(groupPosition).equals("今")) {
				holder.tv_plan_date.setTextColor(getResources().getColor(
						R.color.sp_history_text_color));
				holder.father_text.setTextColor(getResources().getColor(
						R.color.sp_history_text_color));
			}
			return convertView;
		}

		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {

			// A new child row is inflated on every call instead of reusing convertView.
			RelativeLayout linearLayout = (RelativeLayout) RelativeLayout
					.inflate(getBaseContext(),
							R.layout.expandable_listview_child, null);
			TextView child_text = (TextView) linearLayout
					.findViewById(R.id.child_text);
			child_text
					.setText(runPlanItems.get(groupPosition)
							.getRunPlanItemContent());
			
			if (child_groupId == groupPosition && child_childId == childPosition) {
				linearLayout.setBackgroundColor(Color.TRANSPARENT);
			} else {
				linearLayout.setBackgroundColor(Color.TRANSPARENT);
			}

			return linearLayout;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	};

	/**
	 * Caches the looked-up views of a group row so that recycled rows avoid calling findViewById
	 * again.
	 */
	class Holder {

		ImageView view_line;
		TextView father_text, tv_plan_date;
	}

}
