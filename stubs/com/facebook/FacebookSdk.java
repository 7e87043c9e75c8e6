// Stand-in for the Facebook SDK's global settings: the enabled logging behaviours (the debug flag is accepted).
package com.facebook;

import java.util.EnumSet;
import java.util.Set;

public class FacebookSdk {
    private static final Set<LoggingBehavior> behaviors = EnumSet.noneOf(LoggingBehavior.class);

    public static void setIsDebugEnabled(boolean enabled) { }

    public static void addLoggingBehavior(LoggingBehavior b) { behaviors.add(b); }

    public static boolean isLoggingBehaviorEnabled(LoggingBehavior b) { return behaviors.contains(b); }
}
