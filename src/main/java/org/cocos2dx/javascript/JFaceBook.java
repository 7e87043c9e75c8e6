/*
 * Bridges Facebook login and link sharing between an Android activity and the JavaScript side.
 * Each outcome goes back through SDKWrapper.n7calltojs as a comma- or pipe-separated string on an
 * "sdk_facebook.*" event. A single shared instance holds the context, two callback managers and
 * the share dialog. vinit must set these up before the static login or share entry points are
 * used, since both read that state. A successful login starts a Graph "me" request, and its async
 * reply builds the final login message. The host activity must forward its activity results to
 * onActivityResult so the callback managers can fire.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;

import org.json.JSONObject;

import push.N7Push;

public class JFaceBook implements pf_interface  {
    /**
     * The share dialog registers with this request code, and onActivityResult routes only results
     * carrying this code to the share callback.
     */
    public  final static  int SHARE_REQUEST_CODE = 10010;
    private  CallbackManager login_callback;
    private  CallbackManager share_callback;
    private   Context  context;
    private ShareDialog shareDialog;
    /**
     * Created lazily on the first getInstance call with no locking, so that first call is expected
     * on one thread.
     */
    private static JFaceBook mInstace;
    public static JFaceBook getInstance(){
        if (mInstace == null) {
            mInstace = new JFaceBook();
        }
        return(mInstace);
    }
    /**
     * Stores the context for later casts to Activity and registers one login callback with the
     * shared LoginManager. Cancel reports "-1,user:cancel", an error reports "-2,<message>", and
     * success is reported later by _userInfo.
     */
    private void onCreate(Context  _context )
    {
        SDKWrapper.n7jlog("facebook.onCreate");
        context = _context;
        login_callback = CallbackManager.Factory.create();
        FacebookCallback<LoginResult> facebook_callback = new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                _userInfo(loginResult.getAccessToken());
            }
            @Override
            public void onCancel() {
                 SDKWrapper.n7calltojs("sdk_facebook.logined", "-1,user:cancel");
            }
            @Override
            public void onError(FacebookException e) {
                SDKWrapper.n7calltojs("sdk_facebook.logined", "-2,"+e.getMessage());
            }
        };
        LoginManager.getInstance().registerCallback(login_callback, facebook_callback);
    }


    /**
     * On login success, asks the Graph API for the current user's fields and only then sends
     * "0,token,userID,name,pictureUrl" to JS. JS therefore hears of success when this request
     * completes, not when the token arrives.
     */
    private void _userInfo(final  AccessToken  accessToken){
        GraphRequest mrequest = GraphRequest.newMeRequest(
                accessToken, new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(
                            JSONObject object,
                            GraphResponse response) {
                        String name = object.optString("name");
                        // In the Graph reply the picture URL is nested as picture.data.url, hence
                        // the two object lookups.
                        String picture = object.optJSONObject("picture").optJSONObject("data").optString("url");
                        String email = object.optString("email");
                        String _token = accessToken.getToken();
                        String _userID= accessToken.getUserId();
                        SDKWrapper.n7jlog("facebook:data:"+object.toString() );
                        //call to js
                        SDKWrapper.n7calltojs("sdk_facebook.logined", "0,"+_token+","+_userID+","+name+","+picture);
                    }
                });
        Bundle parameters = new Bundle();
        // This field list decides what the reply object holds; name and picture must stay in it
        // for the JS message.
        parameters.putString("fields", "id,name,link,gender,birthday,email,picture,locale,updated_time,timezone,age_range,first_name,last_name");
        mrequest.setParameters(parameters);
        mrequest.executeAsync();
    }
    // FACEBOOK INTERFACE


   public static void login(String param) {
       // The cast needs vinit to have been called with an Activity; the outcome arrives through
       // login_callback once onActivityResult forwards it.
       Activity activity = (Activity) JFaceBook.getInstance().context;
       // Uses the installed Facebook app when present and falls back to web login otherwise.
       LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
       LoginManager.getInstance().logInWithReadPermissions(activity , Arrays.asList("public_profile"));
    }
    public  void   onActivityResult(Context   context, int requestCode, int resultCode, Intent data    ){
       SDKWrapper.n7jlog("facebook:onActivityResult:"+requestCode+":resultCode:"+resultCode);
       // Every result goes to the login callback manager, which acts only on its own requests;
       // share results also go to share_callback, but only for SHARE_REQUEST_CODE.
       login_callback.onActivityResult(requestCode, resultCode, data);
        if (SHARE_REQUEST_CODE == requestCode) {
            share_callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void logout(String param) {
       LoginManager.getInstance().logOut();
       // JS is told "1" right after the local logout, without waiting for any reply.
       SDKWrapper.n7calltojs("sdk_facebook.logout", "1");
       N7Push.logout();
    }
    public  void   onDestroy(){
       LoginManager.getInstance().logOut();
    }

    /**
     * Must run before login, share or onActivityResult, since they all use state set here.
     */
    public void   vinit(Context context) {
        onCreate(context);
        init_share(context);
    }

    private   void   init_share(Context context) {
        share_callback = CallbackManager.Factory.create();
        shareDialog =  new ShareDialog((Activity) context);
        // Share outcomes map to "0" on success, "1" on cancel and "2|<message>" on error.
        // Registering with SHARE_REQUEST_CODE ties the dialog's results to the check in
        // onActivityResult.
        shareDialog.registerCallback(share_callback, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        SDKWrapper.n7jlog("shareed.onSuccess");
                        SDKWrapper.n7calltojs("sdk_facebook.shared", "0");
                    }

                    @Override
                    public void onCancel() {
                        SDKWrapper.n7jlog("shareed.onCancel");
                        SDKWrapper.n7calltojs("sdk_facebook.shared", "1");
                    }

                    @Override
                    public void onError(FacebookException e) {
                        SDKWrapper.n7jlog("shareed.error:"+e.getMessage());
                        SDKWrapper.n7calltojs("sdk_facebook.shared", "2|"+e.getMessage());
                    }
                }, SHARE_REQUEST_CODE);
    }


    public static  void     share(String params) {
        JFaceBook.getInstance().__share(params);
    }

    /**
     * Parses params as JSON with optional "url", "title" and "text" keys: url becomes the shared
     * link (a fixed store page otherwise), title the hashtag and text the quote. For example,
     * {"text":"hi"} shares the default link with the quote "hi". If the dialog can't show link
     * content, nothing is shown and JS gets no reply; a parse or build failure reports
     * "3|<message>".
     */
    private void __share(String params) {
        SDKWrapper.n7jlog("share:param:"+params);
        try {
            JSONObject jparam = new JSONObject(params);
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                ShareLinkContent.Builder linkBuilder = new ShareLinkContent.Builder();
                if (jparam.has("url")) {
                    linkBuilder.setContentUrl(Uri.parse(jparam.getString("url")));
                } else {
                    linkBuilder.setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.yunbu.puppy.blast.crush.free"));
                }
                if (jparam.has("title")) {
                    linkBuilder.setShareHashtag( new ShareHashtag.Builder().setHashtag(jparam.getString("title")).build());
                }
                if (jparam.has("text")) {
                    linkBuilder.setQuote(jparam.getString("text"));
                }
                shareDialog.show(linkBuilder.build());
            }
        } catch (Exception exception) {
            SDKWrapper.n7calltojs("sdk_facebook.shared", "3|"+exception.getMessage());
        }
    }
}
