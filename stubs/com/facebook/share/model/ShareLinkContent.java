// Stand-in for the Facebook SDK's link share content: url, hashtag and quote.
package com.facebook.share.model;

import android.net.Uri;

/**
 * Unlike the Facebook SDK's class, this one does not extend ShareContent, so it carries no place
 * id, people ids or ref.
 */
public class ShareLinkContent {
    private final Uri contentUrl;
    private final ShareHashtag hashtag;
    private final String quote;

    private ShareLinkContent(Builder b) {
        contentUrl = b.contentUrl;
        hashtag = b.hashtag;
        quote = b.quote;
    }

    public Uri getContentUrl() { return contentUrl; }

    public ShareHashtag getShareHashtag() { return hashtag; }

    public String getQuote() { return quote; }

    public static class Builder {
        private Uri contentUrl;
        private ShareHashtag hashtag;
        private String quote;

        public Builder setContentUrl(Uri url) {
            contentUrl = url;
            return this;
        }

        public Builder setShareHashtag(ShareHashtag h) {
            hashtag = h;
            return this;
        }

        public Builder setQuote(String q) {
            quote = q;
            return this;
        }

        public ShareLinkContent build() { return new ShareLinkContent(this); }
    }
}
