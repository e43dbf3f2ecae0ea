/*
 * Wraps the map view and sets a flag on ACTION_DOWN, clears it on ACTION_UP or ACTION_CANCEL, and
 * passes every event on unchanged. isMapTouched reports the flag.
 */
package market.ri.com.restoinmarket.customviews;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Wraps the map and records whether a finger is on it.
 */
public class TouchableWrapper extends FrameLayout {

    private boolean mMapIsTouched;

    public TouchableWrapper(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Move and extra-pointer events leave the flag alone, so it stays true from the first
        // finger down until the gesture ends or is cancelled.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mMapIsTouched = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMapIsTouched = false;
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    public boolean isMapTouched() {
        return mMapIsTouched;
    }
}
