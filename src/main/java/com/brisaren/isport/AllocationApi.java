/*
 * Builds the server endpoint URLs the app uses and holds shared string and integer constants,
 * grouped by area in nested interfaces. One base address, BaseUrl, is read from a system property
 * when the class is initialized. Constant URLs are concatenated once at that point. The getter
 * methods concatenate on every call, and most of them insert the current BaseApp.userId, so a
 * result always names whoever is signed in when it is built. No method performs I/O: each returns
 * a string except isVisitor, which compares ids, and callers pass the strings to their own request
 * code.
 */
package com.brisaren.isport;

import com.brisaren.isport.base.BaseApp;

/**
 * Every member is static: fields and methods are declared so, and the nested interfaces are
 * implicitly static, so the class acts only as a namespace and carries no per-instance state.
 */
public class AllocationApi{
	
	
	/**
	 * Read once, during class initialization, from the system property isport.api, falling back to
	 * the default host when that property is unset. Set the property before any code first touches
	 * this class; afterwards this value and every constant built from it are fixed. It has no
	 * trailing slash because each path appended below begins with its own slash, so adding one
	 * here would produce a double slash.
	 */
	public static final String BaseUrl = System.getProperty("isport.api", "https://api.vendor-cloud.example");

	/**
	 * Absolute page address, not built from BaseUrl, so overriding isport.api does not move it or
	 * the other static page links that follow.
	 */
	public static final String DEFAULTS_ERROR_URL = "https://manager.vendor-cloud.example/static/404/404.html";

	public static final String USER_PROTOCOL_URL = "https://manager.vendor-cloud.example/static/userAgreementDoc.html";

	public static final String USER_DISCLAIMER = "https://manager.vendor-cloud.example/backStage/disclaimer.html";

	/**
	 * Evaluated during class initialization, so it embeds whatever BaseUrl held then. With no
	 * property set, it is the default host followed by /topic/get/popular.
	 */
	public static final String POP_TOPICS_URL = BaseUrl + "/topic/get/popular";
	
	/**
	 * Same fixed pattern as POP_TOPICS_URL; only the last path segment differs among the three
	 * topic constants.
	 */
	public static final String HOT_TOPICS_URL = BaseUrl + "/topic/get/hot";
	
	public static final String TIME_TOPICS_URL = BaseUrl + "/topic/get/time";

	/**
	 * Lives on a second host that is independent of BaseUrl, as do the next three page links.
	 */
	public static final String USER_PRESENT_AGREEMENT = "https://manager.vendor-cms.example/phproot/cms_webFrontEnd/APPCMS/h5/ruleAndUserAgreement/CashDepositAgreement.html";

	public static final String CASH_FLOW_SPECIFICATION = "https://manager.vendor-cms.example/phproot/cms_webFrontEnd/APPCMS/h5/ruleAndUserAgreement/CashDeclaration.html";

	public static final String DAY_CHALLENGE_RULE = "https://manager.vendor-cms.example/phproot/cms_webFrontEnd/APPCMS/h5/ruleAndUserAgreement/activityRule21.html";

	public static final String AMOUNT_INPUT_INTERFACEHELP_DESCRIPTION = "https://manager.vendor-cms.example/phproot/cms_webFrontEnd/APPCMS/h5/ruleAndUserAgreement/HelpAgreement.html";


	/**
	 * Ends with a slash so a caller can append one identifier segment directly. Because it is a
	 * constant computed at class initialization, it cannot contain the signed-in user id, unlike
	 * the getter methods further down.
	 */
	public static final String SPECIFIC_PLAN = BaseUrl + "/plan/run/detail/";

	/**
	 * Same trailing-slash convention as SPECIFIC_PLAN; callers add the remaining segment
	 * themselves.
	 */
	public static final String JOIN_PLAN = BaseUrl + "/plan/run/";

	/**
	 * Trailing slash again leaves room for one appended segment.
	 */
	public static final String DELAYED = BaseUrl + "/plan/run/delay/";

	/**
	 * Shares its /plan/heart/ prefix with getHeartRateDetails, which appends the user id and a
	 * plan id itself.
	 */
	public static final String HEART_RATE_LIST = BaseUrl + "/plan/heart/";

	/**
	 * A plain key string rather than a URL, even though it sits among the endpoint constants.
	 */
	public static final String HEART_RATE_MORE_HIGHT = "heart_rate_more_hight";

	/**
	 * Constant prefix ending in a slash, like the other plan constants; nothing is appended here.
	 */
	public static final String RUNNING_PLAN = BaseUrl + "/plan/runing/";

	public static final String APP_NAME = "iSportPlan";

	public static final String iFlyID = "YOUR_IFLY_APP_ID";

	/**
	 * Uses the userId argument rather than BaseApp.userId, so it can build another user's address.
	 * For example, "42" gives BaseUrl + "/staticFiles/42/promote". Like every method here, it
	 * inserts arguments as given with no URL encoding, and a null argument becomes the text "null"
	 * through Java string concatenation.
	 */
	public static String getActiveInterface(String userId) {
		return BaseUrl + "/staticFiles/" + userId + "/promote";
	}

	public static final boolean isVisitor() {
		// Both ids are read at call time, so the answer changes as soon as BaseApp.userId is
		// reassigned. Calling equals on BaseApp.userId requires it to be non-null, or a
		// NullPointerException is thrown.
		return BaseApp.userId.equals(BaseApp.visitorId);
	}

	/**
	 * Mutable global flag that starts true and is shared by all readers. It is neither volatile
	 * nor guarded, so a write on one thread is not guaranteed to be seen promptly on another.
	 */
	public static boolean isNetwork = true;

	/**
	 * Mutable global flag that starts false, with the same visibility rule as isNetwork.
	 */
	public static boolean isShowHint = false;

	public static final String getAppLatesVersion() {
		// No user segment, so the same string is returned whether or not anyone is signed in.
		return BaseUrl + "/staticFiles/androidAppLatestVersion";
	}

	public static final String getVerificationCodeUrl(String PhoneNum) {
		// The phone number becomes a raw path segment. For example, "555" yields BaseUrl +
		// "/verify/555".
		return BaseUrl + "/verify/" + PhoneNum;
	}

	public static final String getVerificationCodeUrlRegister(String PhoneNum) {
		// Same as getVerificationCodeUrl with /register appended, so "555" yields
		// "/verify/555/register".
		return BaseUrl + "/verify/" + PhoneNum + "/register";
	}

	public static final String getRegisterUrl(String phoneNo) {
		// This overload puts the phone number after /customer, while the no-argument overload
		// below stops at /customer.
		return BaseUrl + "/customer/" + phoneNo;
	}

	public static final String getRegisterUrl() {
		// Bare collection path with no trailing slash and no user or phone segment.
		return BaseUrl + "/customer";
	}

	public static final String getFrogerPassWordUrl(String phone) {
		// Keyed by phone number rather than user id, so it works before anyone is signed in.
		return BaseUrl + "/customer/pwd/forget/" + phone;
	}

	public static final String getModifyPassWordUrl() {
		// Unlike getFrogerPassWordUrl, this one takes the identity from BaseApp.userId, so it
		// assumes a signed-in user.
		return BaseUrl + "/customer/pwd/reset/" + BaseApp.userId;
	}

