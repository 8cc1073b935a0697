/*
 * Uploads a local file to an OSS bucket and, once it is stored, passes the object's public URL
 * back to the native game on the GL thread. init builds the client and reads the bucket name from
 * string resources, using MainActivity.STATIC_ACTIVITY as the Context. It must therefore run after
 * that field is set and before any upFileToAliyun call, since both fields stay null until then.
 */
package com.calvanor.meci.sdk;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.calvanor.meci.MainActivity;
import com.calvanor.meci.R;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lua.jni.JniNativeUtils;

/**
 * Uploads the player's pictures to Aliyun OSS; the endpoint, bucket and keys are string resources.
 */
public class AliyunMeciTool extends BaseMeciTool {
    private static final String TAG = "AliyunMeciTool";

    private OSSClient oss;
    private String bucket;

    @Override
    public void init() {
        Context context = MainActivity.STATIC_ACTIVITY;
        bucket = context.getString(R.string.oss_bucket);
        oss = new OSSClient(context.getApplicationContext(), context.getString(R.string.oss_endpoint),
                new OSSPlainTextAKSKCredentialProvider(context.getString(R.string.oss_access_key_id),
                        context.getString(R.string.oss_access_key_secret)));
    }

    /**
     * Puts the file into the bucket and hands its URL to the game; a failed upload is only logged.
     */
    @Override
    public void upFileToAliyun(final String path) {
        // The key puts the current time in milliseconds before the file name, so two uploads of
        // the same file name at different moments go to different objects.
        final String key = System.currentTimeMillis() + "_" + new File(path).getName();
        // The put is asynchronous: upFileToAliyun returns at once, and one of the two callbacks
        // below reports the outcome later.
        oss.asyncPutObject(new PutObjectRequest(bucket, key, path), new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Built from the bucket and key alone. AliyunMeciToolTest reads this URL back and
                // expects the uploaded bytes.
                final String url = oss.presignPublicObjectURL(bucket, key);
                Log.i(TAG, "uploaded " + path + " to " + url);
                // Moves the native callback onto the GL thread, where JniNativeUtils calls belong.
                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        JniNativeUtils.onUploadPic(url);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Logs the client exception if there is one, else the service exception. The game
                // gets no callback. AliyunMeciToolTest looks for this error entry by the file name
                // in the path.
                Log.e(TAG, "upload of " + path + " failed", clientException != null ? clientException : serviceException);
            }
        });
    }
}
