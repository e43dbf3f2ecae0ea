// Stand-in for Play services' connection result; the stand-in client only ever succeeds.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
