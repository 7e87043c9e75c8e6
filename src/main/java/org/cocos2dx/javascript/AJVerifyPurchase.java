/*
 * Connects the game to Google Play billing through a third-party billing wrapper and turns its
 * results into calls on an n7pay_cb callback. onCreated must run first: it builds the verifier,
 * then the billing helper with the product lists and every listener held here. pay, subs and
 * inGame start purchases or queries. The wrapper reports back through the listener methods and the
 * two anonymous listener fields. Only completed purchases, cancels, failures, valid subscriptions,
 * owned subscriptions and unconsumed orders reach the callback; setup, consume, detail, history
 * and verify results are only logged.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.yifants.sdk.purchase.GoogleBillingUtil;
import com.yifants.sdk.purchase.GooglePurchase;
import com.yifants.sdk.purchase.VerifyPurchaseUtil;

import java.util.List;

public class AJVerifyPurchase
        implements GoogleBillingUtil.OnStartSetupFinishedListener,
        GoogleBillingUtil.OnQueryFinishedListener,
        GoogleBillingUtil.OnConsumeFinishedListener,
        GoogleBillingUtil.OnQueryUnConsumeOrderListener,
        VerifyPurchaseUtil.OnVerifyPurchaseListener,
        GoogleBillingUtil.OnQueryHistoryQurchaseListener {
    //测试默认
    static boolean ISTEST ;
    // 消耗类型商品sku
    static final String SKU_COIN1 = "com.yunbu.puppy.blast.crush.free.gift_gd_1";
    static final String SKU_COIN2 = "com.yunbu.puppy.blast.crush.free.gift_gd_2";
    static final String SKU_COIN3 = "com.yunbu.puppy.blast.crush.free.gift_gd_3";
    static final String SKU_COIN4 = "com.yunbu.puppy.blast.crush.free.gift_gd_4";
    static final String SKU_COIN5 = "com.yunbu.puppy.blast.crush.free.gift_gd_5";
    static final String SKU_COIN6 = "com.yunbu.puppy.blast.crush.free.gift_gd_6";
    static final String SKU_PACK1 = "com.yunbu.puppy.blast.crush.free.shop_cp_gold_1";
    static final String SKU_PACK2 = "com.yunbu.puppy.blast.crush.free.shop_cp_gold_2";
    static final String SKU_PACK3 = "com.yunbu.puppy.blast.crush.free.shop_cp_gold_3";
    static final String SKU_PACK4 = "com.yunbu.puppy.blast.crush.free.shop_cp_gold_4";
    static final String SKU_PACK5 = "com.yunbu.puppy.blast.crush.free.shop_cp_gold_5";
    static final String SKU_PACK6 = "com.yunbu.puppy.blast.crush.free.shop_cp_gold_6";
    static final String SKU_PACK7 = "com.yunbu.puppy.blast.crush.free.shop_cp_gold_7";

    /**
     * Shared instance, created lazily on the first instance() call; every later call returns that
     * same object.
     */
    private static AJVerifyPurchase _ins_= null;
    public static AJVerifyPurchase instance(){
        if (_ins_==null){
            _ins_ = new AJVerifyPurchase();
        }
        return _ins_;
    }


    /**
     * In-app product IDs handed to setInAppSKUS. A product ID missing from this array or from
     * subsSKUS is not in the lists the billing helper is given.
     */
    private String[] inAppSKUS = { SKU_COIN1, SKU_COIN2,SKU_COIN3,SKU_COIN4,SKU_COIN5,SKU_COIN6,
            SKU_PACK1, SKU_PACK2, SKU_PACK3, SKU_PACK4, SKU_PACK5, SKU_PACK6, SKU_PACK7,
            "com.yunbu.puppy.blast.crush.free.first_1_6", //首单
            "com.yunbu.puppy.blast.crush.free.ac_un_6_6",
            "com.yunbu.puppy.blast.crush.free.ac_un_3_6",
            "com.yunbu.puppy.blast.crush.free.ac_un_3_12",
            "com.yunbu.puppy.blast.crush.free.ac_un_1_6",
            "com.yunbu.puppy.blast.crush.free.ac_8_6",
            "com.yunbu.puppy.blast.crush.free.ac_8_12",
            "com.yunbu.puppy.blast.crush.free.ac_7_6",
            "com.yunbu.puppy.blast.crush.free.ac_7_12",
            "com.yunbu.puppy.blast.crush.free.ac_7_30",
            "com.yunbu.puppy.blast.crush.free.ac_6_12",
            "com.yunbu.puppy.blast.crush.free.ac_6_30",
            "com.yunbu.puppy.blast.crush.free.ac_6_68",
            "com.yunbu.puppy.blast.crush.free.ac_5_12",
            "com.yunbu.puppy.blast.crush.free.ac_5_30",
            "com.yunbu.puppy.blast.crush.free.ac_5_68",
            "com.yunbu.puppy.blast.crush.free.ac_4_12",
            "com.yunbu.puppy.blast.crush.free.ac_4_30",
            "com.yunbu.puppy.blast.crush.free.ac_4_68",
            "com.yunbu.puppy.blast.crush.free.ac_3_6",
            "com.yunbu.puppy.blast.crush.free.ac_3_12",
            "com.yunbu.puppy.blast.crush.free.ac_1_6",
            "com.yunbu.puppy.blast.crush.free.ac_3_30",
            "com.yunbu.puppy.blast.crush.free.ac_3_68",
            "com.yunbu.puppy.blast.crush.free.active_4_12",
            "com.yunbu.puppy.blast.crush.free.active_4_30",
            "com.yunbu.puppy.blast.crush.free.active_4_68",
            "com.yunbu.puppy.blast.crush.free.trigger_1_6",
            "com.yunbu.puppy.blast.crush.free.trigger_2_6",
            "com.yunbu.puppy.blast.crush.free.trigger_2_12",
            "com.yunbu.puppy.blast.crush.free.trigger_3_12",
            "com.yunbu.puppy.blast.crush.free.trigger_2_30",
            "com.yunbu.puppy.blast.crush.free.trigger_3_30",
            "com.yunbu.puppy.blast.crush.free.shop_cp_sign_1",
            "com.yunbu.puppy.blast.crush.free.shop_cp_sign_2",
            "com.yunbu.puppy.blast.crush.free.shop_cp_sign_3",
            "com.yunbu.puppy.blast.crush.free.vip_1",
            "com.yunbu.puppy.blast.crush.free.vip_2",
            "com.yunbu.puppy.blast.crush.free.vip_3",
            "com.yunbu.puppy.blast.crush.free.gift_limit_1",
            "com.yunbu.puppy.blast.crush.free.gift_limit_2",
            "com.yunbu.puppy.blast.crush.free.buy_pig_12",
            "com.yunbu.puppy.blast.crush.free.buy_pig_30",
            "com.yunbu.puppy.blast.crush.free.buy_pig_68",
            "com.yunbu.puppy.blast.crush.free.add_step_gift",

    };

    private VerifyPurchaseUtil verifyPurchaseUtil = null;
    private GoogleBillingUtil googleBillingUtil = null;
    /**
     * When true, the verifier is handed to the billing helper. When false, null is passed instead,
     * and the purchase listener calls verifyPurchase itself for completed and pending purchases.
     */
    boolean autoVerifyAble = true;//是否启用自动验证
    boolean mAutoRenewEnabled = true;//是否异步自动消耗

    private Activity activity = null;
    private n7pay_cb _n7pay_ = null;

    /**
     * The context must be an Activity, or the cast throws ClassCastException. This must run before
     * pay, subs or inGame, because those use googleBillingUtil and activity, which stay null until
     * it does. The verifier is built first because the billing builder receives it. subsSKUS and
     * both listener fields are declared further down, but they are instance-field initializers, so
     * they are already set by the time any method runs.
     */
    public void onCreated(Context context,n7pay_cb n7pay_){
        activity = (Activity) context;
        this._n7pay_ = n7pay_;



        verifyPurchaseUtil = VerifyPurchaseUtil.getInstance()
                .setMaxVerifyTime(15)
                .setOnVerifyPurchaseListener(this)
                .build(context);

        // Every listener is registered here before build, so callbacks can reach this object from
        // the start. The stored callback _n7pay_ must not be null, or those callbacks throw.
        googleBillingUtil = GoogleBillingUtil.getInstance()
                .setDebugAble(ISTEST)
                .setInAppSKUS(inAppSKUS)
                .setSubsSKUS(subsSKUS)
                .setAutoVerifyPurchase(autoVerifyAble ? verifyPurchaseUtil : null)
                .setAutoConsumeAsync(mAutoRenewEnabled)
                .setOnStartSetupFinishedListener(this)
                .setOnQueryFinishedListener(this)
                .setOnQueryUnConsumeOrderListener(this)
                .setOnPurchaseFinishedListener(__purchaseFinishedListener)
                .setOnConsumeFinishedListener(this)
                .setOnQueryHistoryQurchaseListener(this)
                .setOnQuerySubValidListener(__subvaildlistener)
                .build(activity);

    }
    //临时订阅商品
    private String[] subsSKUS = new String[]{
            "com.yunbu.puppy.blast.crush.free.noadsweek",
            "com.yunbu.puppy.blast.crush.free.noadsmonth",
            "com.yunbu.puppy.blast.crush.free.noadsyear"
    };
    /**
     * A subscription reported as valid is forwarded as product ID plus order ID. Unlike the
     * purchase results below, this call is not posted to the UI thread, so it runs on whichever
     * thread the wrapper calls from. A failed check is only logged.
     */
    GoogleBillingUtil.OnQuerySubValidListener __subvaildlistener = new GoogleBillingUtil.OnQuerySubValidListener() {

        @Override
        public void onQuerySubValidFinish(GooglePurchase purchase) {
            SDKWrapper.n7jlog("AJVerifyPurchase:onQuerySubValidFinish:"+purchase.getOrderId()+","+purchase.getSkuType()+","+purchase.getProductId());
            _n7pay_.subs(purchase.getProductId(),purchase.getOrderId());
        }

        @Override
        public void onQuerySubValidFail(String purchaseToken, int responseCode, String skuType) {
            SDKWrapper.n7jlog("AJVerifyPurchase:onQuerySubValidFail:"+purchaseToken+","+responseCode+","+skuType);
        }


    };

    /**
     * Purchase outcomes. Completed, cancelled, failed and errored purchases post their callback to
     * the UI thread through activity.runOnUiThread; a pending purchase does not notify the
     * callback.
     */
    GoogleBillingUtil.OnPurchaseFinishedListener __purchaseFinishedListener = new GoogleBillingUtil.OnPurchaseFinishedListener() {
        @Override
        public void onPurchaseCompleted(int responseCode, final Purchase purchase) {

            SDKWrapper.n7jlog("AJVerifyPurchase:onPurchaseSuccess responseCode: " + responseCode);
            // Manual verification only when auto-verify is off, so that a purchase is not verified
            // twice.
            if (!autoVerifyAble) {
                verifyPurchaseUtil.verifyPurchase(responseCode, purchase);
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _n7pay_.payok(purchase);
                }
            });

        }

        @Override
        public void onPurchasePending(int responseCode, Purchase purchase) {
            // A pending purchase is only logged, and verified when auto-verify is off. The game
            // hears nothing until a later completion or failure arrives.
            SDKWrapper.n7jlog("AJVerifyPurchase[onPurchaseCanceled] Purchase on Pending，等待用户完成购买");
            if (!autoVerifyAble) {
                verifyPurchaseUtil.verifyPurchase(responseCode, purchase);
            }
        }

        @Override
        public void onPurchaseCanceled() {
            SDKWrapper.n7jlog("AJVerifyPurchase[onPurchaseCanceled] 取消购买");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // -1001 marks a user cancel. Failures and exceptions below share -1002 and are
                    // told apart by their message.
                    _n7pay_.onError(-1001,"cancel");
                }
            });
        }

        @Override
        public void onPurchaseFailed(final int responseCode) {
            SDKWrapper.n7jlog("AJVerifyPurchase[onPurchaseFailed] 取消购买 responseCode:"+responseCode);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // For example, a responseCode of 7 reaches the callback as code -1002 with the
                    // message "error-7".
                    _n7pay_.onError(-1002, "error-" + responseCode);
                }
            });
        }

        @Override
        public void onPurchaseError(final String error) {
            SDKWrapper.n7jlog("AJVerifyPurchase[onPurchaseError] 购买出现异常:"+error);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _n7pay_.onError(-1002, "error-" + error);
                }
            });
        }

    };

    /**
     * Starts an in-app purchase on the Activity stored by onCreated. The result arrives later
     * through __purchaseFinishedListener, not through a return value.
     */
    public  void pay(String sku){
        SDKWrapper.n7jlog("AJVerifyPurchase:pay:"+sku);
        googleBillingUtil.purchaseInApp(activity,sku);
    }
    public  void subs(String sku){
        SDKWrapper.n7jlog("AJVerifyPurchase:subs:"+sku);
        googleBillingUtil.purchaseSubs(activity,sku);
    }
    /**
     * Run on entering the game, to restore subscriptions the player already owns.
     */
    public void inGame(){
        SDKWrapper.n7jlog("AJVerifyPurchase:inGame");

        // Asynchronous: the result arrives in onPurchaseHistoryResponse, which only logs it and
        // does not affect the lines below.
        googleBillingUtil.queryHistorySubs();
        // Each owned subscription goes to payok on the calling thread. If none are found, whether
        // the result is null or empty, queryed("subs") is sent instead, so the callback gets one
        // of the two outcomes.
        List<Purchase> subs = googleBillingUtil.queryPurchasesSubs();
        if (subs != null && !subs.isEmpty()){
            for (Purchase subsPurchase : subs) {
                SDKWrapper.n7jlog("AJVerifyPurchase:query:subs:"+subsPurchase.getSku());
                _n7pay_.payok(subsPurchase);
            }
        }else{
            SDKWrapper.n7jlog("AJVerifyPurchase:onPurchaseHistoryResponse:subs:is empty!");
            _n7pay_.queryed("subs");
        }
    }

    /**
     * Consume results are only logged; the game is told nothing, whether the consume succeeds,
     * fails or is a repeat.
     */
    @Override
    public void onConsumeSuccess(String purchaseToken) {
        SDKWrapper.n7jlog("AJVerifyPurchase:onConsumeSuccess purchaseToken: " + purchaseToken);
    }

    @Override
    public void onConsumeFail(int responseCode, String purchaseToken) {
        SDKWrapper.n7jlog("AJVerifyPurchase:onConsumeFail purchaseToken: " + purchaseToken + "; responseCode= " + responseCode);
    }

    @Override
    public void onRepeatConsume(String purchaseToken) {
        SDKWrapper.n7jlog("AJVerifyPurchase:onConsumeFail onRepeatConsume: " + purchaseToken);
    }

    /**
     * Product details returned by a query are ignored.
     */
    @Override
    public void onQuerySuccess(String skuType, List<SkuDetails> skuDetails) {
    }

    @Override
    public void onQueryFail(int responseCode, String skuType, List<SkuDetails> purchases) {
        SDKWrapper.n7jlog("AJVerifyPurchase:onQueryFail skuType= " + skuType + "; responseCode= " + responseCode);
    }

    @Override
    public void onQueryError() {
        SDKWrapper.n7jlog("AJVerifyPurchase:onQueryError");
    }

    /**
     * Purchase history is only logged here, one line per entry; nothing is granted from it.
     */
    @Override
    public void onPurchaseHistoryResponse(String skuType, int responseCode, List<Purchase> purchasesList) {
        SDKWrapper.n7jlog("AJVerifyPurchase:onPurchaseHistoryResponse skuType: " + skuType + "; responseCode= " + responseCode + "; purchasesList"
                + (purchasesList == null || purchasesList.isEmpty() ? " is empty!" : purchasesList.size()));
        if (purchasesList != null && !purchasesList.isEmpty()) {
            for (Purchase purchase : purchasesList) {
                SDKWrapper.n7jlog("AJVerifyPurchase:onPurchaseHistoryResponse:subs:"+purchase.getSku()+","+purchase.getPurchaseTime());
            }
        }
    }

    /**
     * Orders that were bought but not consumed. Each one is passed to payConsume, on the wrapper's
     * callback thread rather than the UI thread, so the game can deliver it.
     */
    @Override
    public void onQueryUnConsumeSuccess(int responseCode, List<GooglePurchase> purchases) {
        SDKWrapper.n7jlog("AJVerifyPurchase:onQueryUnConsumeSuccess responseCode: " + responseCode);
        if (purchases != null && !purchases.isEmpty()) {
            StringBuffer buffer = new StringBuffer();
            for (GooglePurchase purchase : purchases) {
                _n7pay_.payConsume(purchase);
            }
            SDKWrapper.n7jlog("AJVerifyPurchase:未消耗的产品数量：" + purchases.size() + "\n" + buffer.toString());
        } else {
            SDKWrapper.n7jlog("AJVerifyPurchase:未查询到相关商品");
        }
    }


    @Override
    public void onQueryUnConsumeFail(int responseCode, String msg) {
        SDKWrapper.n7jlog("AJVerifyPurchase:onQueryUnConsumeFail responseCode: " + responseCode + "; msg: " + msg);
    }

    @Override
    public void onSetupSuccess() {
        SDKWrapper.n7jlog("AJVerifyPurchase:onSetupSuccess");
    }

    @Override
    public void onSetupFail(int responseCode) {
        SDKWrapper.n7jlog("AJVerifyPurchase:onSetupFail:"+responseCode);
    }

    @Override
    public void onSetupError() {
        SDKWrapper.n7jlog("AJVerifyPurchase:onSetupError");
    }

    /**
     * Only logs the verification state; nothing is forwarded to the callback. The states are -1
     * not yet verified, 0 valid, and 2 timed out but treated as verified. Any other value, for
     * example 1, takes the last branch and is logged as an invalid order.
     */
    @Override
    public void onVerifyFinish(GooglePurchase purchase) {
        SDKWrapper.n7jlog("AJVerifyPurchase:onVerifyFinish:"+purchase.getProductId());
        if (purchase.getPurchaseState() == -1) {//未验证
            SDKWrapper.n7jlog("AJVerifyPurchase[onVerifyFinish] 还未验证");
        } else if (purchase.getPurchaseState() == 0) {//通过验证
            SDKWrapper.n7jlog("AJVerifyPurchase[onVerifyFinish] 订单有效");
        } else if (purchase.getPurchaseState() == 2) {//超时时伪验证
            SDKWrapper.n7jlog("AJVerifyPurchase[onVerifyFinish] 超时时伪验证");
        } else {
            SDKWrapper.n7jlog("AJVerifyPurchase[onVerifyFinish] 订单无效");
        }
    }

    @Override
    public void onVerifyError(int responseCode, GooglePurchase purchase) {
        SDKWrapper.n7jlog("AJVerifyPurchase:onVerifyError:"+responseCode+","+purchase.getProductId());
    }

    /**
     * Contract the game implements. payok receives both completed purchases and owned
     * subscriptions found by inGame. onError receives -1001 for a cancel and -1002 for any other
     * failure.
     */
    public interface n7pay_cb{
        void payok(Purchase order);
        void subs(String subid,String orderId);
        void payConsume(GooglePurchase order);
        void queryed(String ty);
        void onError(int code,String msg);
    }
}