	public static final String getRunPlanList() {
		// The trailing empty string changes nothing; the result ends with the user id. For a user
		// id of 7 it is BaseUrl + "/plan/run/7".
		return BaseUrl + "/plan/run/" + BaseApp.userId + "";
	}

	public static final String getHeartRateHight() {
		// The trailing empty string adds nothing to the result.
		return BaseUrl + "/mine/heart/" + BaseApp.userId + "";
	}

	public static final String getExitPlanUrl() {
		// As in the methods above, the appended empty string has no effect.
		return BaseUrl + "/sport/giveup/run/" + BaseApp.userId + "";
	}

	public static final String getMonthDataUrl(String timeStamp) {
		// The timestamp string is appended unchanged after the user id, so its format is whatever
		// the caller passes. For example, user 7 and "T" give "/sport/7/T".
		return BaseUrl + "/sport/" + BaseApp.userId + "/" + timeStamp;
	}

	public static final String getCurrentCampaignDataUrl(String sendTimeStamp) {
		// The user id comes before the literal data segment, and the caller's timestamp follows
		// it.
		return BaseUrl + "/plan/" + BaseApp.userId + "/data/" + sendTimeStamp;
	}

	public static final String getRunFreeStart(String runType) {
		// For any run type, this builds exactly the same string as getRunFreeStartUrl.
		return BaseUrl + "/sport/" + BaseApp.userId + "/free/run/action/" + runType;
	}

	public static final String getMedal(String userId) {
		// Takes the user id as an argument, so it can name a user other than the one signed in.
		return BaseUrl + "/mine/honor/" + userId;
	}

	public static final String getRunFreeStartUrl(String type) {
		// The trailing empty string adds nothing, and the output matches getRunFreeStart for the
		// same argument.
		return BaseUrl + "/sport/" + BaseApp.userId + "/free/run/action/" + type + "";
	}

	public static final String getHeartRateStartUrl() {
		// Pairs with endHeartRateEndUrl; the two differ only in the last segment, action versus
		// finish.
		return BaseUrl + "/sport/" + BaseApp.userId + "/heart/action";
	}

	public static final String endHeartRateEndUrl() {
		// Finish counterpart of getHeartRateStartUrl, under the same /sport/<user>/heart prefix.
		return BaseUrl + "/sport/" + BaseApp.userId + "/heart/finish";
	}

	public static final String getRunningPlansStartUrl(String type) {
		// The run type is appended after /run/action/, without the free segment used by the
		// free-run variants.
		return BaseUrl + "/sport/" + BaseApp.userId + "/run/action/" + type;
	}

	public static final String getRunFreeEndUrl() {
		// Finish counterpart of the free-run start URLs.
		return BaseUrl + "/sport/" + BaseApp.userId + "/free/run/finish";
	}

	public static final String getRunPlanEndUrl() {
		// Finish counterpart of getRunningPlansStartUrl.
		return BaseUrl + "/sport/" + BaseApp.userId + "/run/finish";
	}

	public static final String getHeartRateDetails(String heartRatePlanId) {
		// Extends the HEART_RATE_LIST prefix with the user id and then the plan id. For example,
		// user 7 and plan "3" give "/plan/heart/7/3".
		return BaseUrl + "/plan/heart/" + BaseApp.userId + "/" + heartRatePlanId;
	}

	public static final String getPopularCircles() {
		// Needs no user id; the path is fixed under /friendcircle/circles.
		return BaseUrl + "/friendcircle/circles/popularCircles";
	}

	public static final String getMineFriendCircle() {
		// Builds the same string as getCreateCirclePostUrl.
		return BaseUrl + "/friendcircle/" + BaseApp.userId;
	}

	public static final String getPopularOfficialCircle() {
		// Fixed path, identical for every user.
		return BaseUrl + "/friendcircle/circles/popularOfficialCircles";
	}

	public static final String getPopularUnofficialCircles(int page) {
		// Page is an int appended as a query parameter. For example, user 7 and page 2 give
		// ".../friendcircle/7/circles/popularUnofficialCircles?page=2".
		return BaseUrl + "/friendcircle/" + BaseApp.userId + "/circles/popularUnofficialCircles?page=" + page;
	}

	public static final String getFirendCircleInfo(int circle_id) {
		// The circle id is an int here, although most circle methods take it as a String.
		return BaseUrl + "/friendcircle/" + BaseApp.userId + "/info/" + circle_id;
	}

	public static final String getFriendCircleDynamic(String circleID) {
		// The order is reversed relative to most circle methods: the circle id comes first and the
		// user id last.
		return BaseUrl + "/friendcircle/" + circleID + "/dynamic/" + BaseApp.userId;
	}

	public static final String getCreateCirclePostUrl() {
		// Same string as getMineFriendCircle; the two are told apart only by name.
		return BaseUrl + "/friendcircle/" + BaseApp.userId;
	}

	public static final String getUpdateCirclePostUrl() {
		// The literal update segment comes before the user id.
		return BaseUrl + "/friendcircle/update/" + BaseApp.userId;
	}

	public static final String getCircleMemberList(String circleID) {
		// No user segment; the circle id alone selects the list.
		return BaseUrl + "/circleMember/" + circleID;
	}

	public static final String getDeleteCircleMember() {
		// No circle id in the path; only the signed-in user is named.
		return BaseUrl + "/circleMember/" + BaseApp.userId;
	}

	public static final String getDissolveCircleUrl(String circleID) {
		// User id first, then circle id. For example, user 7 and circle "4" give
		// "/friendcircle/7/4".
		return BaseUrl + "/friendcircle/" + BaseApp.userId + "/" + circleID;
	}

	public static final String getOutCircleUrl(String circleID) {
		// The literal out segment comes before both ids.
		return BaseUrl + "/circleMember/out/" + BaseApp.userId + "/" + circleID;
	}

	public static final String getPublishCircleNoticeUrl(String circleID) {
		// Circle id then the literal notice segment; no user id.
		return BaseUrl + "/friendcircle/" + circleID + "/notice";
	}

	public static final String getMemberJoinCircleUrl(String circleID) {
		// Same shape as getOutCircleUrl without the out segment: /circleMember/<user>/<circle>.
		return BaseUrl + "/circleMember/" + BaseApp.userId + "/" + circleID;
	}

	public static final String getUserMsgUrl() {
		// The segment is spelled mesage as the server path expects, and getDeleteMsgUrl and
		// getClearMsgUrl return this same string.
		return BaseUrl + "/customer/mesage/" + BaseApp.userId;
	}

	public static final String getDeleteMsgUrl() {
		// Identical output to getUserMsgUrl.
		return BaseUrl + "/customer/mesage/" + BaseApp.userId;
	}

	public static final String getClearMsgUrl() {
		// Identical output to getUserMsgUrl and getDeleteMsgUrl.
		return BaseUrl + "/customer/mesage/" + BaseApp.userId;
	}

	public static final String getDynamicDatasUrl(String dynamicId) {
		// The dynamic id alone, with no user segment.
		return BaseUrl + "/dynamics/" + dynamicId;
	}

	public static final String getCircleAuditUrl() {
		// The literal joinItem segment precedes the user id.
		return BaseUrl + "/circleMember/joinItem/" + BaseApp.userId;
	}


