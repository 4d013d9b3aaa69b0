/*
 * Declares one constant naming the app's cloud-to-device messaging permission.
 */
package com.example.an_billing;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.lanrotor.farmingtower.permission.C2D_MESSAGE";
    }
}
