/*
 * Holds one permission name as a compile-time string constant.
 */
package com.lansavex.dd;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.yunbu.puppy.blast.crush.free.permission.C2D_MESSAGE";
    }
}
