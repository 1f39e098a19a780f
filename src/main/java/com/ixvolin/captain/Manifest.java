/*
 * Holds the name of the custom permission string used for push messages.
 */
package com.ixvolin.captain;

public final class Manifest {

    public Manifest() {
    }

    public static final class permission {

        public static final String JPUSH_MESSAGE = "com.ixvolin.captain.permission.JPUSH_MESSAGE";
    }
}