	public static final String getCircleMemberAuditUrl() {
		// The literal batch segment precedes the user id.
		return BaseUrl + "/circleMember/batch/" + BaseApp.userId;
	}


	public static final String getCircleIshasMessage() {
		// The user id follows the two literal segments new and message.
		return BaseUrl + "/customer/new/message/" + BaseApp.userId;
	}

	public static final String getStepRankUrl(String circleId) {
		// Rank URLs come in three families. Plain rank uses /rank/<metric>/, the week and month
		// variants put the period in the segment name (stepWeek, stepMonth), and praise uses
		// /rank/Praise/<metric>/. All of them end with user id then circle id, so user 7 and
		// circle "4" give "/circleMember/rank/step/7/4".
		return BaseUrl + "/circleMember/rank/step/" + BaseApp.userId + "/" + circleId;
	}

	public static final String getCalorieRankUrl(String circleId) {
		// Same shape as getStepRankUrl, with calorie as the metric.
		return BaseUrl + "/circleMember/rank/calorie/" + BaseApp.userId + "/" + circleId;
	}

	public static final String getHeartRateRankUrl(String circleId) {
		// The metric segment is heartRate in camel case.
		return BaseUrl + "/circleMember/rank/heartRate/" + BaseApp.userId + "/" + circleId;
	}


	public static final String getStepWeekRankUrl(String circleId) {
		// Week variant: the metric and period are joined into one segment, with no rank segment.
		return BaseUrl + "/circleMember/stepWeek/" + BaseApp.userId + "/" + circleId;
	}

	public static final String getCalorieWeekRankUrl(String circleId) {
		// Same week shape, with calorie as the metric.
		return BaseUrl + "/circleMember/calorieWeek/" + BaseApp.userId + "/" + circleId;
	}

	public static final String getHeartRateWeekRankUrl(String circleId) {
		// The segment is heartWeek, not heartRateWeek as in the rank family.
		return BaseUrl + "/circleMember/heartWeek/" + BaseApp.userId + "/" + circleId;
	}

	public static final String getStepMonthRankUrl(String circleId) {
		// Month variant of the step ranking.
		return BaseUrl + "/circleMember/stepMonth/" + BaseApp.userId + "/" + circleId;
	}

	public static final String getCalorieMonthRankUrl(String circleId) {
		// Month variant for calories.
		return BaseUrl + "/circleMember/calorieMonth/" + BaseApp.userId + "/" + circleId;
	}

	public static final String getHeartRateMonthRankUrl(String circleId) {
		// Month variant that again uses the shortened heart prefix.
		return BaseUrl + "/circleMember/heartMonth/" + BaseApp.userId + "/" + circleId;
	}

	public static final String getCaloriePraiseUrl(String circleId) {
		// Praise has a capital P in the path.
		return BaseUrl + "/circleMember/rank/Praise/calorie/" + BaseApp.userId + "/" + circleId;
	}

	public static final String getHeartRatePraiseUrl(String circleId) {
		// Same praise prefix, with heartRate as the metric.
		return BaseUrl + "/circleMember/rank/Praise/heartRate/" + BaseApp.userId + "/" + circleId;
	}

	public static final String getStepPraiseUrl(String circleId) {
		// Same praise prefix, with step as the metric.
		return BaseUrl + "/circleMember/rank/Praise/step/" + BaseApp.userId + "/" + circleId;
	}

	public static final String getDynamics() {
		// The literal exquisite segment precedes the user id.
		return BaseUrl + "/dynamics/exquisite/" + BaseApp.userId;
	}

	public static final String getPersonalDynamicUrl() {
		// No user id, and the same string as getPublishPersonDynamicUrl.
		return BaseUrl + "/dynamics/personalDynamics";
	}

	public static final String getCircleDynamicsUrl(String circleId) {
		// The circle id follows circleDynamics; no user id.
		return BaseUrl + "/dynamics/circleDynamics/" + circleId;
	}

	public static final String getDynamicsCommentsUrl(String dynamicId) {
		// User id, then dynamic id, then the literal comments segment.
		return BaseUrl + "/dynamics/" + BaseApp.userId + "/" + dynamicId + "/comments";
	}

	public static final String getReplyDynamicsCommentsUrl(String dynamicId) {
		// Same as getDynamicsCommentsUrl but without the user segment.
		return BaseUrl + "/dynamics/" + dynamicId + "/comments";
	}

	public static final String getDoDynamicsPraiseUrl(String dynamicId) {
		// The dynamic id comes before the user id, the reverse of getDeleteDynamicUrl.
		return BaseUrl + "/dynamics/praise/" + dynamicId + "/" + BaseApp.userId;
	}

	public static final String getAddAttentionUrl() {
		// The literal concern segment precedes the user id.
		return BaseUrl + "/dynamics/concern/" + BaseApp.userId;
	}

	public static final String getInfoDynamicUrl() {
		// Only the user id after /dynamics.
		return BaseUrl + "/dynamics/" + BaseApp.userId;
	}


	public static final String getDeleteDynamicUrl(String dynamicId) {
		// User id then dynamic id. For example, user 7 and dynamic "9" give "/dynamics/7/9".
		return BaseUrl + "/dynamics/" + BaseApp.userId + "/" + dynamicId;
	}


	public static final String GET_AD_SECTIONIMAGES(String adLocation) {
		// The ad location sits between adSections and the fixed adSectionImages segment.
		return BaseUrl + "/staticFiles/adSections/" + adLocation + "/adSectionImages";
	}

	public static final String getQueryCircle() {
		// Bare collection path with no ids.
		return BaseUrl + "/friendcircle";
	}


	public static final String getCirclePkHistoryUrl(String circleId) {
		// User id then circle id under /activity.
		return BaseUrl + "/activity/" + BaseApp.userId + "/" + circleId;
	}

	public static final String getPkDetails(String mPkId) {
		// The id alone follows /activity, so it shares a prefix with getCirclePkHistoryUrl and
		// differs only in segment count.
		return BaseUrl + "/activity/" + mPkId;
	}

	public static final String getCreatePkUrl(String circleId) {
		// Built under /friendcircle/<circle>/pks rather than under /activity.
		return BaseUrl + "/friendcircle/" + circleId + "/pks";
	}

	public static final String getJoinPkUrl(String circleId) {
		// The join, begin and finish URLs share the /activity/<step>/<user>/<circle> layout.
		return BaseUrl + "/activity/join/" + BaseApp.userId + "/" + circleId;
	}

	public static final String getStartPkRunUrl(String circleId) {
		// Begin step of the same layout as getJoinPkUrl.
		return BaseUrl + "/activity/begin/" + BaseApp.userId + "/" + circleId;
	}

	public static final String getFinishPkRunUrl(String circleId) {
		// Finish step of the same layout.
		return BaseUrl + "/activity/finish/" + BaseApp.userId + "/" + circleId;
	}

	public static final String getPkNumberUrl(String pkId) {
		// Member list keyed only by the given id.
		return BaseUrl + "/activity/member/" + pkId;
	}

	public static final String getMineTopicsUrl() {
		// The user id takes the position that popular, hot and time take in the topic constants.
		return BaseUrl + "/topic/get/" + BaseApp.userId;
	}

