/*
 * Drives the "mine" tab: a profile header (nickname, ID, points, city, avatar) above a menu list,
 * with each tap routed to another screen and visitors shown a login button in place of the profile
 * fields. The presenter builds the menu rows. Profile data comes in through setUserInfo, updateUi
 * or the edit-profile result, is kept in mineUserInfo and is copied into the AppPublicUserInfo
 * singleton. A new avatar arrives by broadcast: the image is read from SharedPreferences, shown,
 * and then uploaded by updateLogo, whose reply updates the stored URL and the host MainActivity.
 * initView must run before initEvent, and the receiver registered in initEvent is unregistered in
 * onDestroy.
 */
package com.brisaren.isport.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.JkConfiguration;
import com.brisaren.isport.MainActivity;
import com.brisaren.isport.R;
import com.brisaren.isport.activity.ActivityCommonProblem;
import com.brisaren.isport.activity.ActivityDataModification;
import com.brisaren.isport.activity.ActivityIntegral;
import com.brisaren.isport.activity.ActivityLogin;
import com.brisaren.isport.activity.ActivityMotorPlanning;
import com.brisaren.isport.activity.ActivityMyCollection;
import com.brisaren.isport.activity.ActivityMyConcernHome;
import com.brisaren.isport.activity.ActivityMyMedal;
import com.brisaren.isport.activity.ActivityPersonalOtherHome;
import com.brisaren.isport.activity.ActivityPicChooseExcessive;
import com.brisaren.isport.activity.ActivitySetUp;
import com.brisaren.isport.activity.assets.ActivityAssets;
import com.brisaren.isport.activity.bluetoolnew.ActivityDeviceConnectionNew;
import com.brisaren.isport.activity.bluetoolnew.ActivityMyEquipmentNew;
import com.brisaren.isport.activity.sportschallenge.ActivityRecommendedPurchas;
import com.brisaren.isport.activity.sportschallenge.ActivitySportsChallengeGuideH5;
import com.brisaren.isport.activity.sportschallengenew.ActivitySportsChallengeNew;
import com.brisaren.isport.adapter.MineListAdapter;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.base.mvp.BaseMVPFragment;
import com.brisaren.isport.bean.AppPublicUserInfo;
import com.brisaren.isport.bean.MineList;
import com.brisaren.isport.bean.RunPlanSate;
import com.brisaren.isport.bean.mine.HeadUrl;
import com.brisaren.isport.bean.mine.LogoImageEntity;
import com.brisaren.isport.bean.mine.MineUserInfo;
import com.brisaren.isport.bean.sportschallenge.DayExerciseData;
import com.brisaren.isport.fragment.persenter.FragmentMinePersenter;
import com.brisaren.isport.fragment.view.FragmentMineView;
import com.brisaren.isport.util.BitmapUtils;
import com.brisaren.isport.util.DateUtils;
import com.brisaren.isport.util.InfoUtil;
import com.brisaren.isport.util.LoadImageUtil;
import com.brisaren.isport.util.PublicBox;
import com.brisaren.isport.util.ToastUtil;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;
import com.brisaren.isport.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

/**
 * 我的
 */
