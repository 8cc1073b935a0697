/*
 * Bridges Facebook login and friend lookup to the Lua game layer, posting results to native code
 * on the Cocos2d-x GL thread. A login or profile call marks a login in progress. It then either
 * reuses the current access token or starts a read-permission login, whose result comes back
 * through the callback manager that onActivityResult feeds. With a token, one Graph request
 * fetches the user's id, name and gender, a second fetches a 150x150 picture URL, and backToLua
 * hands these to native code. Meanwhile the friend list is fetched and each friend's picture is
 * requested, collecting entries in friendsJson and friendsIds. The flags onlyProfile and logining,
 * and the friend fields, are shared by all these asynchronous callbacks.
 */
package com.calvanor.meci.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.calvanor.meci.MainActivity;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lua.AndroidUtils;
import org.cocos2dx.lua.jni.JniNativeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookMeciTool extends BaseMeciTool {

    /**
     * Stays null until registerLogin runs inside init; while null, profile starts no login dialog
     * and onActivityResult drops results.
     */
    private CallbackManager     callbackManager;
    private String curInviteIds;
    private AppEventsLogger     facebookLogger  = null;
    /**
     * Holds one {name, headimg, id} object per distinct friend added by setFriendHead;
     * getFacebookFriends returns its JSON text.
     */
    private JSONArray friendsJson = new JSONArray();
    private String friendsIds = "";
    /**
     * True after facebookProfile, false after login or logout; when true, backToLua sends nothing
     * and friend loading ends with loadFriendsFinish instead.
     */
    private boolean onlyProfile = false;
    /**
     * Set by profile and cleared by backToLua, so at most one login result reaches native code per
     * profile call.
     */
    private boolean logining = false;

    @Override
    public void init() {
        Log.i("FacebookMeciTool","init");
        // A failure in registerLogin is caught on its own so the event logger is still created;
        // any other failure leaves the tool partly set up.
        try {
            // The SDK is initialized first because the callback manager, login manager and logger
            // below rely on it.
            FacebookSdk.sdkInitialize(MainActivity.STATIC_ACTIVITY);
            try {
                registerLogin();
            } catch (Exception e) {
            }
            facebookLogger = AppEventsLogger.newLogger(MainActivity.STATIC_ACTIVITY);
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        // Records an app activation for app-event logging each time the activity resumes.
        AppEventsLogger.activateApp(MainActivity.STATIC_ACTIVITY.getApplication());
    }

    @Override
    public void login() {
        Log.i("FacebookMeciTool","login!111");
        // Clearing onlyProfile lets backToLua deliver the login result for this call; clearing
        // friendsIds and friendsJson together keeps friends from being added twice.
        onlyProfile = false;
        friendsIds = "";
        friendsJson = new JSONArray();
        profile();
    }

    @Override
    public void facebookProfile(){
        // Marks the coming fetch as profile-only, so the user's data is not sent as a login result
        // and the friend round ends with loadFriendsFinish.
        onlyProfile = true;
        // Resetting friendsLen, friendsIds and friendsJson before each fetch means the completion
        // check in setFriendHead only counts friends from this round.
        friendsLen = 0;
        friendsIds = "";
        try {
            friendsJson = new JSONArray("[]");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        profile();
    }

    @Override
    public void logout() {
        // With no current token, the next profile call goes through the login dialog rather than
        // reusing a session.
        AccessToken.setCurrentAccessToken(null);
        onlyProfile = false;
        logining = false;
    }


    /**
     * Sets logining before either path so backToLua will accept the result. With a token,
     * isHaveToken starts the requests and no dialog is shown; otherwise a public_profile login is
     * launched, and its outcome returns through onActivityResult to the callback from
     * registerLogin.
     */
    public void profile() {
        logining = true;
        if(isHaveToken()){
            return;
        }
        if(callbackManager == null){
            return;
        }
        try {
            LoginManager.getInstance().logInWithReadPermissions(MainActivity.STATIC_ACTIVITY, Arrays.asList("public_profile"));
        } catch (Exception e) {
        }
    }

    /**
     * Also starts the profile and friend requests when a token exists; errors from starting them
     * are swallowed and true is still returned.
     */
    private boolean isHaveToken(){
        boolean hasToken = false;
        if(AccessToken.getCurrentAccessToken() != null){
            try {
                loginSuccess();
                getFriendList();
            } catch (Exception e) {
            }
            hasToken = true;
        }
        return hasToken;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(callbackManager == null){
            return;
        }
        // Without this forwarding the LoginManager callback never fires, so onSuccess, onError and
        // onCancel would not run.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void registerLogin() {
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onCancel() {
                Log.i("FacebookMeciTool", "onCancel");
            }

            @Override
            public void onError(FacebookException e) {
                Log.i("FacebookMeciTool", "onError.--"+e.toString());
                // Clearing the token makes the next profile call start a fresh login instead of
                // reusing a failed session.
                AccessToken.setCurrentAccessToken(null);
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.i("FacebookMeciTool", "onSuccess! loginResult="+loginResult.toString());
                if(AccessToken.getCurrentAccessToken() != null){
                    // Same two requests that isHaveToken starts when a token already exists.
                    loginSuccess();
                    getFriendList();
                }else{
                    Log.i("FacebookMeciTool", "onSuccess! but get info error.");
                }
            }

        });
    }

    private void loginSuccess(){
        // The token is captured now and carried through the picture request to backToLua, so the
        // token sent is the one these requests used.
        final String token = AccessToken.getCurrentAccessToken().getToken();
        Log.i("FacebookMeciTool", "loginSuccess");
        GraphRequest request = GraphRequest.newMeRequest( AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {

            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                // On any early return here no login result is sent and logining stays true.
                if (response == null) {
                    Log.i("FacebookMeciTool", "无法获取用户基本信息");
                    return;
                }
                Log.i("FacebookMeciTool", "获取用户基本信息完毕");
                JSONObject user    = response.getJSONObject();
                if (user == null) {
                    Log.e("FacebookSDKTool", "无法获取用户基本信息2"+response.getError().getErrorType()+"   "+response.getError().getErrorMessage());
                    return;
                }
                // Missing fields come back as empty strings, for example an absent gender gives
                // "".
                String id      = getFacebookGraphResponseString(user, "id");
                String name    = getFacebookGraphResponseString(user, "name");
                String gender  = getFacebookGraphResponseString(user, "gender");
                // The id is passed twice: once to build the picture path and once as the user id
                // for backToLua.
                getFacebookUserPictureAsync(id, token, id, name, gender);
            }
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,link,email,first_name,last_name,gender,locale,timezone,updated_time,verified");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Returns "" when the object is null or the key is missing, so callers never get null.
     */
    private String getFacebookGraphResponseString(JSONObject jsonObject, String key) {
        String value = "";

        if (jsonObject != null) {
            try {
                value = jsonObject.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return value;
    }

    // Send request to get facebook-user-picture
    public void getFacebookUserPictureAsync(final String facebookId, final String token, final String id, final String userName, final String gender) {
        // Requests the picture for the given user and, on success, sends the login result with its
        // URL through backToLua.
        Log.i("FacebookMeciTool", "准备获取用户头像");
        Bundle param = new Bundle();
        // With redirect off, Graph answers with JSON holding data.url instead of the image itself,
        // which is what the callback reads.
        param.putBoolean("redirect", false);
        param.putString("height", "150");
        param.putString("type", "normal");
        param.putString("width", "150");

        GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "/" + facebookId + "/picture", param, HttpMethod.GET, new GraphRequest.Callback() {

            @Override
            public void onCompleted(GraphResponse response) {

                // On any failure below no login result reaches native code.
                if (response == null) {
                    return;
                }

                if (response.getError() != null) {
                    Log.i("FacebookMeciTool", "获取用户facebook头像失败2：：" + response.getError().getErrorMessage());
                    return;
                }

                JSONObject jsonResponse = response.getJSONObject();

                if (jsonResponse == null) {
                    Log.i("FacebookMeciTool", "获取用户facebook头像失败3");
                    return;
                }


                try {
                    // Expects a body shaped like {"data":{"url":...}}.
                    JSONObject data     = jsonResponse.getJSONObject("data");
                    String url      = data.getString("url");
                    backToLua(token, url, id, userName, gender);
                } catch (Exception ex) {
                    Log.i("FacebookMeciTool", "获取用户facebook头像失败4" + ex.getStackTrace().toString());
                }
            }
        });
        Log.i("FacebookMeciTool", "version:"+request.getVersion());
        request.executeAsync();
    }

    private void backToLua(final String token, String headimg, String unionid, String nickname, String sex){
        // Profile-only rounds stop here, as do calls when no login is pending.
        if(onlyProfile)return;
        if(!logining)return;
        // Cleared before building the payload, so a repeated callback in the same round is
        // ignored.
        logining =false;
        JSONObject loginData = new JSONObject();
        try {
            loginData.put("unionid", unionid);
            loginData.put("nickname", nickname);
            loginData.put("headimg", headimg);
            // The Facebook user id is sent as unionid, openid and userId alike.
            loginData.put("openid", unionid);
            loginData.put("userId", unionid);
            loginData.put("sex", sex);
            loginData.put("token", token);
            loginData.put("imei", AndroidUtils.getImei(MainActivity.STATIC_ACTIVITY));
            final String loginParams = loginData.toString();
            Log.i("FacebookMeciTool", "loginParams ready, userId="+unionid);
            // queueEvent runs the native callback on the GL thread instead of the Graph callback
            // thread.
            Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {

                @Override
                public void run() {
                    JniNativeUtils.sdkLoginSuccessCallback(0, loginParams);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Friend count from the last /me/friends response; setFriendHead compares friendsJson's length
     * against it to detect completion.
     */
    private int friendsLen;
    private void getFriendList(){
        Log.i("FacebookMeciTool", "getFriendList-------");
        // No parameters are given and only the data array of this single response is read; no
        // further pages are requested.
        new GraphRequest(AccessToken.getCurrentAccessToken(),"/me/friends",null,HttpMethod.GET, new GraphRequest.Callback() {
            public void onCompleted(GraphResponse response) {
                JSONObject responseJson = response.getJSONObject();
                // A response without data yields "", which fails to parse as an array and goes to
                // the catch below.
                String data = getFacebookGraphResponseString(responseJson,"data");
                try {
                    JSONArray friends = new JSONArray(data);
                    friendsLen = friends.length();
                    Log.i("FacebookMeciTool", "friendsLen: "+friendsLen);
                    // With zero friends no setFriendHead call would ever come, so profile-only
                    // mode signals completion here; login mode signals nothing.
                    if(friendsLen == 0 && onlyProfile){
                        loadFriendsFinish();
                        return;
                    }
                    for (int i = 0; i < friends.length();i++) {
                        JSONObject friend = friends.getJSONObject(i);
                        // A friend missing name or id throws, ending the loop; friends after it
                        // get no picture request.
                        String name = friend.getString("name");
                        String id  = friend.getString("id");
                        getFriendsUserPictureAsync(id, name);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A failed request or one without data also ends profile-only mode's wait.
                    if(onlyProfile){
                        loadFriendsFinish();
                    }
                }
            }
        }).executeAsync();
    }

    // Send request to get facebook-user-picture
    public void getFriendsUserPictureAsync(final String facebookUserId, final String userName) {
        // Requests a friend's picture; every outcome ends in exactly one setFriendHead call for
        // that friend.
        Log.i("FacebookMeciTool", "准备获取用户头像");
        Bundle param = new Bundle();
        param.putBoolean("redirect", false);
        param.putString("height", "150");
        param.putString("type", "normal");
        param.putString("width", "150");

        GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "/" + facebookUserId + "/picture", param, HttpMethod.GET, new GraphRequest.Callback() {

            @Override
            public void onCompleted(GraphResponse response) {
                // A friend whose picture can't be had is still added, with an empty headimg, so
                // the completion count in setFriendHead is reached.
                if (response == null) {
                    setFriendHead(facebookUserId, userName, "");
                    return;
                }

                if (response.getError() != null) {
                    Log.i("FacebookMeciTool", "获取用户facebook头像失败2：：" + response.getError().getErrorMessage());
                    setFriendHead(facebookUserId, userName, "");
                    return;
                }

                JSONObject jsonResponse = response.getJSONObject();

                if (jsonResponse == null) {
                    Log.i("FacebookMeciTool", "获取用户facebook头像失败3");
                    setFriendHead(facebookUserId, userName, "");
                    return;
                }


                try {
                    JSONObject data     = jsonResponse.getJSONObject("data");
                    String url      = data.getString("url");
                    setFriendHead(facebookUserId, userName, url);
                } catch (Exception ex) {
                    Log.i("FacebookMeciTool", "获取用户facebook头像失败4" + ex.getStackTrace().toString());
                    setFriendHead(facebookUserId, userName, "");
                }
            }
        });
        Log.i("FacebookMeciTool", "version:"+request.getVersion());
        request.executeAsync();
    }

    /**
     * Adds one friend entry unless its id is already recorded, and in profile-only mode signals
     * completion when the count matches friendsLen.
     */
    private void setFriendHead(String id, String name,String headimg){
        JSONObject friend = new JSONObject();
        try {
            friend.put("name", name);
            friend.put("headimg", headimg);
            friend.put("id", id);
            // friendsIds grows by ",id" for each friend added, for example ",11,22". A friend
            // whose id is already one of those is not added again.
            boolean alreadyAdded = (friendsIds + ",").contains("," + id + ",");
            Log.i("FacebookMeciTool", "alreadyAdded="+alreadyAdded+"***id="+id+"***ids="+friendsIds);
            if(!alreadyAdded){
                friendsJson.put(friend);
                friendsIds+=","+id;
                if(onlyProfile){
                    // For example, with friendsLen 3 the finish fires when the third distinct
                    // friend is added; if some picture callback never arrives, it does not fire.
                    if(friendsJson.length() == friendsLen){
                        Log.i("FacebookMeciTool", "loadFriendsFinish");
                        loadFriendsFinish();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getFacebookFriends() {
        String jsonStr = "";
        if(friendsJson != null){
            jsonStr = friendsJson.toString();
        }
        Log.i("FacebookMeciTool", "********getFacebookFriends:" + jsonStr);
        return jsonStr;
    }

    @Override
    public void facebookLike() {
        // Only logs; no like request is made.
        Log.i("FacebookMeciTool", "********facebookLikes begin");
    }

    public void payLevle(){
    }

    @Override
    public void inviteFriend(String itemName, String content, String type) {
    }

    @Override
    public void doPay(PayInfo payinfo) {
    }


    public void googlePayCheckResult() {
    }

    public void PurchaseState() {
    }

    public void achiveLevle() {
    }

    public void finishGuide() {
    }

    private void loadFriendsFinish(){
        // Posted to the GL thread, the same thread backToLua uses for its native callback.
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                JniNativeUtils.loadFriendsFinish();
            }
        });
    }

}