	public static final String getTopicDynamicUrl(String topicId) {
		// The topic id follows the camel-case getDynamic segment.
		return BaseUrl + "/topic/getDynamic/" + topicId;
	}

	public static final String getCreateNewTopicUrl() {
		// Fixed path with no ids.
		return BaseUrl + "/topic/create";
	}

	public static final String getJoinTopicUrl(String topicId) {
		// The topic id alone, with no user segment.
		return BaseUrl + "/topic/join/" + topicId;
	}

	public static final String getDeleteTopicUrl(String topicId) {
		// The path uses del rather than delete.
		return BaseUrl + "/topic/del/" + topicId;
	}

	public static final String getArticlesSpecCategoryUrl() {
		// Fixed path, identical for every user.
		return BaseUrl + "/articles/specialColumnCategories";
	}

	public static final String getMyConcern() {
		// The literal concerner segment precedes the user id.
		return BaseUrl + "/mine/concerner/" + BaseApp.userId;
	}

	public static final String gerMyConcernSpecific() {
		// The user id sits between dynamics and concern, unlike getAddAttentionUrl.
		return BaseUrl + "/dynamics/" + BaseApp.userId + "/concern";
	}

	public static final String getSuggest() {
		// The user id follows suggest.
		return BaseUrl + "/mine/suggest/" + BaseApp.userId;
	}


	public static final String getArticlesEvaluatListUrl() {
		// Fixed path with no ids.
		return BaseUrl + "/articles/reviewArticles";
	}

	public static String getCollectArtUrl(String articleId) {
		// The article id sits between articles and collect.
		return BaseUrl + "/articles/" + articleId + "/collect";
	}

	public static final String getCustomerCollection() {
		// The user id follows customerCollection.
		return BaseUrl + "/articles/customerCollection/" + BaseApp.userId;
	}

	public static String getCommentArtUrl(String articleId) {
		// Same shape as getCollectArtUrl, ending in comments.
		return BaseUrl + "/articles/" + articleId + "/comments";
	}

	public static String getArtCategoryUrl(String categoryId) {
		// The category id follows categories.
		return BaseUrl + "/articles/categories/" + categoryId;
	}

	public static final String getUserInfo(String userId) {
		// Two ids in order: the argument (the profile viewed) then BaseApp.userId (the viewer).
		// For example, argument "5" with user 7 gives "/mine/5/7".
		return BaseUrl + "/mine/" + userId + "/" + BaseApp.userId;
	}


	public static final String getPublishPersonDynamicUrl() {
		// Same string as getPersonalDynamicUrl.
		return BaseUrl + "/dynamics/personalDynamics";
	}


	public static String getUserDynamicUrl(String peopleId) {
		// The given person id is wrapped between peoples and personalDynamics.
		return BaseUrl + "/dynamics/peoples/" + peopleId + "/personalDynamics";
	}

	public static final String getUpdateUserInfo() {
		// The literal info segment precedes the user id.
		return BaseUrl + "/customer/info/" + BaseApp.userId;
	}

	//    /interaction/<customerId>/join/id    接口说明：参与活动
	//    /interaction/<customerId>/cancel/id    接口说明：取消参与活动
	//    /interaction/<customerId>/list    接口说明：获取用户已经参与的活动
	//    /interaction/id    接口说明：获取活动详情

	/*
	 * 获取活动详情
	 */
	public static String getOfflineActivity(String activityId) {
		// Only the activity id is appended; no user segment.
		return BaseUrl + "/interaction/" + activityId;
	}


	/**
	 * 取消参与活动
	 */
	public static String cancelOfflineActivities(String activityId) {
		// The signed-in user id comes first, then the cancel segment and the activity id.
		return BaseUrl + "/interaction/" + BaseApp.userId + "/cancel/" + activityId;
	}

	/**
	 * 参与活动
	 */
	public static String takeOfflineActivities(int activityId, int userId) {
		// Takes the user id as an int argument instead of reading BaseApp.userId. The argument
		// order is the reverse of the path order: activityId 5 and userId 9 give
		// "/interaction/9/join/5".
		return BaseUrl + "/interaction/" + userId + "/join/" + activityId;
	}


	/**
	 * 获取用户已经参与的活动
	 */
	public static String getOfflineActivities() {
		// Lists by the signed-in user id.
		return BaseUrl + "/interaction/" + BaseApp.userId + "/list";
	}


	public static String getIntergralListUrl() {
		// The user id follows the literal score segment.
		return BaseUrl + "/customer/score/" + BaseApp.userId;
	}

/**
 * ·健康设备相关··································
 * */

	/**
	 * 获取家庭所有设备上传数据展示页面
	 */
	public static String getDevicesInfoLists() {
		// This and the following device URLs use the plural customers, not customer as in the
		// account and profile paths.
		return BaseUrl + "/customers/" + BaseApp.userId + "/devices";
	}

	/**
	 * 获取用户设备品牌历史数据存在的时间戳
	 */
	public static String getDevicesHasDataTimeList(String macAddress) {
		// The MAC address is inserted raw, so any colons it contains appear unchanged in the path.
		return BaseUrl + "/customers/" + BaseApp.userId + "/devices/" + macAddress + "/hasRecordTime";
	}

	/**
	 * 获取健康设备按年数据
	 */
	public static String getDevicesHistoryInfoByYear() {
		// The year, month and day variants differ only in the final segment name.
		return BaseUrl + "/customers/" + BaseApp.userId + "/deviceYearData";
	}

	/**
	 * 获取健康设备按月数据
	 */
	public static String getDevicesHistoryInfoByMonth() {
		// Month variant of the device history path.
		return BaseUrl + "/customers/" + BaseApp.userId + "/deviceMonthData";
	}

	/**
	 * 获取健康设备按日历史数据查询
	 */
	public static String getDevicesHistoryInfoByDay() {
		// Day variant of the device history path.
		return BaseUrl + "/customers/" + BaseApp.userId + "/deviceDayData";
	}

	/**
	 * 上传健康设备数据
	 */
	public static String sendDeviceData() {
		// The singular device segment precedes deviceData.
		return BaseUrl + "/customers/" + BaseApp.userId + "/device/deviceData";
	}

	/**
	 * 每日签到登录操作
	 */
	public static String getTheDailyLoginSignIn() {
		// The user id follows the literal sign segment.
		return BaseUrl + "/customer/sign/" + BaseApp.userId;
	}

	/**
	 * 用户绑定运动APP积分共享接口
	 */
	public static String userShareIntegral() {
		// Only the user id after /mine, the same prefix getUserInfo uses with two ids.
		return BaseUrl + "/mine/" + BaseApp.userId;
	}

	/**
	 * 获取专项活动列表
	 */
	public static String getSpecialActivities() {
		// Base of the special-activity paths; the methods below extend
		// /customers/<user>/specialActivities.
		return BaseUrl + "/customers/" + BaseApp.userId + "/specialActivities";
	}

	/**
	 * 用户参与专项活动
	 */
	public static String joinSpecialActivities(int activityId) {
		// The int activity id follows joinSpecialActivities; for example, user 7 and 3 give
		// ".../customers/7/joinSpecialActivities/3".
		return BaseUrl + "/customers/" + BaseApp.userId + "/joinSpecialActivities/" + activityId;
	}