public class FragmentMine extends BaseMVPFragment<FragmentMineView, FragmentMinePersenter>
		implements FragmentMineView, View.OnClickListener, AdapterView.OnItemClickListener {
	/** Fragment 对应的布局. */
	private View view;
	/** 一些对应的按钮 . */
	private TextView lMyHomePage, lMotionPlanning,lLAssets;
	private TextView lMyMedal, tvMineId, tvIntegral, tvIntegralData, tvLoginBtn;
	private ImageView ivMineLogo, ivMinePen, upLoadImageView;
	private EditText edMine;
	
	/**
	 * Last profile received, null until setUserInfo, a non-null updateUi call or the edit-profile
	 * result sets it; the home page and medal clicks check it and show a network error toast while
	 * it is null.
	 */
	private MineUserInfo mineUserInfo;

	private XListView lvMine;
	/**
	 * Built by the presenter in onCreateView and handed to the adapter as the same list object, so
	 * inserting into it and then calling notifyDataSetChanged changes the rows on screen.
	 */
	private ArrayList<MineList> mineLists;

	private MineListAdapter mineListAdapter;
	/**
	 * Current avatar URL: passed to the picture chooser, set from the profile in updateUi and
	 * replaced by the upload response in updateLogo.
	 */
	private String strUserLogo;
	/** 运动挑战。 */
	private DayExerciseData dayExerciseData;

	/** 父界面对象. */
	private MainActivity mainActivity;

	/** 创建Persenter. */
	@Override
	protected FragmentMinePersenter createPersenter() {
		return new FragmentMinePersenter();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_mine_new, null);
		// 添加数据并返回集合

		mineLists = mFragPersenter.addDataToMineList(getActivity());
		// initView must come first, since initEvent dereferences every widget field that initView
		// looks up.
		initView();
		initEvent();
		return view;
	}

	/** 初始化控件. */
	public void initView() {
		lvMine = (XListView) view.findViewById(R.id.lv_mine);
		lMotionPlanning = (TextView) view.findViewById(R.id.ll_motion_planning);
		lMyHomePage = (TextView) view.findViewById(R.id.ll_my_home_page);
		lMyMedal = (TextView) view.findViewById(R.id.ll_my_medal);
		ivMineLogo = (ImageView) view.findViewById(R.id.iv_mine_logo);
		ivMinePen = (ImageView) view.findViewById(R.id.iv_mine_pen);
		edMine = (EditText) view.findViewById(R.id.ed_mine);
		tvMineId = (TextView) view.findViewById(R.id.tv_mine_id);
		tvIntegral = (TextView) view.findViewById(R.id.tv_integral);
		tvIntegralData = (TextView) view.findViewById(R.id.tv_tv_integral_data);
		tvLoginBtn = (TextView) view.findViewById(R.id.tv_login_btn);
		lLAssets = (TextView) view.findViewById(R.id.lLAssets);
	}

	/** 初始化控件事件. */
	public void initEvent() {
		// On API 19 and later, the header placeholder's height is set to BaseApp.intBarHeight. The
		// listener is not removed, so each global layout pass sets the same height again.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			final View view_head = view.findViewById(R.id.view_head);
			ViewTreeObserver observer = view_head.getViewTreeObserver();
			observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view_head.getLayoutParams();
					params.height = BaseApp.intBarHeight;
					view_head.setLayoutParams(params);
				}
			});
		}
		// 获得父界面对象
		if (null == mainActivity) {
			// mainActivity is only assigned when the host is a MainActivity; the avatar and motion
			// planning clicks call checkNet on it.
			if (getActivity()instanceof MainActivity) {
				mainActivity = (MainActivity)getActivity();
			}
		}
		// onItemClick subtracts one from the position, so list position 0 is a row that is not
		// backed by mineLists.
		lvMine.setOnItemClickListener(this);
		mineListAdapter = new MineListAdapter(getActivity(), mineLists);
		lvMine.setAdapter(mineListAdapter);

		ivMineLogo.setOnClickListener(this);
		ivMinePen.setOnClickListener(this);

		// Visitor mode hides the profile fields and shows the login button. Only this branch gives
		// the login button a click listener.
		if (AllocationApi.isVisitor()) {
			edMine.setVisibility(View.GONE);
			ivMinePen.setVisibility(View.GONE);
			tvMineId.setVisibility(View.GONE);
			tvIntegral.setVisibility(View.GONE);
			tvIntegralData.setVisibility(View.GONE);
			tvLoginBtn.setVisibility(View.VISIBLE);
			tvLoginBtn.setOnClickListener(this);
		} else {
			edMine.setVisibility(View.VISIBLE);
			ivMinePen.setVisibility(View.VISIBLE);
			tvMineId.setVisibility(View.VISIBLE);
			tvIntegral.setVisibility(View.VISIBLE);
			tvIntegralData.setVisibility(View.VISIBLE);
			tvLoginBtn.setVisibility(View.GONE);
		}

		lMotionPlanning.setOnClickListener(this);
		lMyHomePage.setOnClickListener(this);
		lMyMedal.setOnClickListener(this);
		lLAssets.setOnClickListener(this);

		// 初始化全局变量
		initializationUserInfo();
		// 注册头像更新广播
		getActivity().registerReceiver(broadcastReceiver, makeGattUpdateIntentFilter());
		// Both pull gestures are turned off because the list is a fixed menu, not paged data.
		lvMine.setPullLoadEnable(false);
		lvMine.setPullRefreshEnable(false);

	}

	// 控件单击事件
	@Override
	public void onClick(View v) {
		// Each case checks visitor status again at click time instead of relying on which views
		// are visible.
		switch (v.getId()) {
		case R.id.iv_mine_logo:
			if (AllocationApi.isVisitor()) {
				// 游客进入,返回登陆页面
				goLoginActivity();
			} else {
				// Opens the picture chooser only if the network check passes, and hands it the
				// current URL. The new image returns through the broadcast receiver, not through
				// onActivityResult.
				if (mainActivity.checkNet()) { // 头像Logo上传
					Intent intent = new Intent(getActivity(), ActivityPicChooseExcessive.class);
					intent.putExtra("user_logo_url", strUserLogo);
					startActivity(intent);
				}
			}
			break;
		case R.id.iv_mine_pen:
			// 修改资料
			if (AllocationApi.isVisitor()) {
				showToast(R.string.vistor_cant_vistor);
			} else {
				// 传递数据到个人资料界面
				Intent mIntent = new Intent(getActivity(), ActivityDataModification.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("back_Mine_User_Info", mineUserInfo);
				mIntent.putExtras(bundle);
				// Request code 21 is matched in onActivityResult, which also requires result code
				// 21 before it reads the returned profile.
				startActivityForResult(mIntent, 21);
			}
			break;
		case R.id.tv_login_btn:
			goLoginActivity();
			break;

		case R.id.ll_motion_planning:
			// 运动计划 判断是否有计划 确定跳转
			if (AllocationApi.isVisitor()) {
				showToast(R.string.vistor_cant_create_plan);
			} else {
				if (mainActivity.checkNet()) {
					// The answer comes back asynchronously through getPlanDo.
					mFragPersenter.getPlanOrNot(BaseApp.userId);
				}
			}
			break;
		case R.id.ll_diet_plan:
			// 饮食计划
			if (AllocationApi.isVisitor()) {
				showToast(R.string.vistor_cant_create_plan);
			}
			break;
		case R.id.ll_my_home_page:
			// 我的主页
			if (AllocationApi.isVisitor()) {
				showToast(R.string.vistor_cant_no_homepage);
			} else {

				if (mineUserInfo != null) {
					Intent mIntent = new Intent(getActivity(), ActivityPersonalOtherHome.class);
					Bundle bundle_home_page = new Bundle();
					bundle_home_page.putSerializable("mine_user_info_entity", mineUserInfo);
					mIntent.putExtras(bundle_home_page);
					startActivity(mIntent);
				} else {
					showToast(R.string.net_error);
				}
			}
			break;
		case R.id.ll_my_medal:
			// 我的奖牌
			if (AllocationApi.isVisitor()) {
				showToast(R.string.vistor_cant_show_medal);
			} else {
				if (mineUserInfo != null) {
					Intent mIntent = new Intent(getActivity(), ActivityMyMedal.class);
					// The medal screen receives the numeric people ID converted to a string.
					mIntent.putExtra("people_id", String.valueOf(mineUserInfo.getPeopleId()));
					startActivity(mIntent);
				} else {
					showToast(R.string.net_error);
				}
			}

			break;

		case R.id.lLAssets:
		   //我的资产
			if (AllocationApi.isVisitor()) {
				showToast(R.string.vistor_cant_show_money);
			} else {
				
				// Uses the fragment's own checkNet here, not the one on mainActivity.
				if(checkNet()){
					Intent mIntent = new Intent(getActivity(), ActivityAssets.class);
					startActivity(mIntent);
				}
				
			}
			
			
			
			break;
		default:
			break;
		}
	}

	/**
	 * Finishes the host activity after starting login, so Back does not return to this tab.
	 */
	private void goLoginActivity() {
		Intent mIntent = new Intent(getActivity(), ActivityLogin.class);
		startActivity(mIntent);
		getActivity().finish();
	}

	// ListView单击
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Dispatches on the row's display name, so these labels must match exactly the names set
		// by the presenter and by updataSportDayExerciseData.
		switch (mineLists.get(position - 1).getMineListName()) {

		case "运动挑战":
			// ifJoined picks the challenge screen or the guide page. Both receive the same data
			// under "DAYEXERCISEDATA" and use request code 48.
			if (dayExerciseData.ifJoined) {
				Intent IntentActivitySports = new Intent(getActivity(), ActivitySportsChallengeNew.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("DAYEXERCISEDATA", dayExerciseData);
				IntentActivitySports.putExtras(bundle);
				startActivityForResult(IntentActivitySports, 48);
			} else {
				Intent IntentActivitySports = new Intent(getActivity(), ActivitySportsChallengeGuideH5.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("DAYEXERCISEDATA", dayExerciseData);
				IntentActivitySports.putExtras(bundle);
				startActivityForResult(IntentActivitySports, 48);
			}
			break;
		case "推荐购买":
			Intent mIntentRecommendedPurchas = new Intent(getActivity(), ActivityRecommendedPurchas.class);
			startActivity(mIntentRecommendedPurchas);
			break;
		case "积分记录":
			if (AllocationApi.isVisitor()) {
				showToast(R.string.vistor_cant_show_integral);
			} else {
				// 友盟统计 See "积分记录"
				MobclickAgent.onEvent(getActivity(), "0046");
				// 我的积分
				Intent IntentIntegralActivity = new Intent(getActivity(), ActivityIntegral.class);
				startActivity(IntentIntegralActivity);
			}
			break;
		case "我的设备":
			// If the global connection flag is set, the device page opens. Otherwise a confirm box
			// offers the connection screen, and cancel does nothing.
			if (JkConfiguration.bluetoothDeviceCon) {
				// 我的设备
				Intent IntentMyEquipmentNew = new Intent(getActivity(), ActivityMyEquipmentNew.class);
				startActivity(IntentMyEquipmentNew);
			} else {
				// 未连接设备时提示去连接
				PublicBox.ideSlectionBox("您当前未连接设备,连接否?", getActivity(), "确定", "取消", new PublicBox.BoxCallback() {
					@Override
					public void ensure() {
						Intent intent = new Intent(getActivity(), ActivityDeviceConnectionNew.class);
						getActivity().startActivity(intent);
					}

					@Override
					public void cancel() {

					}
				});

			}

			break;

		case "我的关注":
			if (AllocationApi.isVisitor()) {
				showToast(R.string.vistor_cant_vistor);
			} else {
				// 我的关注
				Intent intentMyConcernHome = new Intent(getActivity(), ActivityMyConcernHome.class);
				startActivity(intentMyConcernHome);
			}
			break;
		case "我的收藏":
			if (AllocationApi.isVisitor()) {
				showToast(R.string.vistor_cant_vistor);
			} else {
				// 我的收藏
				Intent intentMyCollection = new Intent(getActivity(), ActivityMyCollection.class);
				startActivity(intentMyCollection);
			}
			break;
		case "设置":
			// 设置
			Intent intentSetUp = new Intent(getActivity(), ActivitySetUp.class);
			startActivity(intentSetUp);
			break;
		case "常见问题":
			// 常见问题
			Intent intentCommonProblem = new Intent(getActivity(), ActivityCommonProblem.class);
			startActivity(intentCommonProblem);
			break;
		default:
			break;
		}
	}

	//////////////////// 更新上传Logo的代码 /////////////////////////////

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();

			// The action string must match the one added in makeGattUpdateIntentFilter. A match
			// shows the stored image and then uploads it.
			if ("com.brisaren.isport.fragment.FragmentMine.getpic".equals(action)) {

				// Must be assigned before updateLogo, because logoEntityToJson encodes whatever
				// upLoadImageView currently shows.
				upLoadImageView = ivMineLogo;
				upLoadImageView.setImageBitmap(getBitmapFromSharedPreferences());
				updateLogo();
			}

		}
	};

	private IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.brisaren.isport.fragment.FragmentMine.getpic");
		return intentFilter;
	}

	@Override
	public void onDestroy() {
		// Pairs with the registerReceiver call in initEvent; the receiver lives from view creation
		// until the fragment is destroyed.
		getActivity().unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	// 从SharedPreferences中读取Base64编码的头像图片
	private Bitmap getBitmapFromSharedPreferences() {
		// Mode 0 is Context.MODE_PRIVATE. The image sits under key "image" in the "LogoPic"
		// preferences file as a Base64 string.
		String imageString = getActivity().getSharedPreferences("LogoPic", 0)
				.getString("image", "");
		byte[] byteArray = Base64.decode(imageString, Base64.DEFAULT);
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArray);
		// BitmapFactory.decodeStream returns null when the bytes are not a decodable image, and
		// setImageBitmap(null) then clears the avatar view.
		Bitmap bitmap = BitmapFactory.decodeStream(byteArrayInputStream);
		return bitmap;
	}

	/** 初始化全局变量. */
	public void initializationUserInfo() {
		// Seeds the shared user singleton with fixed defaults so that step distance and age exist
		// before any profile arrives; setUserInfo later overwrites every one of these fields.
		AppPublicUserInfo.getInstance().brithday = "2000-10-1";
		AppPublicUserInfo.getInstance().height = "170";
		AppPublicUserInfo.getInstance().gender = "Male";
		// Computed only after height and gender are assigned, because targetStepDistance reads
		// both: here 170 and "Male".
		AppPublicUserInfo.getInstance().stepDistance = InfoUtil
				.targetStepDistance(Integer.parseInt(AppPublicUserInfo.getInstance().height), AppPublicUserInfo.getInstance().gender);
		AppPublicUserInfo.getInstance().weight = "70";
		ArrayList<Integer> arrayList = new ArrayList<Integer>();
		arrayList.add(2000);
		arrayList.add(10);
		arrayList.add(1);
		// Year, month and day list matching the default birthday string "2000-10-1".
		AppPublicUserInfo.getInstance().ageByYearMonthDays = arrayList;
	}
	//////////////// 生命周期方法. ////////////////
	@Override
	public void onResume() {
		super.onResume();
		// Redraws from the stored profile on each resume; with no profile yet, updateUi shows
		// placeholder labels.
		updateUi(mineUserInfo);
	}
	/**
	 * 更新界面信息.
	 */
	public void updateUi(MineUserInfo mineUserInfo) {
		// A null argument shows placeholders and leaves the stored profile unchanged.
		if (mineUserInfo == null) {
			edMine.setText("佚名");
			tvMineId.setText("ID:");
			tvIntegral.setText("积分:");
			tvIntegralData.setText("");
		} else {
			// Stored so that later clicks and onResume use the newest profile.
			this.mineUserInfo = mineUserInfo;

			edMine.setText(mineUserInfo.getNickName());
			// Nicknames longer than six characters keep the first five plus "...". For example,
			// "abcdefg" (7 chars) becomes "abcde...", while a 6-character name stays whole.
			if (edMine.length() > 6) {
				edMine.setText(mineUserInfo.getNickName().substring(0, 5) + "...");
			}
			tvMineId.setText("ID:" + mineUserInfo.getPeopleNo());
			tvIntegral.setText("可用积分:" + mineUserInfo.getScoreTotal());
			// Cities longer than 15 characters keep the first 13 plus "...". A 16-character city
			// shows 13 characters and the ellipsis; a 15-character city is shown in full.
			if (mineUserInfo.getCity().length() > 15) {
				tvIntegralData.setText(mineUserInfo.getCity().substring(0, 13) + "...");
			} else {
				tvIntegralData.setText(mineUserInfo.getCity());
			}
			if (null != mineUserInfo.getImageAddr_s()) {
				strUserLogo = mineUserInfo.getImageAddr();
				// The avatar is reloaded and the URL sent on only when the presenter reports it
				// changed, so a plain resume with the same URL does not reload it.
				if (mFragPersenter.checkUserLogoIsChange(strUserLogo)) {
					mFragPersenter.sendUserLogoUrl(strUserLogo);
					LoadImageUtil.getInstance().loadRound(getActivity(), strUserLogo, ivMineLogo,
							R.drawable.default_avatar);
				}
			}
		}
	}


	@Override
	public void getPlanDo(RunPlanSate plan) {
		// Callback for getPlanOrNot. With a running plan, the plan screen opens with the
		// FROM_FRAGMENTMINE extra. Otherwise a dialog asks first, and "是" opens the same screen
		// without that extra.
		if (plan.isRunning) {
			Intent planIntent = new Intent(getActivity(), ActivityMotorPlanning.class);
			planIntent.putExtra("FROM_FRAGMENTMINE", "FROM_FRAGMENTMINE");
			startActivity(planIntent);
		} else {
			// 没有计划时询问是否加入
			new AlertDialog.Builder(getActivity()).setTitle("未加入计划").setMessage("是否加入计划")
					.setNegativeButton("否", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).setPositiveButton("是", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent planIntent = new Intent(getActivity(), ActivityMotorPlanning.class);
							startActivity(planIntent);
						}
					}).create().show();

		}
	}

	// 修改资料返回后更新界面
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 21:
			if (21 == resultCode) {
				// The returned intent carries a bundle under "back_Mine_User_Info", and the
				// profile sits inside it under the same key.
				Bundle mbBundle = data.getBundleExtra("back_Mine_User_Info");
				mineUserInfo = (MineUserInfo) mbBundle.getSerializable("back_Mine_User_Info");
				updateUi(mineUserInfo);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * (用户信息). <br/>
	 * @param result 用户信息
	 */
	public void setUserInfo(MineUserInfo result) {
		// Stores the profile, then copies its fields into AppPublicUserInfo with height and weight
		// cut at the decimal point, and finally redraws.
		mineUserInfo = result;
		// 初始化变量
		String mineUserheightUntreated = mineUserInfo.getHeight();
		int heightPointIndex;
		try {
			// Keeps the text before the first '.', e.g. "172.5" gives index 3 and so "172". With
			// no dot, the index becomes the full length and the whole string is kept.
			heightPointIndex = mineUserheightUntreated.indexOf(".");
			if (heightPointIndex == -1) {
				heightPointIndex = mineUserheightUntreated.length();
			}

		} catch (Exception e) {
			heightPointIndex = mineUserheightUntreated.length();
		}
		String height = mineUserheightUntreated.substring(0, heightPointIndex);
		String mineUserWeightUntreated = mineUserInfo.getWeight();
		int weightPointIndex;
		try {
			weightPointIndex = mineUserWeightUntreated.indexOf(".");
			if (weightPointIndex == -1) {
				weightPointIndex = mineUserWeightUntreated.length();
			}
		} catch (Exception e) {
			weightPointIndex = mineUserWeightUntreated.length();
		}
		String weight = mineUserWeightUntreated.substring(0, weightPointIndex);
		// 全局变量数据更新
		AppPublicUserInfo.getInstance().brithday = mineUserInfo.getBrithday();
		AppPublicUserInfo.getInstance().height = height;
		AppPublicUserInfo.getInstance().gender = mineUserInfo.getGender();
		// Integer.parseInt needs the truncated height to be plain digits. Step distance uses the
		// gender assigned just above.
		AppPublicUserInfo.getInstance().stepDistance = InfoUtil
				.targetStepDistance(Integer.parseInt(height), AppPublicUserInfo.getInstance().gender);
		AppPublicUserInfo.getInstance().gender = mineUserInfo.getGender();
		AppPublicUserInfo.getInstance().weight = weight;
		// Age fields are rebuilt from the birthday string by DateUtils, in the same shape as the
		// year, month, day defaults.
		AppPublicUserInfo.getInstance().ageByYearMonthDays = DateUtils.getUserYearMonthDay(mineUserInfo.getBrithday());
		updateUi(mineUserInfo);

	}

	/**
	 * 更新头像
	 */
	public void updateLogo() {
		// Posts the avatar JSON to the upload URL. On error it shows the exception message and
		// calls netError.
		String url = AllocationApi.getUploadAcatarUrl();
		String json = logoEntityToJson();
		XUtil.PostJson(url, json, new StringXCallBack() {

			@Override
			public void onRespondError(Throwable exception) {
				ToastUtil.showToast(getActivity(), exception.getMessage());
				netError();
			}

			@Override
			public void onNormalSuccess(String result) {
				// The response is parsed as HeadUrl. If a profile is loaded, its URL is written
				// into both image fields so updateUi and the chooser see the new address.
				HeadUrl headUrl = new Gson().fromJson(result, HeadUrl.class);
				if (mineUserInfo != null) {
					mineUserInfo.setImageAddr(headUrl.getHeadUrl());
					mineUserInfo.setImageAddr_s(headUrl.getHeadUrl());
				}
				ToastUtil.showToast(getActivity(),"头像上传成功..");
				strUserLogo = headUrl.getHeadUrl();
				LoadImageUtil.getInstance().loadRound(getActivity(), strUserLogo, ivMineLogo,
						R.drawable.default_avatar);
				if (getActivity()instanceof MainActivity) {
					MainActivity mainActivity = (MainActivity)getActivity();
					// Passes the new URL on so the host activity can show the same avatar.
					mainActivity.updateUserLogo(strUserLogo);

				}
			}
		});

	}

	/**
	 * 更新积分数.
	 */
	public void updateIntegral(int integral) {
		// Nonzero points show as "积分:" followed by the number; zero shows the bare label. updateUi
		// uses the "可用积分:" label instead.
		tvIntegral.setText("积分:" + integral);
		if (integral == 0) {
			tvIntegral.setText("积分:");
		}
	}

	/**
	 * 将头像数据转换成JSON字符串
	 * @return
	 */
	public String logoEntityToJson() {
		LogoImageEntity entity = new LogoImageEntity();
		// File content is produced by BitmapUtils from upLoadImageView, with the extension fixed
		// to "png", and Gson serializes it.
		entity.setFileContent(BitmapUtils.getImageViewStr(upLoadImageView));
		entity.setFileExtension("png");
		String json = new Gson().toJson(entity);
		return json;
	}

	/** 更新运动挑战显示 */
	public void updataSportDayExerciseData(DayExerciseData dayExerciseData) {
		// Null input is ignored. Otherwise the data is stored for onItemClick, which reads it when
		// the challenge row is tapped.
		if (dayExerciseData != null) {
			this.dayExerciseData = dayExerciseData;
			// Inserts the challenge row at the top only when the status is not "UNPUBLISH" and row
			// 0 is not already that row, so repeated calls add it once. get(0) needs the menu list
			// to be non-empty.
			if (!dayExerciseData.activityStatus.equals("UNPUBLISH") && !mineLists.get(0).getMineListName().equals("运动挑战")) {
				MineList mineList = new MineList();
				mineList.isShowHeaderView = true;
				mineList.setMineListIcon(R.drawable.personal_center_recommend);
				mineList.setMineListName("运动挑战");
				mineList.dayExerciseData = dayExerciseData;
				mineLists.add(0, mineList);
				mineListAdapter.notifyDataSetChanged();
			}
		}

	}

}
