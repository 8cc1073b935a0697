/*
 * Declares the native callbacks through which Java code hands results to the Lua game layer over
 * JNI: login, logout, payment, share, invite, SMS permission, clipboard, upload and generic
 * events. The class holds no state; every method is static native and passes only ints and
 * strings.
 */
package org.cocos2dx.lua.jni;

/**java interface
 */
public class JniNativeUtils {

	public static native void logOutAccount();
	public static native void fbLikeResult();
	public static native void goodGameResult();
	public static native void sdkLoginFailCallback();
    public static native void sdkLoginSuccessCallback(int loginType,String loginJson);
    public static native void urlLanuch(String url);
    public static native void webSmsBack();
    
    //app -> lua
    public static native void payResult(String payResult);
	public static native void inviteSuccess(String msg);
	public static native void loadFriendsFinish();
    public static native void onPayBack(int payWay,String msg);
    public static native void onEvent(int type, String jsonValue);
    public static native void onShareResult(String result);
    public static native void onSmsPermissionResult(String result);
    public static native void onGetClipboardContentCallback(int type,String content);
    public static native void onUploadPic(String url);

}
