/*
 * Sets up the Adjust, AppsFlyer and Facebook SDKs and sends tracking events to them and to
 * Firebase Analytics. Each event carries the logged-in user id, role id and name when known, plus
 * the stored machine code. getADUtil must run first, with an Activity, to start the SDKs. The
 * static Firebase and Facebook helpers work without it but check their own gate first: Firebase
 * needs the isHasFirebase preference and the Facebook helpers need an initialized SDK. The invite
 * flow relies on shared static state. AppsFlyer's app-open callback fills sAfConversionMap and
 * raises isAfOneLinkOpenApp. The first conversion callback then caches the invite key and starts
 * GHActiveInviteService, and buildInviteLink returns generated links through callback code 10.
 */
package com.gh.sdk.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.alibaba.fastjson.JSON;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.CreateOneLinkHttpTask;
import com.appsflyer.share.LinkGenerator;
import com.appsflyer.share.ShareInviteHelper;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.gh.sdk.GHLib;
import com.gh.sdk.afinvite.GDAFActiveInviteSharedPreferences;
import com.gh.sdk.afinvite.GHActiveInviteService;
import com.gh.sdk.afinvite.Util;
import com.gh.sdk.afinvite.dto.CacheBean;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.GHRoleIdInfo;
import com.gh.sdk.sp.GHMacSharedPreferences;
import com.gh.sdk.sp.SharedPreferencesUtil;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

/**
 * Appsflyer / Adjust 事件 工具类
 */
public class ADUtil {
	/**
	 * Merged from the deep-link map in onAppOpenAttribution and from the conversion data in
	 * afConversionDataSuccess, so a later put replaces an earlier value under the same key. The
	 * invite flow reads invite_event_key from here.
	 */
	public static Map<String, Object> sAfConversionMap = new HashMap<>();
	/**
	 * Set lazily by getFirebaseAnalytics from the application context and reused by every Firebase
	 * method.
	 */
	public static FirebaseAnalytics mFirebaseAnalytics;
	/**
	 * Keys under which the event methods attach the user, role and machine identifiers. They
	 * overwrite any caller entry with the same name.
	 */
	public static final String USER_ID = "userid";
	public static final String ROLE_ID = "roleid";
	public static final String ROLE_NAME = "rolename";
	public static final String MAC_NAME = "machineId";
	/**
	 * Created and initialized by the first getADUtil call and kept for the life of the process.
	 */
	public static ADUtil adUtil;

	/**
	 * Only the first call uses the Activity to start the SDKs. Later calls return the same
	 * instance and ignore their argument, so the SDKs are never set up twice.
	 */
	public static ADUtil getADUtil(Activity activity) {
		if (adUtil == null) {
			adUtil = new ADUtil();
			adUtil.init(activity);
		}
		return adUtil;
	}

