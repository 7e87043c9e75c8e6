/*
 * Checks that app start-up sets up the application class, the logging singletons and each SDK
 * module, and that SDKWrapper escapes its argument into a JS string literal.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import log.AJLog;
import log.GALog;

public class StartTest extends AppTestBase {
    @Test
    public void startBringsUpEveryModuleAndJsGetsCallsWhole() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DDApplication);
        assertNotNull(AJLog.instance());
        assertNotNull(GALog.getInstance());
        // Each module reports its start-up under the n7sdk tag. One missing line means that module
        // did not come up.
        List<String> sdk = log("n7sdk");
        assertTrue(sdk.contains("TDLog:init:cstep"));
        assertTrue(sdk.contains("GALog:init"));
        assertTrue(sdk.contains("facebook log init"));
        assertTrue(sdk.contains("JGooglePlay:onCreate"));
        assertTrue(sdk.contains("facebook.onCreate"));
        assertTrue(sdk.contains("ADMOPUB:onInitializationFinished"));

        // The argument holds a quote, a comma and a newline. The expected call escapes the quote
        // and newline as \" and \n and leaves the comma alone.
        SDKWrapper.n7calltojs("sdk_gp.logined", "a\"b,c\n");
        List<String> js = js();
        assertEquals("sdk_gp.logined(\"a\\\"b,c\\n\");", js.get(js.size() - 1));
    }
}