	/**
	 * 获取用户专项详情
	 */
	public static String getSpecialActivityDetails(int activityId) {
		// Same shape as joinSpecialActivities, with a different segment name.
		return BaseUrl + "/customers/" + BaseApp.userId + "/specialActivityDetails/" + activityId;
	}

	/**
	 * 查看专项活动进行中用户
	 */
	public static String getSpecialActivitiesOnGoingUsers(String activityId) {
		// The activity id and onGoingUsers are added under specialActivities.
		return BaseUrl + "/customers/" + BaseApp.userId + "/specialActivities/" + activityId + "/onGoingUsers";
	}

	/**
	 * 查看专项活动成功用户
	 */
	public static String getSpecialActivitiesSuccessUsers(String activityId) {
		// Same shape as getSpecialActivitiesOnGoingUsers, ending in successUsers.
		return BaseUrl + "/customers/" + BaseApp.userId + "/specialActivities/" + activityId + "/successUsers";
	}


	/**
	 * 查看专项活动我的记录
	 */
	public static String getSpecialActivitiesMyRecord(int activityId) {
		// Takes an int id, where the two methods above take a String.
		return BaseUrl + "/customers/" + BaseApp.userId + "/specialActivities/" + activityId + "/myRecord";
	}

	/**
	 * 获取专项活动免责声明
	 */
	public static String getDisclaimer(String activityId) {
		// Produces the same path format as getSportDisclaimer; only the parameter type differs.
		return BaseUrl + "/customers/" + BaseApp.userId + "/specialActivities/" + activityId + "/disclaimer";
	}

	/**
	 * 每日积分得分
	 */
	public static String getEverydayPointSum(String activityId) {
		// The activity id, then everydayPointSum.
		return BaseUrl + "/customers/" + BaseApp.userId + "/specialActivities/" + activityId + "/everydayPointSum";
	}

	/**
	 * 获取当天专项活动数据
	 */
	public static String getTodayActivityRecords(String activityId) {
		// The activity id, then todayActivityRecords.
		return BaseUrl + "/customers/" + BaseApp.userId + "/specialActivities/" + activityId + "/todayActivityRecords";
	}

	/**
	 * 获取历史专项活动数据
	 */
	public static String getHistoryRecord(String activityId) {
		// The activity id, then historyRecord.
		return BaseUrl + "/customers/" + BaseApp.userId + "/specialActivities/" + activityId + "/historyRecord";
	}

	/**
	 * 获取运动达人申明与约定
	 */
	public static String getSportDisclaimer(int activityId) {
		// An int activity id becomes the same digits a String would give, so for the same id this
		// equals getDisclaimer's result.
		return BaseUrl + "/customers/" + BaseApp.userId + "/specialActivities/" + activityId + "/disclaimer";
	}

	/**
	 * 获取专项活动弹窗
	 */
	public static String getActivityPopWindow() {
		// The fixed segment activityPopWindow takes the place an activity id has in the
		// neighbouring methods.
		return BaseUrl + "/customers/" + BaseApp.userId + "/specialActivities/activityPopWindow";
	}

	/**
	 * 获取用户积分余额
	 */
	public static String getAmount() {
		// The literal amount segment precedes the user id.
		return BaseUrl + "/account/amount/" + BaseApp.userId;
	}

	/**
	 * 获取用户手机号
	 */
	public static String getUserMobile() {
		// The literal mobile segment precedes the user id.
		return BaseUrl + "/account/mobile/" + BaseApp.userId;
	}

	/**
	 * 获取用户提现或充值验证码
	 */
	public static String getVerify(String mobile, String verify) {
		// Four parts in order: user id, mobile, the literal verify segment, then the code. For
		// example, user 7, mobile "555" and code "1234" give "/account/7/555/verify/1234".
		return BaseUrl + "/account/" + BaseApp.userId + "/" + mobile + "/verify/" + verify;
	}

	/**
	 * 获取用户提现信息是否已经绑定支付宝
	 */
	public static String getAlipayInfo() {
		// The user id follows alipayInfo.
		return BaseUrl + "/account/alipayInfo/" + BaseApp.userId;
	}



	/**
	 * 获取支付宝应用信息
	 */
	public static String getApAppInfo() {
		// The user id follows alipayAppInfo.
		return BaseUrl + "/account/alipayAppInfo/" + BaseApp.userId;
	}



	/**
	 * 通过支付宝授权码获取用户信息
	 */
	public static String getAuthorizeAccessUserInformation(String authCode) {
		// The authorization code goes into the path as given, and the result ends with a slash.
		return BaseUrl + "/account/" + BaseApp.userId + "/auth/" + authCode + "/";
	}


	/**
	 * 解绑支付宝
	 */
	public static String unbindAlipay() {
		// The result ends with a slash after unbindAlipay.
		return BaseUrl + "/account/" + BaseApp.userId + "/unbindAlipay/";
	}

	/**
	 * 提现
	 */
	public static String postWithdrawal() {
		// Carries no user segment, and Withdrawal is capitalised in the path.
		return BaseUrl + "/account/Withdrawal";
	}

	/**
	 * 获取充值/提现记录
	 */
	public static String getFundsDetails(int type) {
		// The int type follows the user id. For example, user 7 and type 1 give
		// "/account/exchange/7/1".
		return BaseUrl + "/account/exchange/" + BaseApp.userId + "/" + type;
	}

	/**
	 * 获取充值/提现记录详情
	 */
	public static String getExchangeDetail(String tradeNo, int type) {
		// User id, then the literal exchangeDetail, then the trade number and type.
		return BaseUrl + "/account/" + BaseApp.userId + "/exchangeDetail/" + tradeNo + "/" + type;
	}

	/**
	 * 用户验证码验证接口
	 */
	public static String getAccountVerify(String mobileNum) {
		// Keyed by mobile number, with the literal accountVerify appended.
		return BaseUrl + "/verify/" + mobileNum + "/accountVerify";
	}

	public static final String getUploadAcatarUrl() {
		// The user id follows headshot.
		return BaseUrl + "/customer/headshot/" + BaseApp.userId;
	}



	/*
	 * 微信 app id
	 */
	public interface WXStringTag {

		/**
		 * Interface fields are implicitly public, static and final, so this and every constant in
		 * the nested interfaces below is a compile-time constant.
		 */
		public static final String WX_APP_ID = "YOUR_WX_APP_ID";

	}

	public interface WeiBoStringTag {
		public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
		/**
		 * A fixed redirect address kept with the other keys of this group.
		 */
		public final static String REDIRECT_URL = "http://www.sina.com";

		/**
		 * The three literals are joined at compile time into one comma-separated list with no
		 * spaces.
		 */
		public final static String SCOPE = "email,direct_messages_read,direct_messages_write,"
				+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
				+ "follow_app_official_microblog," + "invitation_write";
	}

	/**
	 * Key names grouped under one interface. Most values are lower-case forms of their constant
	 * names, and BASEDATARESULTSTR equals its own name.
	 */
	public interface SpStringTag {

		public static final String IS_SHOULD_SHOW_HIGH_POWER_TIPS = "is_should_show_high_power_tips";

		public static final String PHONE_TIME = "phone_time";

		public static final String BASEDATARESULTSTR = "BASEDATARESULTSTR";

