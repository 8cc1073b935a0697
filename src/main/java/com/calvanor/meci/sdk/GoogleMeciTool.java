package com.calvanor.meci.sdk;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.android.vending.billing.PlayBilling;
import com.calvanor.meci.MainActivity;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lua.jni.JniNativeUtils;
import org.json.JSONObject;

/**
 * Google Play: pays for orders, consumes a purchase once the game's server has checked it, and
 * opens the game's store page for rating.
 */
public class GoogleMeciTool extends BaseMeciTool {
    private static final String TAG = "GoogleMeciTool";

    /** The product of the last paid purchase, kept until the game's server has checked it. */
    private String checkingProductId;

    @Override
    public void doPay(final PayInfo payInfo) {
        Log.i(TAG, "doPay productId=" + payInfo.getProductId() + ", orderId=" + payInfo.getOrderId());
        PlayBilling.purchase(payInfo.getProductId(), new PlayBilling.PurchaseListener() {
            @Override
            public void onPurchaseFinished(String productId, boolean paid) {
                if (paid) {
                    checkingProductId = productId;
                }
                final String msg = "{\"orderId\":" + JSONObject.quote(payInfo.getOrderId()) + ",\"paid\":" + paid + "}";
                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        JniNativeUtils.onPayBack(payInfo.getPayType(), msg);
                    }
                });
            }
        });
    }

    /**
     * 1 consumes the checked purchase so that it can be bought again; 0 keeps it.
     */
    @Override
    public void googlePayCheckResult(int needConsume) {
        Log.i(TAG, "googlePayCheckResult needConsume=" + needConsume + ", productId=" + checkingProductId);
        if (needConsume == 1 && checkingProductId != null) {
            PlayBilling.consume(checkingProductId);
        }
        checkingProductId = null;
    }

    @Override
    public void goodGame() {
        Uri uri = Uri.parse("market://details?id=" + MainActivity.STATIC_ACTIVITY.getPackageName());
        MainActivity.STATIC_ACTIVITY.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                JniNativeUtils.goodGameResult();
            }
        });
    }
}
