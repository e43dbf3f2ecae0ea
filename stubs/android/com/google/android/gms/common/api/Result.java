// Stand-in for Play services' Result: anything a PendingResult hands to its callback.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