		public static final String CIRCLE_ID = "circle_id";

		public static final String MY_RUN_PLAN_ITEM_ID = "my_run_plan_item_id";

		public static final String STEP_NUMBER_RECORD = "step_number_record";

		public static final String STEP_NUMBER = "step_number";

		//用户信息
		public static final String USER_INFO = "user_info";
		//用户设置
		public static final String USER_SETTING = "user_setting";
		//用户最大心率
		public static final String USER_MAX_HEARTRATE = "user_max_heartrate";

		/**
		 * 运动的配置
		 * ***************************************************************
		 */
		//走路跑步,走路跑步的目标
		public static final String IN_RUNNING_STATE = "in_running_state";
		/**
		 * Paired with IN_RUNNING_STATE above as the running-state keys.
		 */
		public static final String IN_RUN_TARGET = "in_run_target";
		//目标计算或维持当前状态计算
		public static final String THE_MOMENT_INRUN_STATES = "inrun_the_moment_step_states";
		//秒表时间
		public static final String INRUN_TIMER = "inrun_timer";
		//运动类型
		public static final String INRUN_RUN_TYPE = "inrun_run_type";
		//总共多少步
		public static final String INRUN_TOTAL_STEP = "inrun_total_step";
		/**
		 * The _double suffix in these keys' names and values marks them apart from
		 * INRUN_TOTAL_STEP.
		 */
		public static final String INRUN_DISTANCE_DOUBLE = "inrun_distance_double";
		public static final String INRUN_VELOCITY_DOUBLE = "inrun_velocity_double";
		public static final String INRUN_AVERAGE_VELOCITY_DOUBLE = "inrun_average_velocity_double";

		public static final String INRUN_CALORIES_DOUBLE = "inrun_calories_double";
		public static final String INRUN_INSTANT_VELOCITY_DOUBLE = "inrun_instant_velocity_double";

		public static final String INRUN_STR_TIME = "inrun_str_time";
		//定位的类型
		public static final String INRUN_KIT_TYPE = "inrun_kit_type";
		//心率数据集合
		public static final String INRUN_HEART_RATES_VALUES_LINKED_HASH_SET = "inrun_heart_rates_values_linked_hash_set";
		/**
		 * Companion to INRUN_HEART_RATES_VALUES_LINKED_HASH_SET; the two keys differ only in
		 * values versus timeline.
		 */
		public static final String INRUN_HEART_RATES_TIMELINE_LINKED_HASH_SET = "inrun_heart_rates_timeline_linked_hash_set";
		//心率
		public static final String INRUN_HEART_RATE = "inrun_heart_rate";
		//每公里的数据
		public static final String INRUN_RUN_DATAS_KM_LINKED_HASH_SET = "inrun_run_datas_km_linked_hash_set";
		/**
		 * Companion timeline key for INRUN_RUN_DATAS_KM_LINKED_HASH_SET.
		 */
		public static final String INRUN_RUN_DATAS_TIMELINE_LINKED_HASH_SET = "inrun_run_datas_timeline_linked_hash_set";

		public static final String RUN_IS_PAUSE = "run_is_pause";

		public static final String OUTDOOR_RUNNING_ARGS = "outdoor_running_args";
		public static final String RUNNING_SERVICE_TIPS = "running_service_tips";
		public static final String SERVICE_RUN_TIME= "service_run_time";
		public static final String SHOULD_OPEN_OUTDOOR_RUN_SERVICE = "should_open_outdoor_run_service";
		//设置计步的开关
		public static final String SHOULD_OPEN_INDOOR_RUN_SERVICE = "should_open_indoor_run_service";
		/**
		 * Sits beside the indoor and outdoor service switches under the step-counting heading.
		 */
		public static final String SHOULD_OPEN_COUNT_STEP = "should_open_count_step";

		/**
		 * 声音的设置
		 * ***************************************************************
		 */
		public static final String SET_SOUND_STATE = "set_sound_state";
		/**
		 * Sound settings share the SET_SOUND_ prefix in both constant name and value.
		 */
		public static final String SET_SOUND_SEX = "set_sound_sex";
		public static final String SET_SOUND_KM = "set_sound_km";

		/**
		 * 天气的信息
		 */
		public static final String SimpleDate = "SimpleDate";
		/**
		 * The constant names are mixed case and equal their values.
		 */
		public static final String SimpleDateBySuccess = "SimpleDateBySuccess";

	}


	/**
	 * A second group of key strings, separate from SpStringTag. CIRCLE_ID here holds the same
	 * value as SpStringTag.CIRCLE_ID, so both constants name the same key.
	 */
	public interface StringTag {
		public static final String INDEX_POSTION = "INDEX_POSTION";

		public static final String ACTIVITY_DATA = "activity_data";

		public static final String AlARM_COLCK_CALLBACK = "alarm_colck_callback";

		public static final String ALARM_CHANGE = "alarm_change";

		public static final String SEND_DATA = "send_data";

		public static final String SENT_DATA_BY_USER_AGREEMENT = "sent_data_by_user_agreement";

		public static final String SINGLE_ALARM_CLOCK_POSITION = "SINGLE_ALARM_CLOCK_POSITION";

		public static final String SENDCLOCKFATHERBEAN = "SENDCLOCKFATHERBEAN";

		public static final String SENDCLOCKFATHERBEAN_BACK = "SENDCLOCKFATHERBEAN_BACK";

		public static final String SENDCLOCKBEAN = "SENDCLOCKBEAN";

		public static final String SENDCLOCKBEAN_BACK = "SENDCLOCKBEAN_BACK";

		public static final String SENT_DATA_BY_DISCLAIMER = "sent_data_by_disclaimer";

		public static final String INDEX_POSTION_BACK = "INDEX_POSTION_BACK";

		public static final String ALARM_CLOCK_REPEAT_STR_DATA = "ALARM_CLOCK_REPEAT_STR_DATA";

		public static final String CLOCK_HISTORY_LIST = "CLOCK_HISTORY_LIST";

		public static final String REPEAT_DATA = "repeat_data";

		public static final String REPEAT_RESULT = "repeat_result";

		public static final String INTENT_INDOOR_RUN = "intent_indoor_run";

		public static final String INTENT_OUTDOOR_RUN = "intent_outdoor_run";

		public static final String INTENT_RUN_TYPE = "intent_run_type";

		public static final String RUN_RESULT_URI = "run_result_uri";

		public static final String TOPIC_ID = "topic_id";

		public static final String TOPIC_NAME = "topic_name";

		public static final String CREATE_TOPIC_TAG = "create_topic_tag";

		public static final String CREATE_PK = "create_pk";

		public static final String CIRCLE_PK_HISTORY = "circle_pk_history";

		public static final String CIRCLE_DYNAMICS_BEAN = "circle_dynamics_bean";

		public static final String DYNAMIC_ID = "dynamic_id";

		public static final String DYNAMIC_MASTER_ID = "dynamic_master_id";

		public static final String SLEEPTIME = "sleep_time";

		public static final String AUTO_UPDATE = "auto_update";

		public static final String CIRCLE_INFO_BEAN = "circle_info_bean";

		public static final String H5_URL = "h5_url";

		public static final String RUN_RESULT_URI_FOR_SHARE = "run_result_uri_for_share";

