package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import log.JLog;

/**
 * Starts the app as the launcher does (DDApplication, then AppActivity) before each test, and
 * reads what reached JS and the SDKs' logs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void startApp() throws Exception {
        // Robolectric keeps statics between tests: a new process would start with no loggers.
        Field logs = JLog.class.getDeclaredField("logs");
        logs.setAccessible(true);
        ((List<?>) logs.get(null)).clear();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void stopApp() {
        controller.pause().stop().destroy();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Messages logged under a tag, in order. */
    protected static List<String> log(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.msg);
        }
        return out;
    }

    /** The scripts the JS bridge ran, in order. */
    protected static List<String> js() {
        idle();
        return log("JSBridge");
    }
}
