/*
 * Defines three custom permission names under the app's package as string constants, grouped in a
 * nested permission class.
 */
package com.melneria.shipclassroom;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE="com.melneria.shipclassroom.permission.MIPUSH_RECEIVE";
        public static final String MESSAGE="com.melneria.shipclassroom.push.permission.MESSAGE";
        public static final String C2D_MESSAGE="com.melneria.shipclassroom.permission.C2D_MESSAGE";
    }
}
