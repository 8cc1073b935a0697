/*
 * Static entry points for the game's Lua layer: each one either returns a device or app fact as a
 * string, or forwards an action to the main activity or to an SDK helper chosen by a type
 * constant. Almost every method reaches the running activity through MainActivity.STATIC_ACTIVITY,
 * so it must be set before they are called. Most device getters catch failures and return a
 * default string instead of throwing. Payment turns a JSON string into a PayInfo and routes it by
 * pay mode, and Lua crash text is reshaped into a Throwable for Bugly.
 */
package org.cocos2dx.lua.jni;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.calvanor.meci.MainActivity;
import com.calvanor.meci.R;
import com.calvanor.meci.WebViewActivity;
import com.calvanor.meci.sdk.PayInfo;
import com.calvanor.meci.sdk.SDKMeciUtils;
import com.calvanor.meci.util.SimInfo;
import com.tencent.bugly.crashreport.CrashReport;

import org.cocos2dx.lua.AndroidUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class JniUtils {
	public static final String TAG="JniUtils";
	
	public static String getDeviceUUID(){

		try{
			return MainActivity.UUID;
		}catch(Exception e){
			return "1";
		}
	
	}

	/**
	 * If the package lookup throws, for example because STATIC_ACTIVITY is still null, the result
	 * stays "1". Concatenating with "" turns the int versionCode into its decimal text.
	 */
	public static String getVersionCode() {

		String value = "1";
		try {
			value = "" + MainActivity.STATIC_ACTIVITY.getPackageManager().getPackageInfo(MainActivity.STATIC_ACTIVITY.getPackageName(), 0).versionCode;
		} catch (Exception e) {

		}

		return value;

	}

	/**
	 * Falls back to "1.0" when the lookup throws; a null versionName would instead come back as
	 * the text "null", since string concatenation renders null that way.
	 */
	public static String getVersionName() {

		String value = "1.0";
		try {
			value = "" + MainActivity.STATIC_ACTIVITY.getPackageManager().getPackageInfo(MainActivity.STATIC_ACTIVITY.getPackageName(), 0).versionName;
		} catch (Exception e) {

		}

		return value; 

	}

	public static String getSystemVersion() {

		String value = "";
		try {
			value = "" + android.os.Build.VERSION.RELEASE;
		} catch (Exception e) {

		}

		return value;

	}

	public static String getSystemModel() {

		String value = "";
		try {
			value = "" + android.os.Build.MODEL;
		} catch (Exception e) {

		}

		return value;

	}


	/**
	 * Does nothing when no activity is registered; otherwise the address travels to
	 * WebViewActivity as a Bundle extra under the key "url".
	 */
	public static void openWebView(String gmName, final String gmWebUrl) {
		if (MainActivity.STATIC_ACTIVITY != null) {
			Log.i(TAG, "GM url=" + gmWebUrl);

			Intent intent = new Intent(MainActivity.STATIC_ACTIVITY, WebViewActivity.class);
			Bundle b = new Bundle();
			b.putString("url", gmWebUrl);
			intent.putExtras(b);
			MainActivity.STATIC_ACTIVITY.startActivity(intent);
		}
	}

	public static void facebookProfile() {
		SDKMeciUtils.getInstance(SDKMeciUtils.TYPE_FACEBOOK).facebookProfile();
	}
	public static void facebookLogEvent(String eventName,String eventParams){
	}

	public static void facebookLike() {
		SDKMeciUtils.getInstance(SDKMeciUtils.TYPE_FACEBOOK).facebookLike();
	}

	public static void showToast(String text) {
	}

	public static String getMachine() {

		String value = "";
		try {
			value = android.os.Build.BRAND;
		} catch (Exception e) {

		}

		return value;

	}

	/**
	 * Any failure, such as a null activity or a refused phone permission, leaves the empty string.
	 * A null from getDeviceId is returned as null.
	 */
	public static String getIMEI() {

		String value = "";
		try {
			TelephonyManager tm = (TelephonyManager) MainActivity.STATIC_ACTIVITY
					.getSystemService(Context.TELEPHONY_SERVICE);
			value = tm.getDeviceId();
		} catch (Exception e) {

		}

		return value;

	}

	public static void updatePushData(String jsonValue) {
	}

	public static void sdkLogout() {
		SDKMeciUtils.getInstance(SDKMeciUtils.TYPE_FACEBOOK).logout();
	}
	
	public static void sdkLogin(String params) {
		SDKMeciUtils.getInstance(SDKMeciUtils.TYPE_FACEBOOK).login();
	}

	public static void share(String title, String text, String url, int type, int target) {
	}


	/**
	 * Every key is read before any setter runs, so one missing key raises JSONException and leaves
	 * payInfo with none of the parsed values. The numbers arrive as strings: "price":"99" becomes
	 * the int 99.
	 */
	public static void dopay(String payInfos) {
		Log.i(TAG, "dopay , payInfos = " + payInfos );
		PayInfo payInfo = new PayInfo();
		try{
			JSONObject json = new JSONObject(payInfos);
			int payType = Integer.parseInt(json.getString("payMode"));
			String productId = json.getString("goodsID");
			String productName = json.getString("name");
			int price = Integer.parseInt(json.getString("price"));
			String orderId = json.getString("orderId");
			String productDesc = json.getString("descr");
			String thirdId = json.getString("thirdId");
			String url = json.getString("url");

			Log.i(TAG, "payMode = " + payType + " ,goodsID=" + productId
					+ " ,goodsName=" + productName + " ,price=" + price
					+ " ,thirdId=" + thirdId + ",orderId=" + orderId + ",url=" + url);
			payInfo.setPayType(payType);
			payInfo.setProductId(productId);
			payInfo.setProductName(productName);
			payInfo.setPrice(price);
			payInfo.setProductDesc(productDesc);
			payInfo.setThirdId(thirdId);
			payInfo.setOrderId(orderId);
			payInfo.setUrl(url);
		}catch(JSONException e){
			Log.i(TAG, "dopay error=" +e.toString());
		}
		
		// The SDK is chosen from the parsed pay mode, and this step still runs after a parse
		// error, using whatever pay type PayInfo holds by default. Exceptions from doPay are
		// swallowed, so nothing reaches the caller.
		int sdkType = payInfo.getSDKType(payInfo.getPayType());
		try{
			SDKMeciUtils.getInstance(sdkType).doPay(payInfo);
		}catch(Exception ex){

		}


	}

	public static String getFacebookFriends( ) {

		return SDKMeciUtils.getInstance(SDKMeciUtils.TYPE_FACEBOOK).getFacebookFriends();

	}

	public static void setClipboardContent(String content){
		AndroidUtils.setClipboardContent(MainActivity.STATIC_ACTIVITY,content);
	}
	public static String getClipboardContent(int nil){
		return AndroidUtils.getClipboardContent(MainActivity.STATIC_ACTIVITY,nil);
	}

	public static void inviteFriend(String title, String message, String to){

		SDKMeciUtils.getInstance(SDKMeciUtils.TYPE_FACEBOOK).inviteFriend(title, message, to);

	}

	/**
	 * The input is "channel##detail". For "7##attempt to index nil", the message is
	 * "LuaCrash(res:7)" and the frame's class is the detail text. Without "##", the channel stays
	 * "0" and the whole string becomes the detail. With "a##b##c", only "a" and "b" are used.
	 */
	public static void luaCrash(String crashStr){

		String resChannelId = "0";
		String realType = crashStr;
		String[] crashParts = crashStr.split("##");
		if(crashParts.length > 1){
			resChannelId = crashParts[0];
			realType =  crashParts[1];
		}
		String crashMessage = "LuaCrash(res:"+resChannelId+")";
		Log.i("bugly","str.length="+crashParts.length);
		Throwable th = new Throwable(crashMessage);
		th.setStackTrace(new StackTraceElement[]{new StackTraceElement(realType,"","",0)});

		CrashReport.postCatchedException(th);
	}
	
	public static void goodGame() {
		SDKMeciUtils.getInstance(SDKMeciUtils.TYPE_GOOGLE).goodGame();
	}

	public static void googlePayCheckResult(int needConsume) {
		SDKMeciUtils.getInstance(SDKMeciUtils.TYPE_GOOGLE).googlePayCheckResult(needConsume);
	}
	
	/**
	 * Below API 23 (M), permissions are granted at install, so the result is "1" at once. From M
	 * on, the activity's own check decides between "1" and "0".
	 */
	public static String checkSMSPermission() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return "1";
		}
		if (MainActivity.STATIC_ACTIVITY.checkSMSPermission()) {
			return "1";
		} else {
			return "0";
		}
	}

	public static void setSmsPayPermission(){
		MainActivity.STATIC_ACTIVITY.setSmsPayPermission();
	}
	
	/**
	 * Produces comma-separated key:value pairs, such as
	 * "SimState:…,Country:…,OperatorName:…,PhoneNumber:…,SimSerial:…". If a SimInfo call throws
	 * partway, the pairs built so far are returned.
	 */
	public static String getSimInfo() {
		String value = "";
		try {
			SimInfo simInfo = new SimInfo();
			value = "SimState:" + simInfo.getSimStates() + ",";
			value = value + "Country:" + simInfo.getSimCountryIso() + ",";
			value = value + "OperatorName:" + simInfo.getSimOperatorName() + ",";
			value = value + "PhoneNumber:" + simInfo.getLine1Number() + ",";
			value = value + "SimSerial:" + simInfo.getSimSerialNumber();
		} catch (Exception e) {

		}

		return value;
	}

	public static void uploadPic(String path) {
		SDKMeciUtils.getInstance(SDKMeciUtils.TYPE_ALIYUN).upFileToAliyun(path);
	}

	/**
	 * Returns "1" only on M or later when Android reports that a rationale for SEND_SMS should be
	 * shown. Before M, or when no rationale is due, it returns "0".
	 */
	public static String checkPermissionTipsState(){
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return "0";
		}
		Log.i(TAG, "checkPermissionTipsState...");
		String state = "1";
		if(!MainActivity.STATIC_ACTIVITY.shouldShowRequestPermissionRationale(Manifest.permission.SEND_SMS)){
			state = "0";
			Log.i(TAG, "checkPermissionTipsState...state = 0");
		}
		return state;
	}

	/**
	 * Dialogs must be created on the UI thread, and the caller may be on another thread, so the
	 * dialog is built inside runOnUiThread.
	 */
	public static void tipsOpenPermission() {
		Log.i(TAG, "tipsOpenPermission ..........");
		MainActivity.STATIC_ACTIVITY.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.i(TAG, "tipsOpenPermission 22..........");
				onShowPermissionAlert();
			}
		});
	}

	/**
	 * The neutral button has no listener, so it only dismisses the dialog. The positive button
	 * opens this app's system settings page, addressed by a "package:" URI built from the package
	 * name.
	 */
	private static void onShowPermissionAlert() {
		Log.i(TAG, "onShowPermissionAlert ..........");
		AlertDialog dialog = new AlertDialog.Builder(MainActivity.STATIC_ACTIVITY)
				.setTitle("ธิป").setIcon(R.drawable.icon)
				.setNeutralButton("ยกเลิก", null)
				.setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.i(TAG, "onShowPermissionAlert .......... on ok");
						Intent intent = new Intent();
						intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						Uri uri = Uri.fromParts("package", MainActivity.STATIC_ACTIVITY.getPackageName(), null);
						intent.setData(uri);
						MainActivity.STATIC_ACTIVITY.startActivity(intent);
					}
				})
				.setMessage("\u0e15\u0e31\u0e27\u0e40\u0e01\u0e21\u0e44\u0e21\u0e48\u0e21\u0e35\u0e2a\u0e34\u0e17\u0e18\u0e34\u0e4c\u0e43\u0e0a\u0e49\u0e40\u0e25\u0e02 IMEI \u0e42\u0e17\u0e23\u0e28\u0e31\u0e1e\u0e4c\n\u0e23\u0e1a\u0e01\u0e27\u0e19\u0e15\u0e31\u0e49\u0e07\u0e04\u0e48\u0e32\u0e2a\u0e34\u0e17\u0e18\u0e34\u0e4c\u0e02\u0e2d\u0e07\u0e15\u0e31\u0e27\u0e40\u0e01\u0e21\u0e01\u0e48\u0e2d\u0e19\n\u0e2b\u0e23\u0e37\u0e2d\u0e25\u0e47\u0e2d\u0e01\u0e2d\u0e34\u0e19\u0e14\u0e49\u0e27\u0e22\u0e1a\u0e31\u0e0d\u0e0a\u0e35\u0e40\u0e1f\u0e2a\u0e44\u0e14\u0e49\u0e04\u0e48\u0e30")
				.create();
		dialog.show();


	}
}
