/*
 * Holds one constant naming the app's cloud-to-device messaging permission string.
 */
package com.lanrotor.farmingtower.resources;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.lanrotor.farmingtower.permission.C2D_MESSAGE";
    }
}
