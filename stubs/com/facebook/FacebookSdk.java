// Stand-in for the Facebook SDK's global settings: debug flag and enabled logging behaviours.
package com.facebook;

import java.util.EnumSet;
import java.util.Set;

public class FacebookSdk {
    private static boolean debug;
    private static final Set<LoggingBehavior> behaviors = EnumSet.noneOf(LoggingBehavior.class);

    public static void setIsDebugEnabled(boolean enabled) { debug = enabled; }

    public static boolean isDebugEnabled() { return debug; }

    public static void addLoggingBehavior(LoggingBehavior b) { behaviors.add(b); }

    public static boolean isLoggingBehaviorEnabled(LoggingBehavior b) { return behaviors.contains(b); }
}
