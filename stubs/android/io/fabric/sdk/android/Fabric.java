// Stand-in for Fabric's start-up call: the kits are not started, nothing is sent.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
