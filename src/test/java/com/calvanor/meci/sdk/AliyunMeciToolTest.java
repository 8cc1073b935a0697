/*
 * Robolectric test that starts a local OssServer on the port of the oss_endpoint resource, so
 * AliyunMeciTool uploads to it, then drives uploads through JniUtils.uploadPic. It checks two
 * things: a missing file only logs an error, and a real file ends in exactly one onUploadPic call
 * whose URL serves the same bytes.
 */
package com.calvanor.meci.sdk;

import static org.junit.Assert.*;

import android.app.Application;
import android.net.Uri;
import android.util.Log;

import com.calvanor.meci.MainActivity;
import com.calvanor.meci.R;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import org.cocos2dx.lib.ShadowJniNativeUtils;
import org.cocos2dx.lua.jni.JniUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import oss.OssServer;

@RunWith(RobolectricTestRunner.class)
public class AliyunMeciToolTest {
    private OssServer server;

    @Before
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = OssServer.start(Uri.parse(app.getString(R.string.oss_endpoint)).getPort());
        // Starting MainActivity runs SDKMeciUtils.init, which builds the OSS client against the
        // server started above.
        Robolectric.setupActivity(MainActivity.class);
        // CALLS is static and keeps entries across tests, so it is emptied after setup.
        ShadowJniNativeUtils.CALLS.clear();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void uploadPic() throws Exception {
        File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.png");
        JniUtils.uploadPic(missing.getPath());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4};
        Files.write(picture.toPath(), bytes);
        JniUtils.uploadPic(picture.getPath());

        boolean failed = false;
        // Polls up to 100 times at 100 ms, about ten seconds, until both the success callback and
        // the failure log have arrived, since the two asynchronous uploads may finish in either
        // order.
        for (int i = 0; i < 100 && (ShadowJniNativeUtils.CALLS.isEmpty() || !failed); i++) {
            Thread.sleep(100);
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AliyunMeciTool")) {
                failed |= item.type == Log.ERROR && item.msg.contains("missing.png");
            }
        }
        assertTrue(failed);
        // Exactly one call shows that the failed upload sent the game nothing.
        assertEquals(1, ShadowJniNativeUtils.CALLS.size());
        List<Object> call = ShadowJniNativeUtils.CALLS.get(0);
        assertEquals("onUploadPic", call.get(0));
        try (InputStream in = new URL((String) call.get(1)).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }
}
