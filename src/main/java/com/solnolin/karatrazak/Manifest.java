/*
 * Holds the app's C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.solnolin.karatrazak;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.solnolin.karatrazak.permission.C2D_MESSAGE";
    }
}
