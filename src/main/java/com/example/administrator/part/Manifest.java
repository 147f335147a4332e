/*
 * Declares the app's own push-message permission name as a string constant.
 */
package com.example.administrator.part;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.example.administrator.part.permission.JPUSH_MESSAGE";
    }
}
