/*
 * Runs the startup gate that must pass before the game SDK plugin is usable. init copies settings
 * from string resources into shared preferences, copies the bundled plugin APK out of assets and,
 * after a 500 ms delay, asks the server for version info. onHttpSuccess then offers a forced or
 * optional game update, downloads a newer plugin APK with an MD5 check, shows a notice, or loads
 * the plugin already on disk. onLoadPlugin finishes setup: resource info, ads, Firebase messaging
 * and remote config. Success and error paths both report through GHUtil.sendCallbackData, with "1"
 * or "0", and then finish the activity.
 */
package com.gh.sdk.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.appsflyer.AppsFlyerLib;
import com.gh.sdk.GHLib;
import com.gh.sdk.action.ErrorAction;
import com.gh.sdk.action.GHCheckVersionAction;
import com.gh.sdk.dialog.GHNoticeDialog;
import com.gh.sdk.dialog.GHRetryDialog;
import com.gh.sdk.dialog.GHRetryDialog.onRetryClick;
import com.gh.sdk.dto.GHData;
import com.gh.sdk.dto.GHVersionInfo;
import com.gh.sdk.dto.PluginLoaderInfo;
import com.gh.sdk.ex.util.DebugUtil;
import com.gh.sdk.http.GHDownload;
import com.gh.sdk.http.GHHttpBody;
import com.gh.sdk.permission.GHPermissionCallback;
import com.gh.sdk.permission.GHPermissions;
import com.gh.sdk.permission.GHPermissionsGroup;
import com.gh.sdk.plugin.GHPluginLoader;
import com.gh.sdk.sp.FirebaseTokenSharedPreferences;
import com.gh.sdk.sp.GHConfigSharedPreferences;
import com.gh.sdk.sp.SharedPreferencesUtil;
import com.gh.sdk.util.ADUtil;
import com.gh.sdk.util.CrashlyticsUtil;
import com.gh.sdk.util.GHControler;
import com.gh.sdk.util.GHDomain;
import com.gh.sdk.util.GHFile;
import com.gh.sdk.util.GHLoadPluginAsyncTask;
import com.gh.sdk.util.GHLog;
import com.gh.sdk.util.GHLoginLoading;
import com.gh.sdk.util.GHPluginParams;
import com.gh.sdk.util.GHTip;
import com.gh.sdk.util.GHTip.DoubleListener;
import com.gh.sdk.util.GHTip.SingleListener;
import com.gh.sdk.util.GHUtil;
import com.gh.sdk.util.PluginLoadingErrorCode;
import com.gh.sdk.util.ResLoader;
import com.gh.sdk.util.dto.GHResInfo;
import com.gh.sdk.view.GHFixLinearLayout;
import com.gh.sdk.view.GHFixRelativeLayout;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class GhCheckVersionActivity extends GHBaseActivity implements
		GHPermissionCallback,
		GHLoadPluginAsyncTask.GHLoadPluginCallback, GHDownload.GHDownloadCallback, GHNoticeDialog.GHNoticeCloseListener {

	/**
	 * Loading animation bound to gh_loading_image and created in initView; show() and cancel()
	 * bracket both the version request and the plugin load.
	 */
	private GHLoginLoading mGHLoginLoading;
	/**
	 * Created only in initSDKDownloader, which runs only after checkAsset and initConfigInfo both
	 * succeed; downloadAction depends on it.
	 */
	private GHDownload mGHDownload;
	private GHCheckVersionAction mGHCheckVersionAction;
	private ImageView gh_loading_image;
	private TextView gh_loading_text;
	private GHFixRelativeLayout gh_loading_download_layout;
	private GHFixRelativeLayout gh_loading_layout_bg;
	private GHFixLinearLayout gh_loading_update_layout;
	private ProgressBar gh_loading_progressBar;
	private TextView gh_loading_progress;
	private ImageView gh_logo_gamedremer;
	/**
	 * Permissions for requestPermission to ask for; the list is deduplicated through a HashSet
	 * before each request, so its order is not kept.
	 */
	private List<String> listSupportPermission = new ArrayList<String>();
	private ErrorAction errorAction;

	/**
	 * These three strings are read in setLanguage after any language switch, so they appear in the
	 * switched language.
	 */
	private String updateErrorContent;
	private String loadingText;
	private String loadingPluginText;
	private List<String> listPermission;
	/**
	 * Filled from the app label in setLanguage only when game_code is GD; otherwise onLoadPlugin
	 * fills it, falling back to the game_name string if the label lookup throws.
	 */
	private String gameName = null;
	private GHNoticeDialog mGHNoticeDialog;
	 /**
	  * For game code GD, reads the app label before switching the language, then applies the GD
	  * language to both this activity and GHLib. The loading strings are read last so they come
	  * from the switched resources.
	  */
	 private void setLanguage(){
		String gameCode= ResLoader.getString(this,"game_code");
		 if (gameCode.equalsIgnoreCase("GD")) {
			 try {
				 PackageManager pm=getPackageManager();
				 PackageInfo pi=pm.getPackageInfo(getPackageName(), 0);
				 int nameId=pi.applicationInfo.labelRes;
				 gameName=getResources().getString(nameId);
			 }catch (Exception e){
				 e.printStackTrace();
			 }
			 GHUtil.setGDLanguage(this);
			 GHLib.getInstance().setLanguage(getApplicationContext(),getResources());
		}
		 loadingText = ResLoader.getString(this, "gh_loading_text");
		 loadingPluginText = ResLoader.getString(this, "gh_loading_plugin_text");
		updateErrorContent = ResLoader.getString(this, "gh_update_error_content");
	}
	/**
	 * The window setup comes before super.onCreate because requestWindowFeature must run before
	 * any content is added.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setSupportScreen();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setLanguage();
		super.onCreate(savedInstanceState);
		// getIdentifier returns 0 when the optional hy_new_device string is absent. init runs in
		// every branch; only the value "1" (any case) also sets the new-device flag first.
		int newDeviceId=getResources().getIdentifier("hy_new_device", "string", getPackageName());
		if(newDeviceId!=0){
			String newDevice=ResLoader.getString(this,newDeviceId);
			if(newDevice.equalsIgnoreCase("1")){
				GHLib.getInstance().getConfigSP(this).setNewDeviceId(true);
				init();
			}else {
				init();
			}
		}else {
			init();
		}
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * WRITE_EXTERNAL_STORAGE is added only for target SDK 23 or higher and only when its check
	 * type is not -1. The request is made even with an empty list, and the outcome arrives in
	 * onPermissionCallback under request code 101.
	 */
	public void requestPermission() {
		if (getApplicationInfo().targetSdkVersion >= 23) {
			int checkType = GHPermissionsGroup
					.getCheckType(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (checkType != -1) {
				listSupportPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}
		}
		// Removes duplicates that build up when this method runs more than once and appends the
		// same permission again.
		if (listSupportPermission != null && listSupportPermission.size() > 0) {
			HashSet<String> hashSet = new HashSet<String>(
					listSupportPermission);
			listSupportPermission.clear();
			listSupportPermission.addAll(hashSet);
		}
		GHPermissions.requestPermissions(this, 101, listSupportPermission
				.toArray(new String[listSupportPermission.size()]), this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-hides the navigation bar on every resume, because it can reappear while the activity
		// is in the background.
		GHUtil.hideBottomMenu(getWindow());
	}
	
	/**
	 * Drives the whole startup. Fixed preference flags are stored first, then views and the plugin
	 * loader are prepared, then two checks run, and only then is the version request started. If
	 * either check fails, it returns after showing a tip, so mGHCheckVersionAction is never
	 * created on that path.
	 */
	public void init() {

		SharedPreferencesUtil spu=new SharedPreferencesUtil(this);
		long openTime=spu.getOpenTime();
		// An open time of 0 means none has been stored yet, so the first launch time is written
		// once and never overwritten.
		if(openTime==0){
			spu.setOpenTime(System.currentTimeMillis());
		}

		int domainChannelResid=getResources().getIdentifier("hy_domain_channel", "string", getPackageName());
		GHLog.log("domainChannelResid:"+domainChannelResid);
		// hy_domain_channel is optional; without it the domain channel preference is left
		// unchanged.
		if(domainChannelResid!=0){
			String domainName=getResources().getString(domainChannelResid);
			GHLog.log("domainName:"+domainName);
			GHLib.getInstance().getConfigSP(this).setDomainChannel(domainName);
		}
		GHConfigSharedPreferences msp=new GHConfigSharedPreferences(this);
		msp.setSkipPermissions(true);
		setConfig();
		// A long press on the logo toggles debug mode. Returning false lets the event continue to
		// other handlers.
		gh_logo_gamedremer.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				System.out.println("-GHSDK---toggleDebug----");
				DebugUtil.toggleDebug(getApplicationContext());
				return false;
			}
		});
		initCrashlytics();
		// Login and rewarded-play flags are reset to false on every launch so that state from an
		// earlier session does not carry over.
		msp=new GHConfigSharedPreferences(getApplicationContext());
		msp.setLoginStatus(false);
		msp.setPlayRewAction(false);
		msp.setPlayRewDialog(false);
		msp.setHandlerRew(false);
		// Assets, views and the plugin loader are set up before the checks, so the error tips from
		// checkAsset and initConfigInfo have a working screen behind them.
		initAsset();
		initView();
		initPluginLoad();
		if(!checkAsset()){
			return;
		}
		if(!initConfigInfo()){
			return;
		}
		initSDKDownloader();

		gh_loading_layout_bg.setVisibility(View.VISIBLE);
		gh_loading_update_layout.setVisibility(View.VISIBLE);
		mGHLoginLoading.show();
		gh_loading_text.setText(loadingText);
		// The version request starts 500 ms later so the loading overlay is drawn first. Its reply
		// arrives in onHttpSuccess or onHttpError with request type 1.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mGHCheckVersionAction.checkVersion();
			}
		}, 500);
	}

	public void test(){
		GHVersionInfo info =new GHVersionInfo();
		info.setSdkUpdateUrl("http://203.0.113.10/files//GHSDKmini1.0.apk");
		info.setSdkFileKey("1EBF58695E5DB982C1C02F9B0A3B2A95");
		downloadAction(info);
	}
	
	/**
	 * Chooses the landscape or portrait logo according to GHUtil.isScreenChange, copies that image
	 * resource to a file and decodes it back. The bitmap is set only when decoding works;
	 * otherwise the logo stays as laid out.
	 */
	public void initAsset(){
		if(GHUtil.isScreenChange(this)){
			GHFile.copyImage(this,getResources(),"gh_logo_landscape",false);
			Bitmap bitmap=GHFile.getFileBitmap(this,"gh_logo_landscape.png");			
			if(bitmap!=null){				
				gh_logo_gamedremer.setImageBitmap(bitmap);
			}
		}else{
			GHFile.copyImage(this,getResources(),"gh_logo_portrait",false);
			Bitmap bitmap=GHFile.getFileBitmap(this,"gh_logo_portrait.png");			
			if(bitmap!=null){				
				gh_logo_gamedremer.setImageBitmap(bitmap);
			}
		}
	}
	
	
	public void initView() {
		// An alpha of 153 out of 255 makes the overlay background about 60% opaque.
		gh_loading_layout_bg.getBackground().setAlpha(153);
		mGHLoginLoading = new GHLoginLoading(this, gh_loading_image);
		mGHNoticeDialog=new GHNoticeDialog(this, this);
	}

	/**
	 * Needs the "ghmini" asset; without it a tip is shown whose OK button ends with the error
	 * callback. When the asset exists, ghmini.apk is copied twice, once as a temp copy and once as
	 * the regular copy.
	 */
	public boolean checkAsset(){
		boolean status=GHFile.isExistAssetFile(this,getResources(),"ghmini");
		if (!status) {
			new GHTip(this).setTitleName("gh_asset_plugin_null").setOnSingleListenerName(
					"gh_ok", new SingleListener() {
						@Override
						public void onPositive() {
							handlerError();
						}
					}).show();
			return false;
		}
		GHFile.copyTempApk(this,getResources(),"ghmini.apk");
		GHFile.copyAsset(this,getResources(),"ghmini.apk");
		return true;
	}
	
	/**
	 * A stored SDK version of -1 means no plugin version is known yet. In that case the version
	 * code is read from ghmini.apk in the GH directory and saved; parseInt throws if that code is
	 * not numeric. If the file is missing, error 301 is shown. When a version is already stored,
	 * the method returns true without checking the file.
	 */
	public boolean initConfigInfo(){
		int sdkVersion=GHLib.getInstance().getConfigSP(this).getSdkVersion();
		if(sdkVersion==-1){
			File ghDir=GHFile.getDir(this);
			File file=new File(ghDir,"ghmini.apk");
			if(file.exists()){
				GHPluginLoader.getInstance().loadPackageInfo(file.getAbsolutePath());
				String miniVersionCode=GHPluginLoader.getInstance().getGHPluginParams(this).getPluginVersionCode();
				if(miniVersionCode!=null){
					GHLib.getInstance().getConfigSP(this).setSdkVersion(Integer.parseInt(miniVersionCode));
				}
				return true;
			}else{
				new GHTip(this)
				.setMessage( ResLoader.getString(this,"gh_sdk_error")+"301")
				.setOnSingleListenerName("gh_ok", new SingleListener() {
					@Override
					public void onPositive() {
						handlerError();
					}
				}).show();
				return false;
			}
		}
		return true;
	}
	
	public void initSDKDownloader() {
		mGHDownload = new GHDownload(this);
		mGHCheckVersionAction = new GHCheckVersionAction(this);
		errorAction = new ErrorAction(this);
	}
	
	/**
	 * Initialised with the application context so the singleton loader does not hold on to this
	 * activity.
	 */
	public void initPluginLoad(){
		GHPluginLoader.getInstance().init(getApplicationContext());
	}

	/**
	 * Request type 1 is the version check. The result map holds "versionInfo" when the code is
	 * 1000 and "message" otherwise. A forced update takes priority over the optional prompt; for
	 * example, packageUpdate 0 with showPackageUpdateView 1 leads to showNeedUpdate, and both 0
	 * lead to goDownloadSDK.
	 */
	@Override
	public void onHttpSuccess( int requestType,GHData result) {
		int code =result.getCode();
		if (requestType == 1) {
			gh_loading_layout_bg.setVisibility(View.GONE);
			gh_loading_update_layout.setVisibility(View.GONE);
			mGHLoginLoading.cancel();
			GHVersionInfo vi = ((Map<String, GHVersionInfo>) result.getData()).get("versionInfo");
			if (code == 1000) {
				int packageUpdate = vi.getPackageUpdate();
				int showPackageUpdateView = vi.getShowPackageUpdateView();
				if (1 == packageUpdate) {
					showMustUpdate(vi);
				}else if (1 == showPackageUpdateView) {
					showNeedUpdate(vi);
				}else {
					goDownloadSDK(vi);
				}
			} else {
				showUpdateException((String) ((Map<String, Object>) result.getData()).get("message"));
			}
		}
	}
	
	/**
	 * A failed version request shows the generic update error text with a retry option and hides
	 * the loading overlay.
	 */
	@Override
	public void onHttpError(int requestType, GHData result) {
		if (requestType == 1) {
			showUpdateException(updateErrorContent);
			gh_loading_layout_bg.setVisibility(View.GONE);
			gh_loading_update_layout.setVisibility(View.GONE);
			mGHLoginLoading.cancel();
		}
	}

	/**
	 * Retry shows the overlay again and calls checkVersion at once, without init's 500 ms delay.
	 * Cancel ends with the error callback.
	 */
	public void showUpdateException(String msg) {
		new GHRetryDialog(this).setOnRetryClick(new onRetryClick() {
			@Override
			public void onRetry() {
				gh_loading_layout_bg.setVisibility(View.VISIBLE);
				gh_loading_update_layout.setVisibility(View.VISIBLE);
				mGHLoginLoading.show();
				mGHCheckVersionAction.checkVersion();
			}

			@Override
			public void onCancel() {
				handlerError();
			}
		}).show(msg);
	}

	/**
	 * Both buttons end the activity with the error callback; Update opens the store first, so the
	 * game cannot continue on the old package.
	 */
	public void showMustUpdate(final GHVersionInfo vi) {
		String title = ResLoader.getString(this,"gh_text_newversion") + vi.getNewestPackageVersion();
		String msgStr = vi.getUpdateContent();
		new GHTip(this).setTitle(title).setMessage(msgStr).setOnDoubleListenerName("gh_exist",
				"gh_update", new DoubleListener() {
					@Override
					public void onNegative() {
						handlerError();
					}

					@Override
					public void onPositive() {
						goDownloadGame(vi.getPackageUrl());
						handlerError();
					}
				}).show();
	}

	/**
	 * Cancel skips the game update and carries on to the plugin step with the same version info.
	 * Update opens the store and ends with the error callback.
	 */
	public void showNeedUpdate(final GHVersionInfo vi) {
		String title = ResLoader.getString(this,"gh_text_newversion") + vi.getNewestPackageVersion();
		String msgStr = vi.getUpdateContent();
		new GHTip(this).setTitle(title).setMessage(msgStr).setOnDoubleListenerName("gh_cancel",
				"gh_update", new DoubleListener() {
					@Override
					public void onNegative() {
						goDownloadSDK(vi);
					}

					@Override
					public void onPositive() {
						goDownloadGame(vi.getPackageUrl());
						handlerError();
					}
				}).show();
	}

	public void showLoadPluginError(){
		// Error code 302 is appended to the gh_sdk_error text, in the same way as 301 for a
		// missing plugin file.
		String allMsg= ResLoader.getString(this,"gh_sdk_error") +"302";
		new GHTip(this).setMessage(allMsg)
				.setOnSingleListenerName("gh_exist", new SingleListener() {
					@Override
					public void onPositive() {
						handlerError();
					}
				}).show();
	}

	public void goDownloadGame(String packageUrl) {
		if (!TextUtils.isEmpty(packageUrl)) {
			try {
				if (packageUrl.startsWith("com.")) {
					Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="+packageUrl);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} else {
					String[] str=packageUrl.split("&targetMarketPackage=");
					Uri uri = Uri.parse(str[0]);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					if(str.length>1){
						intent.setPackage(str[1]);
					}
					startActivity(intent);
				}
			} catch (Exception e) {
				goSearchView();
			}
		} else {
			goSearchView();
		}
	}

	public void goSearchView(){
		// Searches the market for this app's own package name.
		Uri uri = Uri.parse("market://search?q=" + getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	/**
	 * Reports failure with code 0 and "0", then closes the activity.
	 */
	public void handlerError(){
		GHUtil.sendCallbackData(getApplicationContext(),0,"0");
		finish();
	}

	/**
	 * Reports success with "1" and finishes. Two seconds later it launches the
	 * notification-permission screen, using this activity as the context even though it has
	 * already finished.
	 */
	public void handlerSuccess(){
		GHUtil.sendCallbackData(getApplicationContext(),0,"1");
		finish();
		Handler handler=new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				GHNotificationPermissionRequestActivity.launchPush(GhCheckVersionActivity.this);
				GHLog.log("---launchPush-----");
			}
		},2000);
	}

	/**
	 * Back is ignored so the user cannot leave in the middle of the check; only the dialogs'
	 * buttons end the activity.
	 */
	@Override
	public void onBackPressed() {

	}

	/**
	 * isCopy is passed through GHLoadPluginAsyncTask into onLoadPlugin. It is true only after a
	 * fresh download, which makes onLoadPlugin copy the logo from the new plugin. The 200 ms delay
	 * lets the loading text appear before the task starts. A missing plugin file shows error 301.
	 */
	public void loadPlugin(final boolean isCopy){
		File ghDir=GHFile.getDir(this);
		final File file=new File(ghDir,"ghmini.apk");
		if(file.exists()){
			gh_loading_layout_bg.setVisibility(View.VISIBLE);
			gh_loading_update_layout.setVisibility(View.VISIBLE);
			mGHLoginLoading.show();
			gh_loading_text.setText(loadingPluginText);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					GHLoadPluginAsyncTask loadTask=new GHLoadPluginAsyncTask(file, isCopy, GhCheckVersionActivity.this);
					loadTask.start();
				}
			}, 200);
		}else{
			new GHTip(this)
			.setMessage(ResLoader.getString(this,"gh_sdk_error")+"301")
			.setOnSingleListenerName("gh_ok", new SingleListener() {
				@Override
				public void onPositive() {
					handlerError();
				}
			}).show();
		}
	}

	/**
	 * Resets progress to 0% and starts a breakpoint download; progress and errors arrive in
	 * onDownload and onDownloadError.
	 */
	public void downloadAction(GHVersionInfo vi) {
		gh_loading_layout_bg.setVisibility(View.VISIBLE);
		gh_loading_download_layout.setVisibility(View.VISIBLE);
		gh_loading_progress.setText("0%");
		gh_loading_progressBar.setVisibility(View.VISIBLE);
		mGHDownload.downloadBreakpoint(this, vi,false,this);
	}

	/**
	 * sdkUpdate 1 downloads a new plugin. Otherwise showNotice 1 opens the notice with false,
	 * meaning no fresh copy exists. Otherwise the plugin already on disk is loaded. When the
	 * notice closes, onNoticeClose calls loadPlugin with that flag.
	 */
	public void goDownloadSDK(GHVersionInfo vi){
		if (vi.getSdkUpdate() == 1) {
			downloadAction(vi);
		}else if(vi.getShowNotice()==1){
			mGHNoticeDialog.showNotice(false);
		}else{
			loadPlugin(false);
		}
	}

	@Override
	public void onDownload(String progress,boolean complete,String filePath,GHVersionInfo vi) {
		gh_loading_progress.setText(progress + "%");
		gh_loading_progressBar.setProgress(Integer.parseInt(progress));
		if(complete){
			gh_loading_layout_bg.setVisibility(View.GONE);
			gh_loading_download_layout.setVisibility(View.GONE);
			gh_loading_progressBar.setVisibility(View.GONE);
			// Clears the whole GH directory before copying, so ghmini.apk is replaced by the
			// downloaded file even if the MD5 check below fails.
			GHFile.deleteDirectory(GHFile.getDir(this));//remove old file;
			File ghDir=GHFile.getDir(this);
			File file=new File(ghDir,"ghmini.apk");
			GHFile.copyAPKFile(filePath, file.getAbsolutePath());
			String md5Apk=GHUtil.getFileMD5(file);
			GHLog.log("md5Apk:"+md5Apk);
			GHLog.log("info.getSdkFileKey():"+vi.getSdkFileKey());
			// The MD5 of the copied file is compared with the server key without regard to case.
			// On a match, the version code read from the downloaded file is stored before the
			// plugin is loaded. On a mismatch, a tip is shown whose OK button restarts the same
			// download.
			if(vi.getSdkFileKey().equalsIgnoreCase(md5Apk)){
				GHPluginLoader.getInstance().loadPackageInfo(filePath);
				String miniVersionCode=GHPluginLoader.getInstance().getGHPluginParams(this).getPluginVersionCode();
				if(miniVersionCode!=null){
					GHLib.getInstance().getConfigSP(this).setSdkVersion(Integer.parseInt(miniVersionCode));
				}
				if(vi.getShowNotice()==1){
					mGHNoticeDialog.showNotice(true);
				}else{
					loadPlugin(true);
				}
			}else{
				new GHTip(this)
				.setMessageName("gh_cheack_file_md5_msg")
				.setOnSingleListenerName("gh_ok", new SingleListener() {
					@Override
					public void onPositive() {
						downloadAction(vi);
					}
				})
				.show();
			}
		}
	}

	@Override
	public void onDownloadError(String progress,String msg,GHVersionInfo vi) {
		gh_loading_layout_bg.setVisibility(View.GONE);
		gh_loading_download_layout.setVisibility(View.GONE);
		GHLog.log("onDownloadError:"+msg);
		new GHTip(this)
		.setMessageName("gh_download_error")
		.setOnDoubleListenerName("gh_exist", "gh_retry", new DoubleListener() {
			@Override
			public void onPositive() {
				downloadAction(vi);
			}
			@Override
			public void onNegative() {
				handlerError();
			}
		}).show();
	}

	@Override
	public void onLoadPlugin(PluginLoaderInfo info, int validType,boolean isCopy) {
		gh_loading_layout_bg.setVisibility(View.GONE);
		gh_loading_update_layout.setVisibility(View.GONE);
		mGHLoginLoading.cancel();
		if (info.isDone()) {
			String server_enable=ResLoader.getString(getApplicationContext(),"server_enable");
			// Only the exact value "1" (any case) turns on server control; other values leave the
			// stored flag unchanged.
			if(server_enable.equalsIgnoreCase("1")){
				GHLib.getInstance().getConfigSP(this).setServerControlByGH(true);
			}
			GHResInfo gres = new GHResInfo();
			gres.setPluginPackageName(GHPluginLoader.getInstance()
					.getGHPluginParams(this).getPluginPackageName());
			gres.setPluginVersionCode(GHPluginLoader.getInstance()
					.getGHPluginParams(this).getPluginVersionCode());
			if(gameName==null){
				try {
					PackageManager pm=getPackageManager();
					PackageInfo pi=pm.getPackageInfo(getPackageName(), 0);
					int nameId=pi.applicationInfo.labelRes;
					gameName=getResources().getString(nameId);
				}catch (Exception e){
					gameName=ResLoader.getString(getApplicationContext(),"game_name");
					e.printStackTrace();
				}
			}
			gres.setGameName(gameName);

			gres.setPlatform(ResLoader.getString(getApplicationContext(),"platform"));
			gres.setGameCode(ResLoader.getString(getApplicationContext(),"game_code"));
			gres.setGHSdkError(ResLoader.getString(this,"gh_sdk_error"));
			gres.setGHOk(ResLoader.getString(this,"gh_ok"));
			GHPluginLoader.getInstance().setResInfo(this, gres);
			GHLib.getInstance().saveResInfo(this, gres);
			GHPluginParams params=new GHPluginParams();
			params.setPluginPackageName(gres.getPluginPackageName());
			params.setPluginVersionCode(gres.getPluginVersionCode());
			params.setGameName(gres.getGameName());
			params.setGameCode(gres.getGameCode());
			params.setPlatform(gres.getPlatform());
			// The orientation fields are not set on gres in this method, so the params carry
			// whatever GHResInfo holds for them.
			params.setOrientationActivity(gres.getOrientationActivity());
			params.setOrientationLogin(gres.getOrientationLogin());
			params.setOrientationPay(gres.getOrientationPay());
			GHLib.getInstance().getConfigSP(this).setPluginParams(GHUtil.toExtraJson(params));
			// If the plugin fails to initialise, the method returns without any callback and
			// without finishing, leaving the activity open.
			boolean isInitPlugin = GHControler.getInstance().initPlugin(this);
			if (!isInitPlugin) {
				return;
			}
			GHControler.getInstance().initAD(this);
			boolean hasFirebase=ResLoader.getString(getApplicationContext(),"firebase_enable").equalsIgnoreCase("1");
			if(hasFirebase){
				new SharedPreferencesUtil(this).setHasFirebase(true);
				ADUtil.firebaseOpenApp(getApplicationContext());
			}
			// The logo is re-copied from the plugin's resources only after a fresh download,
			// replacing the one copied from this app's resources in initAsset.
			if(isCopy){
				if(GHUtil.isScreenChange(this)){
					GHFile.copyImage(this,GHPluginLoader.getInstance().getResources(),"gh_logo_landscape",true);
				}else{
					GHFile.copyImage(this,GHPluginLoader.getInstance().getResources(),"gh_logo_portrait",true);
				}
			}
			// Messaging setup errors are caught so they cannot block handlerSuccess.
			try {
				initFirebaseMessaging();
			}catch (Exception e){
				e.printStackTrace();
			}
			GHUtil.setGDLanguage(this);
			handlerSuccess();
		}else{
			showLoadPluginError();
			GHHttpBody hb=new GHHttpBody();
			hb.setRequestType(PluginLoadingErrorCode.LOAD_PLUGIN_INIT);
			errorAction.sendHttpError(hb,info.getMsg());
		}
		
	}

	@Override
	public void onPermissionCallback(int requestCode, int statusCode) {
		if (requestCode == 101) {
			switch (statusCode) {
			case -3:
				if (requestCode == 101) {
					GHConfigSharedPreferences msp=new GHConfigSharedPreferences(this);
					msp.setSkipPermissions(true);
					init();
				}
				break;
			case 0:
				if (requestCode == 101) {
					init();
				}
				break;
			case -1:
				handlerError();
				break;
			case -2:
				handlerError();
				break;
			}
		}
	}

	@Override
	public void onNoticeClose(final boolean isCopyPluginFile) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				loadPlugin(isCopyPluginFile);
			}
		}, 200);
	}

	/**
	 * The stored open-first flag is cleared on its first read, so Crashlytics receives true for
	 * the first install once and false on every later launch.
	 */
	public void initCrashlytics(){
		SharedPreferencesUtil spu=new SharedPreferencesUtil(this);
		boolean isOpenFirst=spu.isOpenFirst();
		boolean isInstallFirst=false;
		if(isOpenFirst){
			spu.setOpenFirst(false);
			isInstallFirst=true;
		}
		CrashlyticsUtil.init(getApplicationContext(),isInstallFirst);
	}

	/**
	 * Adjust is marked as enabled only when an adjust_key string resource exists. A Firebase app
	 * is initialised from resources only if none exists yet. The app subscribes to a topic, then
	 * fetches the push token asynchronously, and finally sets up remote config; remote config
	 * errors are caught and logged.
	 */
	public void initFirebaseMessaging() {

		int adjustKey = getResources().getIdentifier("adjust_key", "string", getPackageName());
		if (adjustKey != 0) {
			GHLib.getInstance().getConfigSP(getApplicationContext()).setADJustEnable(true);
		} else {
			GHLib.getInstance().getConfigSP(getApplicationContext()).setADJustEnable(false);
		}
		ADUtil.getADUtil(this);

		if (FirebaseApp.getApps(getApplicationContext()).isEmpty()) {
			try {
				FirebaseOptions fo = FirebaseOptions.fromResource(getApplicationContext());
				FirebaseApp.initializeApp(getApplicationContext(), fo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		try {
			FirebaseMessaging.getInstance().subscribeToTopic("heyyogame");
			System.out.println("FirebaseMessaging subscribeToTopic success");
		} catch (Exception e) {
			System.out.println("FirebaseMessaging subscribeToTopic error");
			e.printStackTrace();
		}

		FirebaseMessaging.getInstance().getToken()
				.addOnCompleteListener(new OnCompleteListener<String>() {
					@Override
					public void onComplete(Task<String> task) {
						// A failed token fetch only logs the error; the stored token and the
						// tracking SDKs are left unchanged.
						if (!task.isSuccessful()) {
							System.out.println("getInstanceId failed");
							task.getException().printStackTrace();
							return;
						}

						// The new token is sent to the SDK server, saved in preferences and handed
						// to AppsFlyer for uninstall tracking and to Adjust as the push token.
						String refreshedToken = task.getResult();
						System.out.println("refreshedToken:" + refreshedToken);
						GHUtil.sendFirebaseIdToken(getApplicationContext(), refreshedToken);
						FirebaseTokenSharedPreferences ftsp = new FirebaseTokenSharedPreferences(getApplicationContext());
						ftsp.setFirebaseToken(refreshedToken);
						AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), refreshedToken);
						Adjust.setPushToken(refreshedToken, getApplicationContext());

					}
				});
		try {
			addFirebaseRemoteConfig();
		}catch (Exception e){
			e.printStackTrace();
			GHLog.log("addFirebaseRemoteConfigException:"+e.getMessage());
		}
	}



	/**
	 * On Android 9 and later, lets the window extend into a display cutout along the short edges;
	 * this must be set before the window is shown.
	 */
	public void setSupportScreen(){
		int sdkInt=Build.VERSION.SDK_INT;
		GHLog.log("SDK_INT:"+sdkInt);
		if (sdkInt >= Build.VERSION_CODES.P) {
			WindowManager.LayoutParams layoutParams =
					getWindow().getAttributes();
			layoutParams.layoutInDisplayCutoutMode =
					WindowManager.LayoutParams
							.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			getWindow().setAttributes(layoutParams);
		}
	}
	
	/**
	 * Each flag comes from an optional string resource: "1" (any case) gives true, and any other
	 * value or a missing resource gives false. For example, hy_direct_login "0" leads to
	 * setDirectLogin(false). privacy_show is read through ResLoader without a presence check. The
	 * three event-tracking values are stored only when their resources exist; otherwise the
	 * earlier stored values stay.
	 */
	public void setConfig(){
		GHDomain.initDomainChannel(this);
		GHResInfo gres = new GHResInfo();
		gres.setGameCode(ResLoader.getString(getApplicationContext(),"game_code"));

		gres.setPlatform(ResLoader.getString(getApplicationContext(),"platform"));
		GHPluginLoader.getInstance().setResInfo(getApplicationContext(), gres);
		GHConfigSharedPreferences msp=new GHConfigSharedPreferences(getApplicationContext());
		int newItemId=getResources().getIdentifier("hy_new_item_list", "string", getPackageName());
		if(newItemId!=0){
			String newItem=getResources().getString(newItemId);
			if(newItem.equalsIgnoreCase("1")){
				msp.setNewPayHYVersion(true);
			}else{
				msp.setNewPayHYVersion(false);
			}
		}else{
			msp.setNewPayHYVersion(false);
		}
		
		int loginId=getResources().getIdentifier("hy_direct_login", "string", getPackageName());
		
		if(loginId!=0){
			String direct=getResources().getString(loginId);
			if(direct.equalsIgnoreCase("1")){
				msp.setDirectLogin(true);
			}else{
				msp.setDirectLogin(false);
			}
		}else{
			msp.setDirectLogin(false);
		}
		int loadAdId=getResources().getIdentifier("hy_load_ad", "string", getPackageName());
		if(loadAdId!=0){
			String adLoad=getResources().getString(loadAdId);
			if(adLoad.equalsIgnoreCase("1")){
				msp.setLoadAD(true);
			}else{
				msp.setLoadAD(false);
			}
		}else{
			msp.setLoadAD(false);
		}
		
		String privacyString=ResLoader.getString(getApplicationContext(),"privacy_show");
		if(privacyString.equalsIgnoreCase("1")){
			msp.setPrivacyShow(true);
		}else{
			msp.setPrivacyShow(false);
		}
		SharedPreferencesUtil spu=new SharedPreferencesUtil(this);
		int recordPixelId=getResources().getIdentifier("facebook_pixel_id", "string", getPackageName());
		if(recordPixelId!=0){
			spu.setFacebookPixelId(getString(recordPixelId));
		}
		int conversionTokenId=getResources().getIdentifier("facebook_conversion_token", "string", getPackageName());
		if(conversionTokenId!=0){
			spu.setFacebookConversionToken(getString(conversionTokenId));
		}
		int eventSourceId=getResources().getIdentifier("facebook_event_source_url", "string", getPackageName());
		if(eventSourceId!=0){
			spu.setFacebookEventSourceUrl(getString(eventSourceId));
		}
	}
	
	/**
	 * Fetched values are served from cache for up to 3600 seconds, and defaults come from the
	 * hy_remote_config_defaults XML. The listener reads the flags even when the fetch fails, so
	 * defaults or the last activated values apply. Each true flag fires one event whose name is
	 * looked up with ADUtil.getKey.
	 */
	public  void addFirebaseRemoteConfig(){
		final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
		FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
				.setMinimumFetchIntervalInSeconds(3600)
				.build();
		mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
		int resId = ResLoader.getXmlId(this, "hy_remote_config_defaults");
		mFirebaseRemoteConfig.setDefaultsAsync(resId);
		mFirebaseRemoteConfig.fetchAndActivate().
				addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
							@Override
							public void onComplete(Task<Boolean> task) {
								GHLog.log("-----fetchAndActivate----");
								if (task.isSuccessful()) {
									boolean updated = task.getResult();
									GHLog.log("Config params updated: " + updated);
								} else {
									GHLog.log("Fetch failed");
								}
								boolean lowRisk = mFirebaseRemoteConfig.getBoolean("android_willpay_lowrisk");
								boolean midRisk = mFirebaseRemoteConfig.getBoolean("android_willpay_midrisk");
								boolean highRisk = mFirebaseRemoteConfig.getBoolean("android_willpay_highrisk");

								boolean spare_key1 = mFirebaseRemoteConfig.getBoolean("spare_key1");
								boolean spare_key2 = mFirebaseRemoteConfig.getBoolean("spare_key2");
								boolean spare_key3 = mFirebaseRemoteConfig.getBoolean("spare_key3");
								boolean spare_key4 = mFirebaseRemoteConfig.getBoolean("spare_key4");
								boolean spare_key5 = mFirebaseRemoteConfig.getBoolean("spare_key5");
								boolean spare_key6 = mFirebaseRemoteConfig.getBoolean("spare_key6");
								boolean spare_key7 = mFirebaseRemoteConfig.getBoolean("spare_key7");
								boolean spare_key8 = mFirebaseRemoteConfig.getBoolean("spare_key8");
								boolean spare_key9 = mFirebaseRemoteConfig.getBoolean("spare_key9");
								boolean spare_key10 = mFirebaseRemoteConfig.getBoolean("spare_key10");
								boolean spare_key11 = mFirebaseRemoteConfig.getBoolean("spare_key11");
								boolean spare_key12 = mFirebaseRemoteConfig.getBoolean("spare_key12");
								boolean spare_key13 = mFirebaseRemoteConfig.getBoolean("spare_key13");
								boolean spare_key14 = mFirebaseRemoteConfig.getBoolean("spare_key14");
								boolean spare_key15 = mFirebaseRemoteConfig.getBoolean("spare_key15");
								boolean spare_key16 = mFirebaseRemoteConfig.getBoolean("spare_key16");
								boolean spare_key17 = mFirebaseRemoteConfig.getBoolean("spare_key17");
								boolean spare_key18 = mFirebaseRemoteConfig.getBoolean("spare_key18");
								boolean spare_key19 = mFirebaseRemoteConfig.getBoolean("spare_key19");
								boolean spare_key20 = mFirebaseRemoteConfig.getBoolean("spare_key20");
								GHLog.log("getlowrisk:" + lowRisk);
								GHLog.log("getmidrisk:" + midRisk);
								GHLog.log("gethighrisk:" + highRisk);
								// The risk flags are checked independently, so more than one event
								// can fire in the same run.
								if (lowRisk) {
									String lowEventName = ADUtil.getKey(getApplicationContext(),"prediction_android_payer_lowrisk");
									ADUtil.getADUtil(GhCheckVersionActivity.this).allEvent(getApplicationContext(),lowEventName,null);
								}
								if (midRisk) {
									String midEventName = ADUtil.getKey(getApplicationContext(),"prediction_android_payer_midrisk");
									ADUtil.getADUtil(GhCheckVersionActivity.this).allEvent(getApplicationContext(),midEventName,null);
								}
								if (highRisk) {
									String highEventName = ADUtil.getKey(getApplicationContext(),"prediction_android_payer_highrisk");
									ADUtil.getADUtil(GhCheckVersionActivity.this).allEvent(getApplicationContext(),highEventName,null);
								}
								// Each spare_keyN is paired with spare_eventN for the same N, from
								// 1 to 20.
								if(spare_key1) {
									String event_name = ADUtil.getKey(getApplicationContext(),"spare_event1");
									ADUtil.getADUtil(GhCheckVersionActivity.this).allEvent(getApplicationContext(), event_name, null);
								}
								if(spare_key2) {
									String event_name = ADUtil.getKey(getApplicationContext(),"spare_event2");
									ADUtil.getADUtil(GhCheckVersionActivity.this).allEvent(getApplicationContext(), event_name, null);
								}
								if(spare_key3) {
									String event_name = ADUtil.getKey(getApplicationContext(),"spare_event3");
									ADUtil.getADUtil(GhCheckVersionActivity.this).allEvent(getApplicationContext(), event_name, null);
								}
								if(spare_key4) {
									String event_name = ADUtil.getKey(getApplicationContext(),"spare_event4");
									ADUtil.getADUtil(GhCheckVersionActivity.this).allEvent(getApplicationContext(), event_name, null);
								}
								if(spare_key5) {
									String event_name = ADUtil.getKey(getApplicationContext(),"spare_event5");
									ADUtil.getADUtil(GhCheckVersionActivity.this).allEvent(getApplicationContext(), event_name, null);
								}
								if(spare_key6) {
									String event_name = ADUtil.getKey(getApplicationContext(),"spare_event6");
									ADUtil.getADUtil(GhCheckVersionActivity.this).allEvent(getApplicationContext(), event_name, null);
								}
								if(spare_key7) {
									String event_name = ADUtil.getKey(getApplicationContext(),"spare_event7");
									ADUtil.getADUtil(GhCheckVersionActivity.this).allEvent(getApplicationContext(), event_name, null);
								}
								if(spare_key8) {
									String event_name = ADUtil.getKey(getApplicationContext(),"spare_event8");
									ADUtil.getADUtil(GhCheckVersionActivity.this).allEvent(getApplicationContext(), event_name, null);
								}
								if(spare_key9) {
									String event_name = ADUtil.getKey(getApplicationContext(),"spare_event9");
									ADUtil.getADUtil(GhCheckVersionActivity.this).allEvent(getApplicationContext(), event_name, null);
								}
								if(spare_key10) {
									String event_name = ADUtil.getKey(getApplicationContext(),"spare_event10");
									ADUtil.getADUtil(GhCheckVersionActivity.this).allEvent(getApplicationContext(), event_name, null);
								}
								if(spare_key11) {
									String event_name = ADUtil.getKey(getApplicationContext(),"spare_event11");
									ADUtil.getADUtil(GhCheckVersionActivity.this).allEvent(getApplicationContext(), event_name, null);
								}
								if(spare_key12) {
									String event_name = ADUtil.getKey(getApplicationContext(),"spare_event12");
									ADUtil.getADUtil(GhCheckVersionActivity.this).allEvent(getApplicationContext(), event_name, null);
								}
								if(spare_key13) {
									String event_name = ADUtil.getKey(getApplicationContext(),"spare_event13");
									ADUtil.getADUtil(GhCheckVersionActivity.this).allEvent(getApplicationContext(), event_name, null);
								}
								if(spare_key14) {
									String event_name = ADUtil.getKey(getApplicationContext(),"spare_event14");
									ADUtil.getADUtil(GhCheckVersionActivity.this).allEvent(getApplicationContext(), event_name, null);
								}
								if(spare_key15) {
									String event_name = ADUtil.getKey(getApplicationContext(),"spare_event15");
									ADUtil.getADUtil(GhCheckVersionActivity.this).allEvent(getApplicationContext(), event_name, null);
								}
								if(spare_key16) {
									String event_name = ADUtil.getKey(getApplicationContext(),"spare_event16");
									ADUtil.getADUtil(GhCheckVersionActivity.this).allEvent(getApplicationContext(), event_name, null);
								}
								if(spare_key17) {
									String event_name = ADUtil.getKey(getApplicationContext(),"spare_event17");
									ADUtil.getADUtil(GhCheckVersionActivity.this).allEvent(getApplicationContext(), event_name, null);
								}
								if(spare_key18) {
									String event_name = ADUtil.getKey(getApplicationContext(),"spare_event18");
									ADUtil.getADUtil(GhCheckVersionActivity.this).allEvent(getApplicationContext(), event_name, null);
								}
								if(spare_key19) {
									String event_name = ADUtil.getKey(getApplicationContext(),"spare_event19");
									ADUtil.getADUtil(GhCheckVersionActivity.this).allEvent(getApplicationContext(), event_name, null);
								}
								if(spare_key20) {
									String event_name = ADUtil.getKey(getApplicationContext(),"spare_event20");
									ADUtil.getADUtil(GhCheckVersionActivity.this).allEvent(getApplicationContext(), event_name, null);
								}
							}
						});
	}


}
