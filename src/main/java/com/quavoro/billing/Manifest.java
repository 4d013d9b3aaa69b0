/*
 * Holds one permission name string as a compile-time constant, grouped under nested class
 * permission.
 */
package com.quavoro.billing;

public final class Manifest {

    public static final class permission {

	    /**
	     * C2D messaging permission
	     */
        public static final java.lang.String C2D_MESSAGE = "com.lanrotor.farmingtower.permission.C2D_MESSAGE";
    }
}
