/*
 * Keeps one shared controller that turns numeric result codes from a plugin loaded through
 * GHPluginLoader into host callbacks via GHUtil.sendCallbackData, activity launches, dialogs and
 * analytics events. initPlugin must run first: it sets currentContext and the static initActivity,
 * then calls the plugin's GHApp.init with initHandler, which later reports back through message
 * 10001. The plugin's results then reach handlerResult, which either hands them to private helpers
 * or passes them on under a different callback type. initAD loads a separate ad object whose
 * Handler receives role, token and other codes through handlerAD; until initAD succeeds, handlerAD
 * and onBackPressed only log.
 */
package com.gh.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gh.sdk.GHLib;
import com.gh.sdk.action.ErrorAction;
import com.gh.sdk.activity.GHHWWebPayActivity;
import com.gh.sdk.activity.GHWPActivity;
import com.gh.sdk.activity.GHWebPayActivity;
import com.gh.sdk.dto.FireBaseEvent;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.GHLoginInfo;
import com.gh.sdk.dto.GHPay;
import com.gh.sdk.dto.GHRole;
import com.gh.sdk.dto.GHRoleIdInfo;
import com.gh.sdk.dto.GHServer;
import com.gh.sdk.dto.Server;
import com.gh.sdk.http.GHHttpBody;
import com.gh.sdk.plugin.GHPluginActivityHelper;
import com.gh.sdk.plugin.GHPluginCheck;
import com.gh.sdk.plugin.GHPluginLoadErrorCallback;
import com.gh.sdk.plugin.GHPluginLoader;
import com.gh.sdk.plugin.GHPluginReflect;
import com.gh.sdk.plugin.GHSDKCheckListener;
import com.gh.sdk.sp.GHConfigSharedPreferences;
import com.gh.sdk.sp.SharedPreferencesUtil;
import com.gh.sdk.util.dto.GHResInfo;
import com.hy.sdk.HYSDK;
import com.hy.sdk.HuaWeiSDK_V2;
import com.hy.sdk.SamsungSDK;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

public class GHControler {

	private static GHControler instance;
	
	private static final String TAG = "GHSDK";
	

	/**
	 * Ad object built by initAD through the plugin class loader; null when the constructor could
	 * not be loaded, and onBackPressed then returns false.
	 */
	Object objAD;
	/**
	 * Handler returned by the ad object's getHandlerAD; both handlerAD overloads post to it.
	 */
	Handler handlerAD;
	
	/**
	 * Set back to true on each initPlugin and set to false by the load-error callback, so
	 * initPlugin returns false only if that callback ran before loadStaticMethod returned.
	 */
	private boolean isInit = true;
	
	private GHControler() {
	}
	/**
	 * Lazy singleton: the first call creates the instance, and handlers and anonymous callbacks
	 * reach the shared state back through it.
	 */
	public static GHControler getInstance(){
		if (instance == null) {
			instance = new GHControler();
		}
		return instance; 
	}

	/**
	 * Last activity given to initPlugin or ghSaveRoleInfo; the session broadcast, code 50 dialogs,
	 * code 19 and 20 flows, goWP2 and Firebase events all use it.
	 */
	private Activity currentContext;
	
	public Context getCurrentContext() {
		return currentContext;
	}

	public void setCurrentContext(Activity currentContext) {
		this.currentContext = currentContext;
	}
	
	
	/**
	 * Passes the raw json on as callback type 1, then records the parsed user id for Crashlytics,
	 * initialises the Huawei user on the HW platform and sends the Facebook "login" event.
	 */
	public void handlerLogin(String json,Activity activity){
		GHLoginInfo loginInfo= JSON.parseObject(json,GHLoginInfo.class);
		GHUtil.sendCallbackData(activity, 1, json);
		CrashlyticsUtil.putUserId(activity, loginInfo.getUser().getUserId());
		GHResInfo res = GHLib.getInstance().getResInfo(activity);
		if (res.getPlatform().equalsIgnoreCase("HW")) {
			HuaWeiSDK_V2.initUser(activity);
		}
		GHFacebookConversion.event(activity, "login");
	}
	
	private void  handlerServerList(Context context,String json){
		GHUtil.sendCallbackData(context, 3, json);
	}

	
	/**
	 * Sends the session broadcast from the current activity, and does nothing but log while
	 * initPlugin or ghSaveRoleInfo has never set it.
	 */
	public void handlerSessionIdInvalid() {
		if (currentContext == null) {
			Log.e(TAG, "currentContext is null");
			return;
		}
		Intent intent = new Intent();
		intent.setAction("com.hy.session.action");
		intent.putExtra("msg", "session id invalid");
		currentContext.sendBroadcast(intent);
	}