		public static final String TOPIC_ITEM_BEAN = "TOPIC_ITEM_BEAN";

		public static final String INDOOR_RUN_DATAS = "indoor_run_datas";

		public static final String IS_CIRCLE_MEMBER = "is_circle_member";

		public static final String NEXT_TYPE_SPORT = "nextTypeSport";

		public static final String MEMBERS_INDEX = "members_index";

		public static final String INDEX_POSITION = "index_position";

		public static final String EVALUAT_ITEM_BEAN = "evaluat_item_bean";

		public static final String UPDATE_TIME = "update_time";

		public static final String USER_LOGO_URL = "user_logo_url";

		public static final String CREATE_CIRCLE = "create_circle";

		public static final String CIRCLE_NOTICE = "circle_notice";

		public static final String IS_LAUNCHER_BY_NOTIFY = "is_launcher_by_notify";

		public static final String GET_LOCATION = "get_location";

		public static final String RUN_TARGET = "run_target";

		public static final String MEDAL = "medal";

		public static final String STEP = "step";

		public static final String CAL = "cal";

		public static final String KM = "km";

		public static final String CIRCLE_NAME = "circle_name";

		public static final String CIRCLE_SLOGAN = "circle_slogan";

		public static final String CIRCLE_LOGO_ADDR = "circle_logo_addr";

		public static final String HEART_RATE = "heart_rate";

		/**
		 * Same string as SpStringTag.CIRCLE_ID.
		 */
		public static final String CIRCLE_ID = "circle_id";

		public static final String CIRCLE_MASTER_ID = "circle_master_id";

		public static final String CIRCLE_UPDATE_RESULT = "circle_update_result";

		public static final String IS_JOIN = "is_join";

		public static final String HEART_RATE_ENTITY = "heart_rate_entity";

		public static final String MINE_CIRCLE_LIST = "mine_circle_list";

		/**
		 * Holds a numeric string rather than a key name. Passed to getRunFreeStartUrl it would
		 * give ".../free/run/action/2".
		 */
		public static final String RUN_TYPE_IN = "2";

		/**
		 * Numeric-string counterpart of RUN_TYPE_IN; passed to the same method it would give
		 * ".../free/run/action/1".
		 */
		public static final String RUN_TYPE_OUT = "1";

		public static final String H5_ENTIVITY = "h5_entivity";

		public static final String MINE_USER_INFO_ENTITY = "mine_user_info_entity";

		public static final String TIP_URL = "tip_url";

		public static final String PEOPLE_ID = "people_id";

		public static final String UN_VIEW_NUMBER = "un_view_number";

		public static final String WELCOMEPAGEIN = "welcomepagein";//欢迎页

		public static final String GUIDE_STATE = "GuideState";//导航页

		public static final String BACK_MINE_USER_INFO = "back_Mine_User_Info";

		public static final String FROM_FRAGMENTMINE = "FROM_FRAGMENTMINE";

		public static final String ATYLIST_BACK_BOOLEAN = "back_boolean";

		public static final String STEPJUDATA = "stepJuData";//记录第一次跑步状态

		public static final String TARGETPER = "target_Per";

		public static final String TARGETSTEPNUMBER = "targetStepNumber";

		public static final String SURPLUSDELAYTIMES = "SURPLUSDELAYTIMES";

		public static final String ATTENTIONLABEL = "ATTENTIONLABEL";//key 用于首页车轮图状态

		public static final String INDEXCURRENTITEM = "INDEXCURRENTITEM";//key 用于首页车轮图滑动

		public static final String ALIPAYNAME = "ALIPAYNAME";   //key 提现界面 支付宝名称

		public static final String TRADENO = "TRADENO";

		public static final String TRADENO_TYPE = "TRADENO_TYPE";

		public static final String ALARM_ACTION_TYPE = "ALARM_ACTION_TYPE";

		public static final String TOPIC_DYNAMIC_ITEM = "topic_dynamic_item";

		public static final String NO_JOIN_RUN_PLAN = "no_join_run_plan";
		/**
		 * The value join_plan does not repeat the full constant name, unlike its neighbour
		 * NO_JOIN_RUN_PLAN.
		 */
		public static final String JOIN_RUN_PLAN = "join_plan";
		/**
		 * The value is camel case, activityId.
		 */
		public static final String ACTIVITY_ID = "activityId";

		public static final String DELETE_TOPIC_DYNAMIC = "delete_topic_dynamic";

		public static final String GET_BITMAP_TAG = "get_bitmap_tag";

		public static final String BITMAP_TAG = "bitmap_tag";

		public static final String PUBLISH_TRENDS = "publish_trends";

		public static final String ARTICLE_ID = "article_id";

		public static final String STRING_ART_URL = "string_art_url";

		public static final String LIST_MEMBER_INDEX = "list_menber_index";

		public static final String SEARCH_CIRCLE_RESULT = "search_circle_result";

		public static final String SEARCH_CIRCLE_CONTENT = "search_circle_content";

		public static final String MESSAGE_BEAN_TAG = "message_bean_tag";

		public static final String RANK_TYPE = "rank_type";

		public static final String USER_HEAD_PORTRAIT = "USER_HEAD_PORTRAIT";

		public static final String CIRCLE_PK_DETAILS = "circle_pk_details";

		public static final String CIRCLE_PK_ID = "circle_pk_id";

		public static final String CAMERA_WIDTH = "camera_width";

		public static final String CAMERA_HEIGHT = "camera_height";

		public static final String ARTICLE_IS_COLLECT = "article_is_collect";

		public static final String PK_SIGN = "PK_SIGN";

		public static final String PK_SUCCESS = "PK_SUCCESS";

		public static final String HEARTRATE = "heartRate";

		public static final String WEARINGWAY = "wearingway";

		public static final String DEVICE_STATE = "device_state";

		/**
		 * 用户签到时间标签
		 */
		public static final String SIGN_UP = "sign_up";

		public static final String RUNNING = "running";

		public static final String START_RUN_TYPE = "start_run_type";

		public static final String START_RUN_TYPE_FREE = "start_run_type_free";

		public static final String START_RUN_TYPE_PLAN = "start_run_type_plan";

		public static final String START_RUN_TYPE_PK = "start_run_type_pk";

		public static final String RUN_PLAN_ITEM_ID = "run_plan_item_id";

		public static final String SHOULD_BACK_TO_MAIN = "should_back_to_main";

		/**
		 * 睡眠分析说明页面
		 */
		public static final String SPECIAL_COLUMN = "special_column";
	}

	/**
	 * 标记 消息的类型
	 */
	public static interface IntegerTag {

		/**
		 * Plain int codes, listed here out of numeric order. Since they are compared only by
		 * value, a new code needs a number that no entry already uses.
		 */
		public static final int ALARM_CHANGE = 18;

		public static final int CIRCLE_NOTICE = 11;

		public static final int CIRCLE_NOTICE_RESULT = 12;

		public static final int PUBLISH_TRENDS = 13;

		public static final int CREATE_CIRCLE = 14;

		public static final int AlARM_COLCK_CALLBACK = 15;

		public static final int REPEAT_RESULT = 16;

		public static final int CREATE_PK = 17;

		public static final int MINE_USER_INFO = 21;

		public static final int CIRCLE_UPDATE_RESULT = 21;

