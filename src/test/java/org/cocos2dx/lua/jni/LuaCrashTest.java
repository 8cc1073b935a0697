package org.cocos2dx.lua.jni;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.tencent.bugly.crashreport.CrashReport;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Bugly starts once per process (the application's first onCreate), so this class keeps one test:
 * surefire gives each class a process of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class LuaCrashTest {

    /** Whether Bugly itself stored a crash record with this message and this one stack frame. */
    private boolean buglyRecorded(String message, String frame) {
        String path = CrashReport.getContext().getDatabasePath("bugly_db_").getPath();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
             Cursor rows = db.rawQuery("SELECT _dt FROM t_cr", null)) {
            while (rows.moveToNext()) {
                String record = new String(rows.getBlob(0), StandardCharsets.ISO_8859_1);
                if (record.contains(message) && record.contains(frame)) {
                    return true;
                }
            }
        } catch (SQLiteException e) {
            // Bugly has not made its store yet.
        }
        return false;
    }

    @Test
    public void luaCrashReachesBugly() throws Exception {
        JniUtils.luaCrash("3##bad index");
        JniUtils.luaCrash("no separator");
        boolean both = false;
        for (int i = 0; i < 150 && !both; i++) {
            Thread.sleep(100);
            both = buglyRecorded("LuaCrash(res:3)", "bad index.(:0)") && buglyRecorded("LuaCrash(res:0)", "no separator.(:0)");
        }
        assertTrue(both);
    }
}
