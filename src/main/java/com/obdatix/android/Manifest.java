/*
 * Holds the permission name that senders of the push display broadcast must hold.
 */
package com.obdatix.android;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.obdatix.android.permission.C2D_MESSAGE";
    }
}
