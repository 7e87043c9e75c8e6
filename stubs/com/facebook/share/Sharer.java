// Stand-in for the Facebook SDK's sharer types.
package com.facebook.share;

public interface Sharer {
    final class Result {
    }
}
