/*
 * Drives JFaceBook's static login, logout and share entry points. Each opens a screen for a
 * result, which the test answers through the activity's result path, and then the JS calls made
 * since are compared. Results reach JS as a single comma- or bar-separated string that starts with
 * a status: 0 for success, -1 or 1 for cancel, -2 or 2 for an error plus its message, and 3 for
 * share JSON that cannot be read.
 */
package org.cocos2dx.javascript;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class JFaceBookTest extends AppTestBase {
    private static final String PROFILE =
            "{\"id\":\"u1\",\"name\":\"Ann\",\"email\":\"a@b.c\",\"picture\":{\"data\":{\"url\":\"http://p/1\"}}}";

    private Intent started() {
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** Answers the screen JS opened as Android does, and returns what JS got since. */
    private List<String> answer(Intent screen, int code, Intent data) {
        // Counts the scripts before answering, so only the calls the answer caused are returned.
        int before = js().size();
        shadowOf(activity).receiveResult(screen, code, data);
        List<String> js = js();
        return js.subList(before, js.size());
    }

    private List<String> login(int code, Intent data) {
        JFaceBook.login("");
        Intent screen = started();
        assertEquals(LoginManager.ACTION_LOGIN, screen.getAction());
        // Login must ask for the public profile permission and nothing else.
        assertEquals(Arrays.asList("public_profile"), screen.getStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS));
        return answer(screen, code, data);
    }

    private static Intent error(String msg) {
        return new Intent().putExtra(CallbackManager.EXTRA_ERROR, msg);
    }

    private static Intent loggedIn() {
        return new Intent().putExtra(LoginManager.EXTRA_TOKEN, "tok")
                .putExtra(LoginManager.EXTRA_USER_ID, "u1").putExtra(LoginManager.EXTRA_PROFILE, PROFILE);
    }

    private Intent share(String json) {
        JFaceBook.share(json);
        Intent screen = started();
        assertEquals(ShareDialog.ACTION_SHARE, screen.getAction());
        return screen;
    }

    @Test
    public void loginSendsTokenUserNameAndPicture() {
        // The reply holds status, token, user id, name and picture URL. The quoting in n7calltojs
        // escapes every slash in the URL.
        assertEquals(Arrays.asList("sdk_facebook.logined(\"0,tok,u1,Ann,http:\\/\\/p\\/1\");"), login(RESULT_OK, loggedIn()));
    }

    @Test
    public void loginCancelAndErrorReachJs() {
        assertEquals(Arrays.asList("sdk_facebook.logined(\"-1,user:cancel\");"), login(RESULT_CANCELED, null));
        assertEquals(Arrays.asList("sdk_facebook.logined(\"-2,no network\");"), login(RESULT_OK, error("no network")));
    }

    @Test
    public void logoutEndsSessionAndTellsJsAndPush() {
        login(RESULT_OK, loggedIn());
        JFaceBook.logout("");
        // Logout must clear the current access token, send 1 to JS, and write the push logout
        // line.
        assertNull(AccessToken.getCurrentAccessToken());
        List<String> js = js();
        assertEquals("sdk_facebook.logout(\"1\");", js.get(js.size() - 1));
        assertTrue(log("n7sdk").contains("N7Push:logout"));
    }

    @Test
    public void shareSendsUrlAndSuccessReachesJs() {
        // A given url is passed on to the share screen, and with no title or text, no hashtag or
        // quote is set.
        Intent screen = share("{\"url\":\"https://dd.example/s\"}");
        assertEquals("https://dd.example/s", screen.getStringExtra(ShareDialog.EXTRA_URL));
        assertNull(screen.getStringExtra(ShareDialog.EXTRA_HASHTAG));
        assertNull(screen.getStringExtra(ShareDialog.EXTRA_QUOTE));
        assertEquals(Arrays.asList("sdk_facebook.shared(\"0\");"), answer(screen, RESULT_OK, null));
    }

    @Test
    public void shareCancelAndErrorReachJsOnly() {
        assertEquals(Arrays.asList("sdk_facebook.shared(\"1\");"), answer(share("{}"), RESULT_CANCELED, null));
        assertEquals(Arrays.asList("sdk_facebook.shared(\"2|denied\");"), answer(share("{}"), RESULT_OK, error("denied")));
    }

    @Test
    public void shareWithoutUrlUsesStorePageWithHashtagAndQuote() {
        // With no url, the store page link is used instead; the title becomes the hashtag and the
        // text becomes the quote.
        Intent screen = share("{\"title\":\"#dd\",\"text\":\"come play\"}");
        assertEquals("https://play.google.com/store/apps/details?id=com.yunbu.puppy.blast.crush.free",
                screen.getStringExtra(ShareDialog.EXTRA_URL));
        assertEquals("#dd", screen.getStringExtra(ShareDialog.EXTRA_HASHTAG));
        assertEquals("come play", screen.getStringExtra(ShareDialog.EXTRA_QUOTE));
    }

    @Test
    public void shareBadJsonSends3AndOpensNothing() {
        // JSON that cannot be parsed gets status 3 with the error text, and no share screen is
        // started.
        JFaceBook.share("not json");
        List<String> js = js();
        assertTrue(js.get(js.size() - 1).startsWith("sdk_facebook.shared(\"3|"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
