/*
 * Holds the C2D_MESSAGE permission name as a constant for code that references it.
 */
package com.dalbelio;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.appzone746.permission.C2D_MESSAGE";
    }
}
