/*
 * Runs the text-input round trip the game uses. SDKWrapper.enterText starts EnterActivity for a
 * result, and the test types into it and presses its button. The result is then handed back to
 * AppActivity, and SDKWrapper passes the typed text to JS as sdk_enter.entered.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.lansavex.dd.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

public class EnterTextTest extends AppTestBase {
    /** Opens the input as the game does, types, presses the button, and returns what JS got. */
    private String enter(String shown, String typed, String buttonText) {
        SDKWrapper.enterText(shown);
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        EnterActivity screen = Robolectric.buildActivity(EnterActivity.class, started).setup().get();
        EditText edit = screen.findViewById(R.id.textView);
        Button button = screen.findViewById(R.id.button);
        // A null start text must appear as an empty field.
        assertEquals(shown == null ? "" : shown, edit.getText().toString());
        assertEquals(buttonText, button.getText().toString());
        edit.setText(typed);
        button.performClick();
        ShadowActivity result = shadowOf(screen);
        // Returns the button's result code and intent to the launching activity, where SDKWrapper
        // compares the code with EnterActivity's result id.
        shadowOf(activity).receiveResult(started, result.getResultCode(), result.getResultIntent());
        List<String> js = js();
        return js.get(js.size() - 1);
    }

    @Test
    public void typedTextReachesJs() {
        assertEquals("sdk_enter.entered(\"hi there\");", enter("hi", "hi there", "OK"));
    }

    @Test
    public void emptyTextReachesJsEmpty() {
        assertEquals("sdk_enter.entered(\"\");", enter(null, "", "OK"));
    }

    @Test
    @Config(qualifiers = "zh")
    public void chineseButtonLabel() {
        assertEquals("sdk_enter.entered(\"好\");", enter("", "好", "确定"));
    }
}
