/*
 * Connects Firebase Cloud Messaging to the framework's push interface. Constructing an instance
 * stores the activity and the instance in static fields, subscribes to the topic read from the
 * developer info under "push_alias", and reports whatever token is already cached. startPush asks
 * Firebase for a token asynchronously; on success it caches the token in refreshedToken and
 * reports it. Each report wraps the token in JSON under "googlePushToken" and hands it to
 * PushWrapper.onActionResult with code 1, posted through PluginWrapper.
 */
package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class PushHeyue implements InterfacePush{

    public static Activity mActivity = null;
    protected static String TAG = "PushHeyue";
    public static InterfacePush mPush;
    private static boolean isDebug = false;
    public static String refreshedToken = "";
    private String topic;

    public PushHeyue(Context context) {
        Log.d(TAG, "PushFcm() invoked!");
        // The cast requires an Activity; any other Context type throws ClassCastException here.
        mActivity = (Activity) context;
        // Set before configDeveloperInfo runs, so the report posted from there already finds this
        // instance in mPush.
        mPush = this;
        configDeveloperInfo(Wrapper.getDeveloperInfo());
    }

    public static InterfacePush getInstence(){
        if (mPush==null){
            // The constructor assigns mPush itself, so the new object needs no local reference; it
            // reuses whatever mActivity an earlier construction stored.
            new PushHeyue(mActivity);
        }
        return mPush;
    }

    private void configDeveloperInfo(Hashtable<String, String> cpInfo) {
        topic = cpInfo.get("push_alias");
        subscribeTopic(topic);

        checkFreshToken();
    }

    private void checkFreshToken() {
        // Re-sends the token cached by an earlier successful startPush, which may not exist yet on
        // first construction.
        sendRegistrationToServer(refreshedToken);
    }

    public void subscribeTopic(String topic) {
        Log.d(TAG, "subscribeTopic: "+topic);
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
    }

    public void unSubscribeTopic(String topic) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
    }

    @Override
    public void closePush() {

    }

    @Override
    public String getPluginId() {
        return HeyueWrapper.getPluginId();
    }

    @Override
    public String getPluginVersion() {
        return "1";
    }

    @Override
    public String getSDKVersion() {
        return "17.3.4";
    }

    @Override
    public void setDebugMode(boolean debug) {
        isDebug = debug;
    }

    @Override
    public void startPush() {
        Log.d(TAG, "startPush() invoked!");
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (!task.isSuccessful()) {
                    Log.d(TAG, "getInstanceId failed");
                    task.getException().printStackTrace();
                    return;
                }
                String token = task.getResult();
                // Kept static so a later construction can re-report it through checkFreshToken
                // without fetching again.
                refreshedToken = token;
                Log.d(TAG, "refreshedToken:" + token);
                sendRegistrationToServer(token);
            }
        });
    }

    @Override
    public void setAlias(String alias) {
        Log.d(TAG, "setAlias( " + alias + " ) invoked!");
    }

    @Override
    public void delAlias(String alias) {
        Log.d(TAG,"delAlias() invoked!");
    }

    @Override
    public void setTags(ArrayList<String> tags) {
        if (tags.isEmpty()) {
            return;
        }
    }

    @Override
    public void delTags(ArrayList<String> tags) {
        if (tags.isEmpty()) {
            return;
        }
    }

    public static void sendRegistrationToServer(final String googlePushToken) {
        PluginWrapper.postOnMainThread(new Runnable() {
            @Override
            public void run() {
                // mPush is read when this runnable runs, not when it is posted, so it reflects the
                // latest constructed instance.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("googlePushToken", googlePushToken);
                    PushWrapper.onActionResult(mPush, 1, jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
