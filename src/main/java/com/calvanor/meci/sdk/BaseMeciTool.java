package com.calvanor.meci.sdk;

import android.content.Intent;

/**
 * The base of the SDK tools that SDKMeciUtils hands out. Each tool overrides what it does; the
 * rest do nothing.
 */
public abstract class BaseMeciTool {

    public void init() {
    }

    public void onResume() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void login() {
    }

    public void facebookProfile() {
    }

    public void logout() {
    }

    public String getFacebookFriends() {
        return "";
    }

    public void facebookLike() {
    }

    public void inviteFriend(String itemName, String content, String type) {
    }

    public void doPay(PayInfo payinfo) {
    }

    public void googlePayCheckResult(int needConsume) {
    }

    public void goodGame() {
    }

    public void upFileToAliyun(String path) {
    }
}
