package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;

/**
 * A platform module (sign-in, billing, sharing) driven by the activity's lifecycle.
 */
public interface pf_interface {
    void vinit(Context context);

    void onActivityResult(Context context, int requestCode, int resultCode, Intent data);

    void onDestroy();
}
