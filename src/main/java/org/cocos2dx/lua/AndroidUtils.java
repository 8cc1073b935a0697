/*
 * Static helpers over Android system services that read the device id and read or write the
 * clipboard, each using the Context passed in. Both readers return "" instead of null, so callers
 * always get a string.
 */
package org.cocos2dx.lua;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.telephony.TelephonyManager;

public class AndroidUtils {

    /**
     * The device id, or "" when it can't be read (no permission, no telephony).
     */
    public static String getImei(Context context) {
        String imei = null;
        // Any exception here, such as a SecurityException without READ_PHONE_STATE, is swallowed
        // and leads to "".
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
        } catch (Exception e) {
        }
        return imei == null ? "" : imei;
    }

    public static void setClipboardContent(Context context, String content) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", content));
    }

    /**
     * The clipboard's text, or "" when it holds none.
     */
    public static String getClipboardContent(Context context, int nil) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        // Only the first item's text is read. A clip whose first item has no text, such as one
        // holding only a URI, gives "".
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return "";
        }
        return clip.getItemAt(0).getText().toString();
    }
}
