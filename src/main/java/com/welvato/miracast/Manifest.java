/*
 * Declares one permission-name constant for the package, exposed as Manifest.permission.
 */
package com.welvato.miracast;

public final class Manifest {
    public static final class permission {
        public static final String DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION = "com.welvato.miracast.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
    }
}