	public boolean initPlugin(final Activity context){
		setCurrentContext(context);
		initActivity = context;
		isInit = true;
		// Calls the static GHApp.init(Context, Handler) in the plugin through reflection; the
		// callback below runs only if loading or invoking it fails.
		GHPluginReflect.loadStaticMethod(GHPluginLoader.getInstance().getDexClassLoader(),
										 "com.gh.platform.app.GHApp", "init",
										 new Class[] {Context.class, Handler.class},
										 new Object[] {context, initHandler}, 
										 305,
										 new GHPluginLoadErrorCallback() {
			@Override
			public void onPluginLoadError(final int errorCode, Exception ex) {

				// These defaults are used only when no resource info is available; otherwise the
				// localised error text gets the code appended.
				String msg = "sdk error code:"+errorCode;
				String okName = "ok";
				GHResInfo res = GHPluginLoader.getInstance().getResInfo(context);
				if (res != null) {
					msg = res.getGHSdkError()+errorCode;
					okName = res.getGHOk();
				}
				new GHTip(context).setMessage(msg).setOnSingleListener(okName, new GHTip.SingleListener() {

					@Override
					public void onPositive() {
						// Confirming the dialog sends callback type 0 with "0" and closes the host
						// activity.
						GHUtil.sendCallbackData(context, 0, "0");
						context.finish();
					}
				}).show();
				isInit = false;
							
				// The trace of ex and then of each cause in its chain is written into one string,
				// which becomes the body of the error report.
				StringWriter sw = new StringWriter();
		        PrintWriter pw = new PrintWriter(sw);
		        ex.printStackTrace(pw);
		        Throwable cause = ex.getCause();
		        while(cause != null){
		            cause.printStackTrace(pw);
		            cause = cause.getCause();
		        }
		        pw.close();
		        String result = sw.toString();
				GHHttpBody body = new GHHttpBody();
				body.setRequestType(PluginLoadingErrorCode.LOAD_PLUGIN_APP_INIT);
				new ErrorAction(context).sendHttpError(body, result);
			}
		});
	
		return isInit;
	}
		

