/*
 * Holds shared string keys, a topic name and two distinct integer notification IDs as public
 * constants, with no state or behavior of its own.
 */
package com.teldavex.walloon.Helper;

public class ConfigFirebaseNotification {
    public static final String SHARED_PREF = "ah_firebase";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String PUSH_NOTIFICATION = "pushNotification";
    public static final String TOPIC_GLOBAL = "global";
    public static final int NOTIFICATION_ID = 700070;
    public static final int NOTIFICATION_ID_BIG_IMAGE = 700077;
}
