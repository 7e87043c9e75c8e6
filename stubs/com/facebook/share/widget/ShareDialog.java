// Stand-in for the Facebook SDK's share dialog: starts the stand-in share screen with the content as extras.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    public static final String ACTION_SHARE = "com.facebook.stub.SHARE";
    /** Request extras: content url (string), hashtag, quote; absent parts are null. */
    public static final String EXTRA_URL = "com.facebook.stub.URL";
    public static final String EXTRA_HASHTAG = "com.facebook.stub.HASHTAG";
    public static final String EXTRA_QUOTE = "com.facebook.stub.QUOTE";

    private final Activity activity;
    private int requestCode;

    public ShareDialog(Activity activity) { this.activity = activity; }

    public void registerCallback(CallbackManager manager, FacebookCallback<Sharer.Result> callback, int requestCode) {
        this.requestCode = requestCode;
        manager.register(requestCode, callback, new CallbackManager.Success<Sharer.Result>() {
            @Override
            public Sharer.Result make(Intent data) { return new Sharer.Result(); }
        });
    }

    public static boolean canShow(Class<?> contentType) {
        return contentType == ShareLinkContent.class;
    }

    /**
     * Unlike the Facebook SDK, which shows its share UI through the Facebook app or a web dialog,
     * this stub only starts an ACTION_SHARE Intent for result.
     */
    public void show(ShareLinkContent content) {
        Intent intent = new Intent(ACTION_SHARE)
                .putExtra(EXTRA_URL, content.getContentUrl() == null ? null : content.getContentUrl().toString())
                .putExtra(EXTRA_HASHTAG, content.getShareHashtag() == null ? null : content.getShareHashtag().getHashtag())
                .putExtra(EXTRA_QUOTE, content.getQuote());
        activity.startActivityForResult(intent, requestCode);
    }
}