		public static final int CREATE_TOPIC_TAG = 19;

		public static final int TOPIC_DYNAMIC_ITEM = 20;

		public static final int DISSOLVE_CIRCLE = 22;//解散班级

		public static final int CIRCLE_HOME = 23;

		public static final int PERSON_HOME = 24;

		public static final int TOPIC_DYNAMIC = 25;//话题详情动态

		public static final int UN_VIEW_NUMBER = 26;

		public static final int DELETE_TOPIC_DYNAMIC = 27;//删除话题动态

		public static final int GET_BITMAP_TAG = 28;

		public static final int RANKING_DAY = 29;//天

		public static final int RANKING_WEEK = 30;//周

		public static final int RANKING_MONTH = 31;//月

		public static final int GET_LOCATION = 32;

		public static final int CIRCLE_LIST = 33;

		public static final int EVALUAT_ITEM_BEAN = 34;

		public static final int DYNAMIC_ITEM = 35;

		public static final int ATY_LIST_MEMBER_CONCERN = 38;

		public static final int DELETE_DYNAMIC_ITEM = 35;


		public static final int PK_DETAILS = 36;

		public static final int CIRCLE_PK_HISTORY = 37;

		public static final int LIST_MEMBER_INDEX = 39;

		public static final int HEART_RATE_REQUEST = 40;

		public static final int SIGN_UP = 41;

		public static final int PK_SIGN = 42;

		public static final int ADD_CLOCK = 43;

		//添加闹钟返回
		public static final int ADD_CLOCK_BACK = 46;

		public static final int MODIFYCLOCK = 44;

		public static final int MODIFY_BACK = 47;

		public static final int ALARM_CLOCK_REPEAT = 45;

		public static final int SPORTS_CHALLENGE = 48;

		public static final int SPORTS_CHALLENGE_H5 = 49;

		public static final int WITHDRAWALS = 50;

		public static final int ALIPAYNAME = 51;
	}


	/**
	 * Device setting keys whose values mostly equal their constant names in upper case;
	 * BLUETOOTH_TYPE and the two BLUE_TOOTH_ keys use lower-case values.
	 */
	public interface BlueToothStringTag {
		public static final String PUSH_SMS_REMINDER = "PUSH_SMS_REMINDER";

		public static final String ANTI_LOST = "ANTI_LOST";//防丢器

		public static final String FIND_DEVICE = "FIND_DEVICE";//查找设备

		public static final String DIS_CONN_DEVICE = "DIS_CONN_DEVICE";

		public static final String ANTIDROPREMINDER = "ANTIDROPREMINDER";

		public static final String SMS_REMINDER = "SMS_REMINDER";

		public static final String CALL_REMINDER = "CALL_REMINDER";

		public static final String AUTOSLEEP = "AUTOSLEEP";

		public static final String HEARTRATETIMINGDETECTION = "HEARTRATETIMINGDETECTION";//心跳定时检测

		public static final String NOTDISTURBSTATUS = "NOTDISTURBSTATUS";//免打扰

		public static final String MULTIMEDIACONTROL = "MULTIMEDIACONTROL"; //多媒体控制

		public static final String AFTER_GETTING_BASIC_INFO = "AFTER_GETTING_BASIC_INFO";

		public static final String NAOZHONGINFO = "NAOZHONGINFO";

		public static final String SEDENTARYSTATUS = "SEDENTARYSTATUS";//久坐状态

		public static final String DEVICETARSTEP = "DEVICETARSTEP";//设置每日运动目标计步

		public static final String DEVICEWEARMODE = "DEVICEWEARMODE";//佩戴模式

		public static final String STEPDISTANCE = "STEPDISTANCE";//步长数据

		public static final String BLUETOOTH_APP_OPEN_CONN_AGAIN = "BLUETOOTH_APP_OPEN_CONN_AGAIN";

		public static final String TYPE_REAL_TIME_DATA = "type_real_time_data";

		public static final String BLUETOOTH_TYPE = "bluetooth_type";

		public static final String DISPLAYSTATUS = "DISPLAYSTATUS";

		public static final String PHOTOGRAPH = "PHOTOGRAPH";//拍照

		public static final String AIRUPGRADE = "AIRUPGRADE";//空中升级

		public static final String BLUE_TOOTH_NAME = "blue_tooth_name";

		public static final String BLUE_TOOTH_ADDRESS = "blue_tooth_address";

		public static final String TYPE_RUNNING = "TYPE_RUNNING";
	}

	/**
	 * Status strings plus three key strings. UNPUBLISH, ONGOING, END and CANCEL are the listed
	 * status values.
	 */
	public interface ActivityStatus{
		public static final String SPORT_CHALLENGE_ACTIVITYID = "SPORT_CHALLENGE_ACTIVITYID";
		public static final String SPORT_CHALLENGE_H5 = "SPORT_CHALLENGE_H5";
		public static final String DAYEXERCISEDATA = "DAYEXERCISEDATA";//活动规则和记录
		/**
		 *活动状态 定义
		 *UNPUBLISH 未发布
		 *ONGOING 进行中
		 *END 结束
		 *CANCEL 取消
		 */
		public static final String UNPUBLISH = "UNPUBLISH";
		public static final String ONGOING = "ONGOING";
		public static final String END = "END";
		/**
		 * Compare status strings exactly; this value is not the same string as
		 * SpecialActivtyChallengeStatus.CANCEL.
		 */
		public static final String CANCEL = "CANCEL ";//事件类型 已经取消
	}

	/**
	 * Challenge states and fee-type values share this one interface. Compare with equals, because
	 * each is only a String.
	 */
	public interface SpecialActivtyChallengeStatus{
		public static final String UNCHALLENGE = "UNCHALLENGE";
		public static final String FAIL = "FAIL";
		public static final String SUCCESS = "SUCCESS";
		public static final String CHALLENGING = "CHALLENGING";
		public static final String CHALLENGEH5 = "CHALLENGEH5";

		/**
		 * FREE_CHARGE, FIX_RATE and FIX_AMOUNT are grouped here alongside the challenge states.
		 */
		public static final String FREE_CHARGE = "FREE_CHARGE";

		public static final String FIX_RATE = "FIX_RATE";

		public static final String FIX_AMOUNT = "FIX_AMOUNT";

		public static final String CANCEL = "CANCEL";
		public static final String END = "END";
	}

	/**
	 * The interface name starts lower case, but Java allows it, and the single key is reached as
	 * withdrawals.WITHDRAWALS_BEAN.
	 */
	public interface withdrawals{
		public static final String WITHDRAWALS_BEAN = "WITHDRAWALS_BEAN";
	}
	/**
	 * 手机消息类型
	 */
	public static interface SendPhoneMessageType {
		/**
		 * Source names are lower-case strings, so comparisons against them must match that case
		 * exactly.
		 */
		public final static String WECHAT = "wechat";

		public final static String TWITTER = "twitter";

		public final static String FACEBOOK = "facebook";

		public final static String MESSAGE = "message";

		public final static String QQ = "qq";

		public final static String INSTAGRAM = "instagram";

		public final static String LINKEDIN = "linkedin";

		public final static String SKYPE = "skype";

		public final static String LIFEINOVATYON = "lifeinovatyon";
	}

}
