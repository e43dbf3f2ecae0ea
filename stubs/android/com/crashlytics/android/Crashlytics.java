// Stand-in for the Crashlytics kit: keys and log lines are ignored, nothing is sent.
package com.crashlytics.android;

public class Crashlytics {

    public static void setString(String key, String value) {
    }

    public static void log(String message) {
    }
}
