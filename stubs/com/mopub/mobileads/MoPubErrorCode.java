// Stand-in for the MoPub SDK's ad error codes.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL,
    NO_CONNECTION,
    VIDEO_NOT_AVAILABLE
}
