/*
 * Connects the JavaScript side to Google Sign-In, to in-app billing through AJVerifyPurchase, and
 * to the Play Store rating page, sending results back with SDKWrapper.n7calltojs on "sdk_gp.*"
 * events. A single shared instance keeps the context and the sign-in client. vinit creates both
 * and registers the billing callback, so it must run before any static entry point. Login reuses a
 * cached account when there is one; otherwise it starts the sign-in activity, whose result comes
 * back through onActivityResult and handleSignInResult. Billing callbacks trim product IDs to
 * their last dot-separated segment before passing them to JS.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.yifants.sdk.purchase.GooglePurchase;

import log.JLog;

import org.json.JSONObject;

import push.N7Push;

public class JGooglePlay implements pf_interface  {
    /**
     * Ties startActivityForResult in __login to the matching check in onActivityResult.
     */
    private static  int  RC_SIGN_IN = 10000;
    private static  int  REQUEST_CODE = 10001;
    private static  String _CHK_SKU_;
    /**
     * Holds the full product ID, the fixed prefix plus the name from JS, that pay or subs built.
     */
    private static  String   _PAYSKU_;
    private static  JGooglePlay mInstace;
    private Context  context = null;
    private GoogleSignInClient   mGoogleSignInClient = null;   // google login

    public static JGooglePlay getInstance(){
        if (mInstace == null) {
            mInstace = new JGooglePlay();
        }
        return(mInstace);
    }
    private  void  onCreate(Context _context){
       context = _context;
       SDKWrapper.n7jlog("JGooglePlay:onCreate");
       GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
       mGoogleSignInClient = GoogleSignIn.getClient(_context, signInOptions);
       // Billing setup runs after the context is stored, because the purchase layer receives that
       // context.
       __initPay();
    }

    public void   vinit(Context context) {
        onCreate(context);
    }

    public static  void   login(String param){
        SDKWrapper.n7jlog("JGooglePlay:login");
        JGooglePlay.getInstance().__login();
    }

    /**
     * A cached sign-in skips the UI and reports at once; otherwise the result arrives later
     * through onActivityResult with RC_SIGN_IN. The cast needs an Activity context.
     */
    private  void    __login(){
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        if (account != null) {
            // call back parame
            __Account(account);
        }else{
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            ((Activity)context).startActivityForResult(signInIntent,RC_SIGN_IN);
        }
    }

    public static  void logout(String param) {
        JGooglePlay.getInstance().__signout();
    }


    private    void    __signout(){
        SDKWrapper.n7jlog("JGooglePlay:signout");
        // JS receives "1" on "sdk_gp.logout" only after the sign-out task completes, with the
        // listener bound to the activity, but N7Push.logout runs at once, before that.
        mGoogleSignInClient.signOut().addOnCompleteListener(((Activity)context), new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                SDKWrapper.n7jlog("signOut OK!");
                 SDKWrapper.n7calltojs("sdk_gp.logout","1");
            }
        });
        N7Push.logout();
    }
    public  void   onActivityResult(Context   context, int requestCode, int resultCode, Intent data    ){
        SDKWrapper.n7jlog("JGooglePlay:onActivityResult:"+requestCode+","+resultCode);
        // Other request codes are ignored here.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }
    /**
     * Sends "userID,token,name,photoUrl" to "sdk_gp.logined". If getPhotoUrl returns null,
     * toString throws, the catch logs it and photoUrl keeps the "1" placeholder.
     */
    private void  __Account(GoogleSignInAccount account){
        String name = account.getDisplayName();
        String  userID = account.getId();
        String  token = account.getIdToken();
        Uri  photo;
        String   photoUrl = "1";
        photo = account.getPhotoUrl();
        try{
          photoUrl = photo.toString();
        }catch (Exception e){
          SDKWrapper.n7jlog("Exception:"+ e.getMessage());
        }
        SDKWrapper.n7jlog("google play:"+ userID+"-"+token+"-"+name+"-"+photoUrl);
        SDKWrapper.n7calltojs("sdk_gp.logined",  userID+","+token+","+name+","+photoUrl);
    }
    private  void   handleSignInResult(Task<GoogleSignInAccount> completedTask){
        try{
            // For a failed sign-in, getResult throws ApiException, and the catch sends its status
            // code and text to "sdk_gp.onerror" as "code,text".
            GoogleSignInAccount account = completedTask.getResult(ApiException.class) ;
            __Account(account);
        }catch (ApiException e){
           String errMsg = GoogleSignInStatusCodes.getStatusCodeString(e.getStatusCode());
            // An internal error also shows a toast before the error goes to JS.
            if( e.getStatusCode() ==  CommonStatusCodes.INTERNAL_ERROR){
                Toast.makeText(context, "Please check google play sevices", Toast.LENGTH_LONG).show();
            }
           SDKWrapper.n7jlog("signInResult:failed code=" + e.getStatusCode()+","+errMsg);
            SDKWrapper.n7calltojs("sdk_gp.onerror",  e.getStatusCode()+","+errMsg );
        }
    }

    public void __initPay(  ) {
        AJVerifyPurchase.instance().onCreated(context, new AJVerifyPurchase.n7pay_cb() {
            // Keeps only the part after the last dot; for example "a.b.gems100" becomes "gems100".
            // An ID with no dot comes back whole, since lastIndexOf gives -1 and the substring
            // starts at 0.
            private   String to_jsku(String sku_param) {
                return(sku_param.substring(sku_param.lastIndexOf('.') + 1, sku_param.length()));
            }
            @Override
            public void   payok(Purchase purchase)  {
                String pay_sku = purchase.getSku();
                String pay_token = purchase.getPurchaseToken();
                String param = "0,"+to_jsku(pay_sku)+","+pay_token;
                SDKWrapper.n7jlog("payok Problem setting up In-app Billing:" + param);
                // Trimmed IDs that begin with "noads" count as subscriptions and go to
                // "sdk_gp.subsok"; all others go to "sdk_gp.payok". Both carry "0,sku,token".
                if( to_jsku(pay_sku).indexOf("noads") == 0 ) {
                    SDKWrapper.n7calltojs("sdk_gp.subsok", param);
                }else{
                    SDKWrapper.n7calltojs("sdk_gp.payok", param);
                }
            }
            @Override
            public void payConsume(GooglePurchase purchase) {
                 String pay_sku = purchase.getProductId();
                 String pay_token = purchase.getPurchaseToken();
                 // Unlike payok, the consume message has no leading status field and is just
                 // "sku,token".
                 String param = to_jsku(pay_sku)+","+pay_token;
                SDKWrapper.n7jlog("pay Consume In-app Billing:" + param);
                 SDKWrapper.n7calltojs("sdk_gp.pay_consume", param);
            }
            @Override
            public void onError(int respondCode, String message) {
                SDKWrapper.n7jlog("pay error:" + respondCode + "," + message);
                // Failures share the "sdk_gp.payok" channel. Success there starts with 0 and
                // errors start with respondCode. _PAYSKU_ is whatever the last pay or subs call set.
                SDKWrapper.n7calltojs("sdk_gp.payok", respondCode + "," + message);
                // Also records an analytics event carrying the full product ID.
                JLog.onGAEvent2("iap_pay_fail",new  String[]{"product_name", _PAYSKU_, "respondcode", message});
            }
            @Override
            public void queryed(String rsp) {
                SDKWrapper.n7jlog("pay history:" + rsp);
                // The purchase history string goes to JS unchanged.
                SDKWrapper.n7calltojs("sdk_gp.queryed", rsp);
            }

            @Override
            public void   subs(String s_sku,String s_token) {
                // Uses the same event and "0,sku,token" format as a noads purchase in payok, so JS
                // handles both the same way.
                String param = "0,"+to_jsku(s_sku)+","+s_token;
                SDKWrapper.n7jlog("query subs:" + param);
                SDKWrapper.n7calltojs("sdk_gp.subsok", param);
            }
        });

    }

    public static void   inGame(JSONObject object) {
        SDKWrapper.n7jlog("JGooglePlay inGame");
        AJVerifyPurchase.instance().inGame();
    }

    public static    void    pay(String paramFun) {
        // JS passes only the last segment, and the fixed prefix is prepended here; this is the
        // reverse of to_jsku in the callbacks.
        _PAYSKU_ = "com.yunbu.puppy.blast.crush.free." + paramFun;
        AJVerifyPurchase.instance().pay(_PAYSKU_);
    }

    public static    void    subs(String paramFun) {
        _PAYSKU_ = "com.yunbu.puppy.blast.crush.free." + paramFun;
        AJVerifyPurchase.instance().subs(_PAYSKU_);
    }

    /**
     * Opens this app's store page, first in the Play Store app through a market URI, then as an
     * https page in a browser if the store app can't handle it. If neither resolves, nothing opens
     * and JS gets no reply. Exceptions, such as a null context before vinit, are only logged.
     */
    public static  void    evaluateApp(String paramFun) {
        Activity act = (Activity)JGooglePlay.getInstance().context;
        try {
            String app_pkg_name = act.getPackageName();
            Uri uri = Uri.parse("market://details?id=" + app_pkg_name);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            // setPackage limits the intent to the Play Store app, so resolveActivity shows whether
            // that app is installed.
            it.setPackage("com.android.vending");
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (it.resolveActivity(act.getPackageManager()) != null) {
                act.startActivity(it);
            } else {
                Intent httpsIntent = new Intent(Intent.ACTION_VIEW);
                httpsIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + app_pkg_name));
                if(httpsIntent.resolveActivity(act.getPackageManager()) != null ) {
                    act.startActivity(httpsIntent);
                }
            }
         }  catch  (Exception e) {
            SDKWrapper.n7jlog("GoogleMarket Intent not found");
        }
    }

    public  void   onDestroy()  {

    }
}