	/**
	 * Adjust and AppsFlyer each return early when their string resource is missing, without
	 * stopping the steps that follow. Facebook setup runs in every case.
	 */
	private void init(Activity activity) {
		// 初始化 Adjust 广告转化事件
		initAdjust(activity);
		// 初始化 Appsflyer 广告转化事件
		initAppsflyer(activity);
		// 初始化 Facebook Event
		if (!FacebookSdk.isInitialized()) {
			// sdkInitialize runs only when the SDK is not yet initialized. The debug flag and the
			// app-event logging behaviour below are set either way.
			FacebookSdk.sdkInitialize(activity.getApplicationContext());
		}
		FacebookSdk.setIsDebugEnabled(true);
		FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);

	}

	/**
	 * 初始化 appsflyer 广告转化事件
	 *
	 * @param activity
	 */
	private void initAppsflyer(final Activity activity) {
		// 配置 appsflyerKey
		int appsId = activity.getResources().getIdentifier("appsflyer_key", "string",
				activity.getPackageName());
		String appsFlyerId = "";
		// getIdentifier returns 0 when no string resource named appsflyer_key exists. In that case
		// nothing below runs: no customer id, no init, no invite link and no start call.
		if (appsId == 0) {
			System.err.println("----appsFlyerId未配置-------");
			return;
		} else if (appsId != 0) {
			appsFlyerId = activity.getResources().getString(appsId);
		}else {
			appsFlyerId="YOUR_APPSFLYER_DEV_KEY";//默认id
		}
		System.out.println("appsFlyerKey:" + appsFlyerId);
		GHMacSharedPreferences ghMacSharedPreferences=new GHMacSharedPreferences(activity);
		String newCode=ghMacSharedPreferences.getMachineCode();
		GHLog.log("newCode:"+newCode);
		// The machine code becomes the AppsFlyer customer user id only when one is stored, and it
		// is set before init and start.
		if(!TextUtils.isEmpty(newCode)){
			AppsFlyerLib.getInstance().setCustomerUserId(newCode);
		}
		// The listener is registered at init. Successful conversion data goes to
		// afConversionDataSuccess, which uses this activity as its context.
		AppsFlyerLib.getInstance().init(appsFlyerId, new AppsFlyerConversionListener() {
			@Override
			public void onConversionDataSuccess(Map<String, Object> map) {
				GHLog.log("----onConversionDataSuccess----");
				//归因结果成功
				afConversionDataSuccess(activity,map);
			}

			@Override
			public void onConversionDataFail(String s) {
				GHLog.log("----onConversionDataFail----"+s);
			}

			@Override
			public void onAppOpenAttribution(Map<String, String> map) {
				GHLog.log("----onAppOpenAttribution----");
				// Deep-link parameters are kept for afConversionDataSuccess. A non-empty map marks
				// the launch as a one-link open, and this class never clears that flag.
				sAfConversionMap.putAll(map);

				for (String attrName : map.keySet()) {
					GHLog.log("onAppOpenAttribution:attribute: " + attrName
							+ " = " + map.get(attrName));
				}
				if(map.size()!=0){
					isAfOneLinkOpenApp=true;
				}
			}

			@Override
			public void onAttributionFailure(String s) {
				GHLog.log("----onAttributionFailure----");
			}
		},activity.getApplicationContext());

		// 配置 invite_one_link
		int inviteId = -1;
		// The invite one-link template is optional. A missing resource is only logged, and any
		// exception is printed so that setup still reaches start below.
		try {
			inviteId = activity.getResources().getIdentifier("appsflyer_invite_one_link",
                    "string", activity.getPackageName());
			if (inviteId != 0) {
                String inviteOneLink = activity.getResources().getString(inviteId);
                GHLog.log("appInviteOneLink:" + inviteOneLink);
                AppsFlyerLib.getInstance().setAppInviteOneLink(inviteOneLink);
            } else {
                GHLog.log("未配置appsflyer_invite_one_link");
            }
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 开始 appsflyer 配置
		AppsFlyerLib.getInstance().start(activity.getApplicationContext());// 上下文参数
		AppsFlyerLib.getInstance().setCurrencyCode("TWD");
		AppsFlyerLib.getInstance().setDebugLog(true);

	}


	/**
	 * 初始化Adjust
	 */
	private void initAdjust(Activity activity) {
		int adId = activity.getResources().getIdentifier("adjust_key", "string",
				activity.getPackageName());
		String adjustToken = "";
		// Without an adjust_key string resource, Adjust is neither created nor given lifecycle
		// callbacks.
		if (adId == 0) {
			System.err.println("----adjustId未配置-------");
			return;
		} else if (adId != 0) {
			adjustToken = activity.getResources().getString(adId);
		}
		GHLog.log("adjustToken:" + adjustToken);
		// The production environment is used while the SDK log level is set to DEBUG.
		AdjustConfig adjustConfig = new AdjustConfig(activity, adjustToken,
				AdjustConfig.ENVIRONMENT_PRODUCTION); // running

		adjustConfig.setLogLevel(LogLevel.DEBUG);
		Adjust.onCreate(adjustConfig);
		// These callbacks are registered on the Application, so every activity's resume and pause
		// drives Adjust.onResume and Adjust.onPause. They are registered once, because init runs
		// once per process.
		activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityResumed(Activity activity) {
				Adjust.onResume();
			}

			public void onActivityPaused(Activity activity) {
				Adjust.onPause();
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}
		});
	}

	/**
	 * 同时会调用 appsflyer、firebase 和 adjust 的 track 方法
	 * @param context
	 * @param eventName
	 * @param appsEventMap
	 */
	public void allEvent(Context context, String eventName, Map<String, Object> appsEventMap) {
		// afEvent writes the identifiers into a non-null caller map, so firebaseEvents and
		// adJustEvent receive that same map already enriched. With a null map, each method builds
		// its own.
		afEvent(context, eventName, appsEventMap);
		firebaseEvents(context, eventName, appsEventMap);
		adJustEvent(context, eventName, appsEventMap);
	}

	/**
	 * 发送 appsflyer Event
	 *
	 * @param context
	 * @param eventName
	 * @param appsEventMap
	 */
	public void afEvent(Context context, String eventName, Map<String, Object> appsEventMap) {
		GHInfoUser ghInfoUser = GHLib.getInstance().getUserInfo(context);
		Map<String, Object> eventValue=appsEventMap;
		// A null map is replaced by a fresh one. A non-null map is changed in place, which the
		// caller will see afterwards.
		if(eventValue==null){
			eventValue=new HashMap<>();
		}
		if (ghInfoUser != null) {
			// 添加用户登录id，用于标识该用户的数据
			eventValue.put(USER_ID, ghInfoUser.getUserid());
			GHRoleIdInfo ghRoleIdInfo = GHLib.getInstance().getRoleInfo(context, ghInfoUser.getUserid());
			if (ghRoleIdInfo != null) {
				// 添加用户角色信息，用于标识该用户角色的数据
				eventValue.put(ROLE_ID, ghRoleIdInfo.getRoleId());
				eventValue.put(ROLE_NAME, ghRoleIdInfo.getRoleName());
			}
		}
		//添加设备id，用于标识设备的数据
		GHMacSharedPreferences ghMacSharedPreferences = new GHMacSharedPreferences(context);
		// Appending "" turns the machine code into text, so a null code is sent as the text
		// "null".
		eventValue.put(MAC_NAME, ghMacSharedPreferences.getMachineCode()+"");
		GHLog.log("eventValue:"+eventName+"   "+eventValue);
		AppsFlyerLib.getInstance().logEvent(context, eventName, eventValue);
	}

	/**
	 * 发送 Adjust Event
	 *
	 * @param context
	 * @param eventName
	 * @param appsEventMap
	 */
	public void adJustEvent(Context context, String eventName, Map<String, Object> appsEventMap) {
		GHLog.log("--adJustEvent---"+eventName);
		// 初始化event
		AdjustEvent adjustEvent = new AdjustEvent(eventName);
		GHInfoUser ghInfoUser = GHLib.getInstance().getUserInfo(context);
		Map<String, Object> eventValue=appsEventMap;
		if(eventValue==null){
			eventValue=new HashMap<>();
		}
		if (ghInfoUser != null) {
			// 添加用户登录id，用于标识该用户的数据
			eventValue.put(USER_ID, ghInfoUser.getUserid());
			GHRoleIdInfo ghRoleIdInfo = GHLib.getInstance().getRoleInfo(context, ghInfoUser.getUserid());
			if (ghRoleIdInfo != null) {
				// 添加用户角色信息，用于标识该用户角色的数据
				eventValue.put(ROLE_ID, ghRoleIdInfo.getRoleId());
				eventValue.put(ROLE_NAME, ghRoleIdInfo.getRoleName());
			}
		}
		//添加设备id，用于标识设备的数据
		GHMacSharedPreferences ghMacSharedPreferences = new GHMacSharedPreferences(context);
		eventValue.put(MAC_NAME, ghMacSharedPreferences.getMachineCode()+"");
		// 发送付费类型 Event
		if (eventName.equalsIgnoreCase("af_purchase")) {
			adjustEvent.setRevenue(Double.parseDouble(eventValue.get("af_revenue").toString()), "TWD");
		}
		// 添加 Event  Key - Value
		for (Map.Entry<String, Object> entry : eventValue.entrySet()) {
			// Every entry, the added identifiers included, is sent as a string callback parameter.
			adjustEvent.addCallbackParameter(entry.getKey(), entry.getValue().toString());
		}
		// 发送 Event
		Adjust.trackEvent(adjustEvent);
	}

	/**
	 * 发送AF卸载事件
	 *
	 * @param context
	 * @param token
	 */
	public void afUninstallEvent(Context context, String token) {
		Context applicationContext = context.getApplicationContext();
		// The token goes to AppsFlyer with the application context rather than the caller's
		// context.
		AppsFlyerLib.getInstance().updateServerUninstallToken(applicationContext, token);

	}


	/**
	 * Lazily creates the shared instance from the application context, and all Firebase methods
	 * here go through it.
	 */
	public static FirebaseAnalytics getFirebaseAnalytics(Context context) {
		if (mFirebaseAnalytics == null)
			mFirebaseAnalytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
		return mFirebaseAnalytics;
	}

	public static void  firebaseOpenApp(Context context){
		SharedPreferencesUtil sharedPreferencesUtil=new SharedPreferencesUtil(context);
		// Every Firebase method returns early unless the isHasFirebase preference is set, so
		// nothing is logged to Firebase without it.
		if(!sharedPreferencesUtil.isHasFirebase()){//没有Firebase

			return ;
		}
		GHDebug.debug(context,"----firebaseOpenApp----");
		Bundle params = new Bundle();
		GHInfoUser ghInfoUser = GHLib.getInstance().getUserInfo(context);
		//添加设备id，用于标识设备的数据
		GHMacSharedPreferences ghMacSharedPreferences = new GHMacSharedPreferences(context);
		// The machine code is always included, while user and role fields are added only when a
		// user and role are known.
		params.putString(MAC_NAME, ghMacSharedPreferences.getMachineCode()+"");
		if (ghInfoUser != null) {
			params.putString(USER_ID, ghInfoUser.getUserid());
			GHRoleIdInfo ghRoleIdInfo = GHLib.getInstance().getRoleInfo(context, ghInfoUser.getUserid());
			if (ghRoleIdInfo != null) {
				params.putString(ROLE_ID, ghRoleIdInfo.getRoleId());
				params.putString(ROLE_NAME, ghRoleIdInfo.getRoleName());
			}
		}

		// Logged under Firebase's standard APP_OPEN event name.
		getFirebaseAnalytics(context).logEvent(FirebaseAnalytics.Event.APP_OPEN, params);
	}

	public static void fireBaseLoginEvent(Context context) {
		SharedPreferencesUtil sharedPreferencesUtil=new SharedPreferencesUtil(context);
		if(!sharedPreferencesUtil.isHasFirebase()){//没有Firebase

			return ;
		}
		GHDebug.debug(context,"----fireBaseLoginEvent----");
		Bundle params = new Bundle();
		GHInfoUser ghInfoUser = GHLib.getInstance().getUserInfo(context);
		//添加设备id，用于标识设备的数据
		GHMacSharedPreferences ghMacSharedPreferences = new GHMacSharedPreferences(context);
		params.putString(MAC_NAME, ghMacSharedPreferences.getMachineCode()+"");
		if (ghInfoUser != null) {
			params.putString(USER_ID, ghInfoUser.getUserid());
			GHRoleIdInfo ghRoleIdInfo = GHLib.getInstance().getRoleInfo(context, ghInfoUser.getUserid());
			if (ghRoleIdInfo != null) {
				params.putString(ROLE_ID, ghRoleIdInfo.getRoleId());
				params.putString(ROLE_NAME, ghRoleIdInfo.getRoleName());
			}
		}

		// Logged under Firebase's standard LOGIN event name.
		getFirebaseAnalytics(context).logEvent(FirebaseAnalytics.Event.LOGIN, params);
	}

	public static void fireBasePayEvent(Context context, int rechargeMoney) {
		SharedPreferencesUtil sharedPreferencesUtil=new SharedPreferencesUtil(context);
		if(!sharedPreferencesUtil.isHasFirebase()){//没有Firebase

			return ;
		}
		GHDebug.debug(context,"----fireBasePayEvent----");
		Bundle params = new Bundle();

		params.putString(FirebaseAnalytics.Param.CURRENCY, "TWD");
		// The int amount is widened to a double and sent in TWD, together with the platform from
		// the resource info.
		params.putDouble(FirebaseAnalytics.Param.VALUE, rechargeMoney);
		params.putString("platform",
				GHLib.getInstance().getResInfo(context).getPlatform());
		GHInfoUser ghInfoUser = GHLib.getInstance().getUserInfo(context);
		//添加设备id，用于标识设备的数据
		GHMacSharedPreferences ghMacSharedPreferences = new GHMacSharedPreferences(context);
		params.putString(MAC_NAME, ghMacSharedPreferences.getMachineCode()+"");
		if (ghInfoUser != null) {
			params.putString(USER_ID, ghInfoUser.getUserid());
			GHRoleIdInfo ghRoleIdInfo = GHLib.getInstance().getRoleInfo(context, ghInfoUser.getUserid());
			if (ghRoleIdInfo != null) {
				params.putString(ROLE_ID, ghRoleIdInfo.getRoleId());
				params.putString(ROLE_NAME, ghRoleIdInfo.getRoleName());
			}
		}

		// Logged under Firebase's standard PURCHASE event name.
		getFirebaseAnalytics(context).logEvent(FirebaseAnalytics.Event.PURCHASE, params);
	}

	public static void firebaseEvents(Context context, String eventName, Map<String, Object> mapEvent) {
		SharedPreferencesUtil sharedPreferencesUtil=new SharedPreferencesUtil(context);
		if(!sharedPreferencesUtil.isHasFirebase()){//没有Firebase

			return ;
		}
		Map<String, Object> eventValue=mapEvent;
		if(eventValue==null){
			eventValue=new HashMap<>();
		}
		//添加设备id，用于标识设备的数据
		GHMacSharedPreferences ghMacSharedPreferences = new GHMacSharedPreferences(context);
		// As in afEvent, the identifiers go into the caller's map itself when it is non-null.
		eventValue.put(MAC_NAME, ghMacSharedPreferences.getMachineCode()+"");
		GHInfoUser ghInfoUser = GHLib.getInstance().getUserInfo(context);

		if (ghInfoUser != null) {
			// 添加用户登录id，用于标识该用户的数据
			eventValue.put(USER_ID, ghInfoUser.getUserid());
			GHRoleIdInfo ghRoleIdInfo = GHLib.getInstance().getRoleInfo(context, ghInfoUser.getUserid());
			if (ghRoleIdInfo != null) {
				// 添加用户角色信息，用于标识该用户角色的数据
				eventValue.put(ROLE_ID, ghRoleIdInfo.getRoleId());
				eventValue.put(ROLE_NAME, ghRoleIdInfo.getRoleName());
			}
		}
		GHDebug.debug(context,"----firebaseEvents----"+"eventName:"+eventName+"  mapEvent:"+eventValue);
		// 发送 Event
		Bundle params = new Bundle();
		for (Map.Entry<String, Object> entry : eventValue.entrySet()) {
			// Bundle values are all strings; ""+ turns a null value into "null" and numbers into
			// their decimal text.
			params.putString(entry.getKey(), ""+entry.getValue());
		}
		getFirebaseAnalytics(context).logEvent(eventName, params);

	}


	//******************************* 邀请回调相关 **********************************************

	private static boolean isCheckAFInvite = false; // 控制所有邀请回调是否可用
	/**
	 * Raised only by onAppOpenAttribution when its map is non-empty. Because it is static, it
	 * lasts until the process ends.
	 */
	private static boolean isAfOneLinkOpenApp = false; // 通过短链接生成 APP

	/**
	 * 从AF后台获取数据调用方法 -- AF归因结果, 通知你用户是否是通过自然方式或非自然方式首次启动应用程序或者重新激活
	 */
	private static void afConversionDataSuccess(Context context, Map<String, Object> conversionData) {
		// Every attribute is logged on every call, including calls after the invite handling has
		// already run once.
		for (String attrName : conversionData.keySet())
			GHLog.log("onConversionDataSuccess:attribute: " + attrName
					+ " = " + conversionData.get(attrName));
		// The flag is set only at the end. An already saved key is not saved again, and the
		// service still starts.
		if (isCheckAFInvite) return;

		GHLog.log("onConversionDataSuccess: isAfOneLinkOpenApp = {" + isAfOneLinkOpenApp + "}");

		// 打开APP时，通过H5直接访问短链接生成APP
		if (isAfOneLinkOpenApp) {
			sAfConversionMap.putAll(conversionData);
			// Read from the merged map, so the key may come from either the deep-link callback or
			// the conversion data.
			String afInviteEventKey = (String) sAfConversionMap.get("invite_event_key");

			GHLog.log("inviteEventKey: {" + afInviteEventKey + "}");

			boolean isKeySaved = false;
			// 此处判断是为了防止多次累加相同的记录
			for (String key : new GDAFActiveInviteSharedPreferences(context).getCacheMap().keySet()) {
				if (key.equals(afInviteEventKey)) {
					isKeySaved = true;
					break;
				}
			}

			GHLog.log("isKeySaved = {" + isKeySaved + "}");

			if (!isKeySaved) {
				CacheBean cacheBean = new CacheBean();
				cacheBean.mEventKey = afInviteEventKey;
				// Stores the key together with the callback data built for this context, through a
				// fresh preferences wrapper.
				cacheBean.mCallbackBean = Util.buildCallBackBean(context);

				new GDAFActiveInviteSharedPreferences(context).saveCacheBeanToMap(cacheBean);
			}
		}

		// The service starts on the first conversion callback even when the launch was not a
		// one-link open.
		GHActiveInviteService.startActionCallBack(context);

		// Setting the flag only at the end means the return above skips the invite handling on
		// every later callback.
		isCheckAFInvite = true;
	}

	/**
	 * 生成邀请连接
	 *
	 * @param inviteEventKey 活动认证码
	 */
	public static void buildInviteLink(final Context context, String inviteEventKey, String inviteEventValue, final String channel) {
		// Calls the user, server and role getters directly, so a logged-in user with server and
		// role info is a precondition. Role info is fetched twice, once for each field.
		String userId = GHLib.getInstance().getUserInfo(context).getUserid();      // 用户ID
		String serverCode = GHLib.getInstance().getServer(context).getServercode(); // 角色服
		String roleId = GHLib.getInstance().getRoleInfo(context, userId).getRoleId();           // 角色ID
		String roleName = GHLib.getInstance().getRoleInfo(context, userId).getRoleName(); // 角色名称
		String machineId = new GHMacSharedPreferences(context).getMachineCode();                  // 机器码
		LinkGenerator linkGenerator = ShareInviteHelper.generateInviteUrl(context);
		//TODO 注意这里不能够随意修改，不然 邀请回调的数据字段会获取不到 这里设置的是Key
		linkGenerator.setReferrerUID(userId);  // 设置用户ID
		linkGenerator.setChannel(channel);     // 设置渠道
		linkGenerator.addParameter("inviter_server_code", serverCode); // 角色服
		linkGenerator.addParameter("inviter_role_id", roleId);         // 角色id
		linkGenerator.addParameter("inviter_role_name", roleName);   // 角色名字
		linkGenerator.addParameter("invite_event_key", inviteEventKey); // 活动认证码
		// invite_event_value is sent only when it is non-empty. The other parameters are always
		// added, even when their value is null.
		if (!TextUtils.isEmpty(inviteEventValue))
			linkGenerator.addParameter("invite_event_value", inviteEventValue); // 活动认证值
		linkGenerator.addParameter("invite_machine_id", machineId);     // 机器码

		// Both outcomes reach the game through GHUtil.sendCallbackData with code 10. Success sends
		// a JSON object with link and msg, and an error sends only msg.
		CreateOneLinkHttpTask.ResponseListener asHttpResponse = new CreateOneLinkHttpTask.ResponseListener() {
			@Override
			public void onResponse(String onelink) {
				GHLog.log("生成AppsFlyer邀请链接成功。");
				// 判断是否带" ? "(AF短链接：https://invite.example/ABCD，
				// 主要用于邀请的时候在其他app内直接分享，不加" ? "的话有的手机会点击失效或打开别的app)

				String inviteLink = onelink;
				if (!onelink.contains("?")) {
					GHLog.log("AF生成短链接，添加af_force_deeplink=true");
					inviteLink = onelink.trim().replace("\\r", "").replace("\\n", "") +
							"?af_force_deeplink=true";
				}
				Map<String, String> resultMap = new HashMap<>();
				resultMap.put("link", inviteLink);
				resultMap.put("msg", "Build Invite Link Success");
				GHUtil.sendCallbackData(context, 10, JSON.toJSONString(resultMap));
				// The share is recorded against the channel only after a link was produced.
				ShareInviteHelper.logInvite(context, channel, null);
			}
			@Override
			public void onResponseError(String error) {
				// error将在生成邀请链接时出错
				GHLog.log("onResponseError: {" + error + "}");
				Map<String, String> resultMap = new HashMap<>();
				resultMap.put("msg", error);
				GHUtil.sendCallbackData(context, 10, JSON.toJSONString(resultMap));
			}
		};

		linkGenerator.generateLink(context, asHttpResponse);
	}

	public static void fbLoginEvent(Context context) {
		// Does nothing until the Facebook SDK is initialized, which init ensures.
		if(FacebookSdk.isInitialized()){
			AppEventsLogger logger = AppEventsLogger.newLogger(context);

			Bundle params = new Bundle();
			GHInfoUser ghInfoUser = GHLib.getInstance().getUserInfo(context);

			if (ghInfoUser != null) {
				params.putString(USER_ID, ghInfoUser.getUserid());
				GHRoleIdInfo ghRoleIdInfo = GHLib.getInstance().getRoleInfo(context, ghInfoUser.getUserid());
				if (ghRoleIdInfo != null) {
					params.putString(ROLE_ID, ghRoleIdInfo.getRoleId());
					params.putString(ROLE_NAME, ghRoleIdInfo.getRoleName());
				}
			}
			GHMacSharedPreferences ghMacSharedPreferences = new GHMacSharedPreferences(context);
			params.putString(MAC_NAME, ghMacSharedPreferences.getMachineCode()+"");
			// Sent as a custom event named "Login" with the user, role and machine fields.
			logger.logEvent("Login", params);
		}
	}

	// fb 支付事件传递
	public static void fbPurchaseEvent(Context context,int rechargeMoney) {
		if(FacebookSdk.isInitialized()){
			AppEventsLogger logger = AppEventsLogger.newLogger(context);
			Bundle params = new Bundle();

			GHInfoUser ghInfoUser = GHLib.getInstance().getUserInfo(context);

			if (ghInfoUser != null) {
				params.putString(USER_ID, ghInfoUser.getUserid());
				GHRoleIdInfo ghRoleIdInfo = GHLib.getInstance().getRoleInfo(context, ghInfoUser.getUserid());
				if (ghRoleIdInfo != null) {
					params.putString(ROLE_ID, ghRoleIdInfo.getRoleId());
					params.putString(ROLE_NAME, ghRoleIdInfo.getRoleName());
				}
			}
			GHMacSharedPreferences ghMacSharedPreferences = new GHMacSharedPreferences(context);
			params.putString(MAC_NAME, ghMacSharedPreferences.getMachineCode()+"");
			// The int amount becomes a BigDecimal in TWD; for example, 150 is logged as a purchase
			// of 150 TWD.
			logger.logPurchase(BigDecimal.valueOf(rechargeMoney), Currency.getInstance("TWD"),params);
		}

	}

	/**
	 * Unlike the Facebook methods above, this one skips the initialized check and relies on the
	 * try block to catch failures. Caller entries are copied into the Bundle first, so the
	 * identifiers put afterwards replace any caller values with the same keys. The caller's map
	 * itself is left unchanged.
	 */
	public void fbEvent(Context context, String eventName, Map<String, Object> mapEvent) {
		try {
			AppEventsLogger logger = AppEventsLogger.newLogger(context);

			Bundle params = new Bundle();
			if(mapEvent!=null){
				for (Map.Entry<String, Object> entry : mapEvent.entrySet()) {
					params.putString(entry.getKey(), ""+entry.getValue());
				}

			}

			GHInfoUser ghInfoUser = GHLib.getInstance().getUserInfo(context);

			if (ghInfoUser != null) {
				params.putString(USER_ID, ghInfoUser.getUserid());
				GHRoleIdInfo ghRoleIdInfo = GHLib.getInstance().getRoleInfo(context, ghInfoUser.getUserid());
				if (ghRoleIdInfo != null) {
					params.putString(ROLE_ID, ghRoleIdInfo.getRoleId());
					params.putString(ROLE_NAME, ghRoleIdInfo.getRoleName());
				}
			}
			GHMacSharedPreferences ghMacSharedPreferences = new GHMacSharedPreferences(context);
			params.putString(MAC_NAME, ghMacSharedPreferences.getMachineCode()+"");
			logger.logEvent(eventName, params);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Looks up a string resource named by key and returns its value. When there is no such
	 * resource, it returns the key itself, so key "af_purchase" with no resource yields
	 * "af_purchase".
	 */
	public static String getKey(Context context, String key) {
		int adId = context.getResources().getIdentifier(key, "string",
				context.getPackageName());
		if (adId == 0) {
			return key;
		}else {
			return context.getString(adId);
		}
	}

}