	/**
	 * Static so that it can be handed to the plugin before any instance method runs; it reacts
	 * only to what 10001.
	 */
	private static Handler initHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			if(msg.what == 10001){
				System.out.println("GHSDK onMacId:"+msg.obj);	
				SharedPreferencesUtil spf=null;
				if(initActivity!=null){
					spf=new SharedPreferencesUtil(initActivity);
					// The stored first-open flag makes the install events fire once: it is set
					// before the events are sent, so later 10001 messages skip them.
					if(spf.getGdFirstOpen()==false){
						spf.setGdFirstOpen(true);
						// Example: the key is GD_FIRST_OPEN, a colon, then whatever ADUtil.getKey
						// returns for that name.
						String key = SharedPreferencesUtil.GD_FIRST_OPEN+":"+ADUtil.getKey(initActivity, SharedPreferencesUtil.GD_FIRST_OPEN);
						HYSDK.event(initActivity, key, null);
						GHFacebookConversion.eventInstall(initActivity);
					}
				}
				GHUtil.sendCallbackData(initActivity, 107,"");
				Resources resources = initActivity.getResources();
				// getIdentifier returns 0 when the app has no string resource named
				// hy_scheme_handler_url, and only then is the game opened without a deep link.
				if(resources.getIdentifier("hy_scheme_handler_url","string",initActivity.getPackageName())==0){
					DeepLinkModel.getInstance(initActivity).openGame(null);
				}
	              
            }
			
		}
	};
	
	/**
	 * Static so that the static initHandler can reach the activity that initPlugin stored.
	 */
	private static Activity initActivity;
	
	
	/**
	 * Builds com.gh.sdk.ad.GHAD with the activity through the plugin loader, and fetches its
	 * Handler only if construction produced an object.
	 */
	public void initAD(final Activity initActivity){
		
		objAD = GHPluginReflect.loadClassCtor(GHPluginLoader.getInstance().getDexClassLoader(), "com.gh.sdk.ad.GHAD",
										new Class[] {Activity.class}, new Object[] {initActivity});
		if (objAD != null) {
			handlerAD = (Handler)GHPluginReflect.loadMethod(objAD, "getHandlerAD");
		}
		
	}
	
	
	/**
	 * Message what is the code; obj is the map when one is given, otherwise the activity. For
	 * example, sendFirebaseToken posts code 9 with its map.
	 */
	public void handlerAD(Activity context,int code,Map<String,Object> map){
		if (handlerAD != null) {
			Message message;
			if (map != null) {
				message = handlerAD.obtainMessage(code, map);
			}else {
				message = handlerAD.obtainMessage(code, context);
			}
			handlerAD.sendMessage(message);
		}else {
			Log.e(TAG, "handlerAD is null");
		}
	}
	
	/**
	 * Same routing for a plain Context; Java picks the Activity overload whenever the argument's
	 * static type is Activity.
	 */
	public void handlerAD(final Context context,int code,Map<String,Object> map){
		if (handlerAD != null) {
			Message message;
			if (map != null) {
				message = handlerAD.obtainMessage(code, map);
			}else {
				message = handlerAD.obtainMessage(code, context);
			}
			handlerAD.sendMessage(message);
		}else {
			Log.e(TAG, "handlerAD is null");
		}

	}
	

	public boolean onBackPressed(){
		if (objAD != null) {
			// Returns the ad object's boolean result, and false when the reflective call yields
			// null.
			Object result = GHPluginReflect.loadMethod(objAD, "onBackPressed");
			if (result != null) {
				return (boolean)result;
			}
		}else{
			Log.e(TAG, "handlerAD is null");
		}
		return false;
	}

	
	

	/**
	 * Feeds messages from GHUtil.loginBindingview back into handlerResult with a null activity, so
	 * branches that use c receive null; msg.obj must be non-null because toString is called on it.
	 */
	private Handler loginHandler = new Handler() {
		public void handleMessage(Message msg) {
			int code = msg.what;
			String json = msg.obj.toString();
			GHControler.getInstance().handlerResult(code, json ,null);
		};
	};

	// Message 21 forwards its payload to callback type 7
	public Handler objHandler = new Handler() {
		// A null obj is passed on as null rather than as a string.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 21) {
				Object obj = msg.obj;
				if (obj == null) {
					GHUtil.sendCallbackData(currentContext, 7, null);
				} else {
					GHUtil.sendCallbackData(currentContext, 7, obj.toString());
				}
			}
		}
	};

	
	
	public void ghSaveRoleInfo(final Activity context, final GHRole ghRole, final int code) {
		
		GHDebug.debugs(context,"ghSaveRoleInfo",new Object[]{"role",ghRole},new Object[]{"eventType",code});

		GHControler.getInstance().setCurrentContext(context);

		GHConfigSharedPreferences ghConfigSharedPreferences = new GHConfigSharedPreferences(context);
		// The handlerRew flag is cleared on every role save, including saves that stop early
		// below.
		ghConfigSharedPreferences.setHandlerRew(false);
		GHResInfo res = GHPluginLoader.getInstance().getResInfo(context);
        String okName = "ok";
        if (res!=null){
            okName = res.getGHOk();
        }
        // Without a roleId nothing is stored; confirming the dialog sends callback type 0 with
        // "0".
        if (TextUtils.isEmpty(ghRole.getRoleId())) {

			new GHTip(context).setMessage("roleId is null").setOnSingleListener(okName, new GHTip.SingleListener() {

				@Override
				public void onPositive() {
					GHUtil.sendCallbackData(context, 0, "0");
				}
			}).show();

			return;
		}
		
		final GHInfoUser userinfo = GHLib.getInstance().getUserInfo(context);

		// Without a stored user nothing is stored, and the dialog's button restarts the app.
		if (userinfo == null) {
			new GHTip(context).setMessage("user null 603").setOnSingleListener(okName, new GHTip.SingleListener() {

				@Override
				public void onPositive() {
					GHUtil.restartApp(context);
				}
			}).show();
			return;
		}

		GHRoleIdInfo roleIdInfo= new GHRoleIdInfo();
		roleIdInfo.setUserId(userinfo.getUserid());
		roleIdInfo.setRoleId(ghRole.getRoleId());
		roleIdInfo.setRoleName(ghRole.getRoleName());
		roleIdInfo.setLevel(ghRole.getRoleLevel());
		GHLib.getInstance().saveRoleInfo(context, roleIdInfo);
		
		// Posts the role event code to the ad handler, with the activity as obj because no map is
		// given.
		getInstance().handlerAD(context, code, null);
		CrashlyticsUtil.putRoleData(context, ghRole.getRoleId(),ghRole.getRoleName());
		
		Map<String,Object> p=new HashMap<>();
		p.put("roleId", ghRole.getRoleId());
		p.put("roleName", ghRole.getRoleName());
		p.put("roleLevel", ghRole.getRoleLevel());
		// Example: code 8 uses the "save_role" key and code 7 the "create_role" key; any other
		// code sends events under "unknown".
		String key="unknown";
		
		if(code== 8) {
			key=ADUtil.getKey(context, "save_role");
		}else if(code==7) {
			key=ADUtil.getKey(context, "create_role");
		}

		ADUtil.getADUtil(context).allEvent(context, key, p);
		GHFacebookConversion.event(context, key);

		// Caught so that a failing purchase check does not stop the platform payMiss calls and the
		// invite step below.
		try {
			HYSDK.checkPurchase(context, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (res != null && res.getPlatform().equalsIgnoreCase("Samsung")) {
			SamsungSDK.payMiss(context);
		}else if (res != null && res.getPlatform().equalsIgnoreCase("HW")) {
			HuaWeiSDK_V2.payMiss(context);
		}
		Resources resources = context.getResources();
		// The invite code is saved only when the deep-link resource exists and the role id stored
		// in getAdSaveInvited differs from this role's id.
		if(resources.getIdentifier("hy_scheme_handler_url","string",context.getPackageName())!=0){
			SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(context);
		    if(!sharedPreferencesUtil.getAdSaveInvited().equalsIgnoreCase(ghRole.getRoleId())){
				DeepLinkModel.getInstance(context).saveInviteCode(false);
			}
		}
	}


	/**
	 * Calls the plugin's static GHApp.logoutSdk(Context) through reflection.
	 */
	public void Logout(Context context) {
		GHPluginReflect.loadStaticMethod(GHPluginLoader.getInstance().getDexClassLoader(), 
				"com.gh.platform.app.GHApp", 
				"logoutSdk", 
				new Class[]{Context.class},
				new Object[]{context});
	}

	public void handlerCheckServerStatus(Context pcontext,String objStr) {
		GHServer server = new GHServer();
		
		// Two payload shapes are handled. With isControByGame, for example
		// {"isControByGame":true,"isSuccess":false}, the result is a failure and carries no
		// server; without it, the whole json is parsed as a Server and the result is a success.
		if (JSON.parseObject(objStr).containsKey("isControByGame")) {
			boolean isControByGame = JSON.parseObject(objStr).getBoolean("isControByGame");
			boolean isSuccess = JSON.parseObject(objStr).getBoolean("isSuccess");
			Server mserver = JSON.parseObject(JSON.parseObject(objStr).getString("server"), Server.class);
			if (isSuccess) {
				server.setSuccess(true);
				server.setServer(mserver);
			}else {
				server.setSuccess(false);
			}
		}else {
			server.setSuccess(true);
			Server mserver = JSON.parseObject(objStr, Server.class);
			server.setServer(mserver);
		}

		GHUtil.sendCallbackData(pcontext, 2, JSON.toJSONString(server));
	}
	
	/**
	 * Routes a plugin result code. Most branches use the activity c, while codes 50, 19, 20, 27
	 * and 28 use currentContext instead.
	 */
	public void handlerResult(int code,String json,Activity c){
		GHDebug.debug(currentContext, "GHControler handlerResult code:"+code+"  json:"+json);
		switch (code) {
		case 1:
			handlerLogin(json, c);
			break;
		case 7:
			GHUtil.sendCallbackData(c, 4, json);
			break;
		case 8:
			handlerCheckServerStatus(c,json);
			break;
		case 3:
			// Example: {"state":true,"point":100} becomes a GHPay with success true and point 100,
			// sent as callback type 5; getIntValue reads a missing point as 0.
			boolean state = JSON.parseObject(json).getBoolean("state");
			int point =  JSON.parseObject(json).getIntValue("point");
			GHPay ghPay= new GHPay();
			ghPay.setSuccess(state);
			ghPay.setPoint(point);
			GHUtil.sendCallbackData(c, 5, JSON.toJSONString(ghPay));
			break;
		case 50:
			// The json text is shown as the dialog message, and only when there is a current
			// activity; its button does nothing.
			if (currentContext != null) {
				new GHTip(currentContext).setMessage(json).setOnSingleListenerName("gh_ok", new GHTip.SingleListener() {

					@Override
					public void onPositive() {

					}
				}).show();
			}
			break;
		case 12:
			GHUtil.sendCallbackData(c, 0, "0");
			break;
		case 2:
			handlerServerList(c,json);
			break;
		case 9:
			GHUtil.sendCallbackData(c, 6, json);
			break;
		case 10:
			GHUtil.sendCallbackData(c, 99, json);
			break;
		case 26:
			HuaWeiSDK_V2.login(c);
			break;
		case 11:
			handlerSessionIdInvalid();
			break;
		case 20:
			// After the plugin check, this opens the guest-account retrieval activity from the
			// plugin with type 1 and bindType 2.
			new GHPluginCheck(currentContext, new GHSDKCheckListener() {

				@Override
				public void onSDKCheck() {
					Bundle bundle = new Bundle();
					bundle.putInt("type", 1);
					bundle.putInt("bindType", 2);
					GHPluginActivityHelper.startActivity(currentContext,
							"com.gh.platform.activity.GhRetrieveGuestAccountPanelActivity",
							bundle);
				}
			}).show();
			break;
		case 23:
			GHUtil.sendCallbackData(c, 8, json);
			break;
		case 27:
		// Codes 27 and 28 both open GHWPActivity with the json as item info.
		case 28:
			goWP2(json);
			break;
		case 22:
			// Codes 22 and 25 treat the json as a URL for their respective web pay activities.
			Intent intent = new Intent(c, GHWebPayActivity.class);
			intent.putExtra("url", json);
			c.startActivity(intent);
			break;
		case 25:
			Intent hwIntent= new Intent(c, GHHWWebPayActivity.class);
			hwIntent.putExtra("url", json);
			c.startActivity(hwIntent);
			break;
		case 24:
			GHUtil.sendCallbackData(c, 9, json);
			// The callback is sent first; a missing useType reads as 0, and the invite is finished
			// only when useType is 1.
			JSONObject jsonObject= JSON.parseObject(json,JSONObject.class);
			int useType = jsonObject.getIntValue("useType");
			if (useType == 1){
				DeepLinkModel.getInstance(c).finishInvite(json);
			}
			break;
		case 18:
			ADEvent adEvent= JSON.parseObject(json, ADEvent.class);
			adEvent(c,adEvent);
			break;
		case 19:
			GHUtil.loginBindingview(currentContext, json, loginHandler);
			break;
		case 17:
			FireBaseEvent fireBaseEvent = JSON.parseObject(json, FireBaseEvent.class);
			firebaseEvent(fireBaseEvent);
			break;
		case 29:
			GHUtil.sendCallbackData(c, 103, json);
			break;
		case 30:
			HuaWeiSDK_V2.login(c,1);
		default:
			break;
		}
	}
	/**
	 * firebase事件
	 * @param fireBaseEvent
	 */
 	private void firebaseEvent(FireBaseEvent fireBaseEvent) {

		// Nothing is sent without a current activity. Type 601 sends the Firebase and Facebook
		// login events, 602 sends the purchase events with the point value, and any other type is
		// ignored.
		if (currentContext== null){
			return;
		}
		if(fireBaseEvent.getEventType()==601) {
			ADUtil.fireBaseLoginEvent(currentContext);
			ADUtil.fbLoginEvent(currentContext);
		}else if(fireBaseEvent.getEventType()==602) {
			ADUtil.fireBasePayEvent(currentContext, fireBaseEvent.getPoint());
			ADUtil.fbPurchaseEvent(currentContext, fireBaseEvent.getPoint());
		}
	}
	/**
	 * 统一移动事件打点
	 */
	public void adEvent(Activity c,ADEvent adEvent){
		// Every event goes to afEvent; purchase and login events are also sent to adJustEvent
		// under their configured keys, with the event map for purchases only.
		ADUtil.getADUtil(c).afEvent(c, adEvent.getEventName(), adEvent.getEventMap());
		if (adEvent.getEventName().equalsIgnoreCase(ADEvent.PURCHASE)) {
			ADUtil.getADUtil(currentContext).adJustEvent(c, ADUtil.getKey(c, "purchase"), adEvent.getEventMap());
		}else if (adEvent.getEventName().equalsIgnoreCase(ADEvent.LOGIN)) {
			ADUtil.getADUtil(currentContext).adJustEvent(c, ADUtil.getKey(c, "login"), null);
		}
	}

	public void sendFirebaseToken(Context context, String token){
		// The activity and token travel in a map so that the ad handler receives both in one
		// message under code 9.
		Map<String,Object> p=new HashMap<>();
		p.put("activity", context);
		p.put("token", token);
		getInstance().handlerAD(context, 9, p);
	}

	private void goWP2(String json){
		// Opens GHWPActivity from the current activity, passing the json as itemInfo and the
		// JavaScript interface name "WebViewApp".
		Intent intent = new Intent(currentContext, GHWPActivity.class);
		intent.putExtra("itemInfo", json);
		intent.putExtra("jsInterface", "WebViewApp");
		currentContext.startActivity(intent);
	}
	
}
