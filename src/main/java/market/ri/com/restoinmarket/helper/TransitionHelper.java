/*
 * Builds an array of view-and-name pairs for an activity scene transition. It adds the window's
 * status bar and navigation bar backgrounds, each under its own transition name, and then appends
 * any pairs the caller supplies.
 */
package market.ri.com.restoinmarket.helper;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TransitionHelper {
    /**
     * The result lists the status bar (only when includeStatusBar is true), then the navigation
     * bar, then the other pairs. Bars not found in the decor view are left out.
     */
    @SuppressWarnings("unchecked")
    public static Pair<View, String>[] createSafeTransitionParticipants(@NonNull Activity activity, boolean includeStatusBar,
                                                                        @Nullable Pair... otherParticipants) {
        View decor = activity.getWindow().getDecorView();
        View statusBar = null;
        if (includeStatusBar) {
            statusBar = decor.findViewById(android.R.id.statusBarBackground);
        }
        View navBar = decor.findViewById(android.R.id.navigationBarBackground);

        // Create pair AND use the proper transition names
        List<Pair> pairs = new ArrayList<>(3);
        addNonNullViewToTransitionParticipants(statusBar, pairs);
        addNonNullViewToTransitionParticipants(navBar, pairs);
        // A varargs call with a lone null arrives as a one-element array holding null, so both
        // that case and a null array mean there are no extra participants.
        if (otherParticipants != null && !(otherParticipants.length == 1 && otherParticipants[0] == null)) {
            pairs.addAll(Arrays.asList(otherParticipants));
        }
        return pairs.toArray(new Pair[pairs.size()]);
    }

    private static void addNonNullViewToTransitionParticipants(View view, List<Pair> participants) {
        if (view == null) {
            return;
        }
        // Below Lollipop no bar is added, since getTransitionName needs API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            participants.add(new Pair(view, view.getTransitionName()));
        }
    }
}
