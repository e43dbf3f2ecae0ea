package market.ri.com.restoinmarket.adapters.swipetodismiss;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports taps on the rows of a RecyclerView. On a row showing its undo view (second child), the
 * tapped view with an id inside it (e.g. txt_delete, txt_undo) is reported instead of the row.
 */
public class SwipeableItemClickListener implements RecyclerView.OnItemTouchListener {

    private final OnItemClickListener listener;
    private final GestureDetector gestureDetector;

    public SwipeableItemClickListener(Context context, OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent event) {
        boolean tapped = gestureDetector.onTouchEvent(event);
        View row = view.findChildViewUnder(event.getX(), event.getY());
        if (tapped && row != null) {
            View clicked = row;
            if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1
                    && ((ViewGroup) row).getChildAt(1).getVisibility() == View.VISIBLE) {
                View undo = ((ViewGroup) row).getChildAt(1);
                clicked = findTapped(undo, event.getX() - row.getLeft() - undo.getLeft(),
                        event.getY() - row.getTop() - undo.getTop());
            }
            listener.onItemClick(clicked, view.getChildAdapterPosition(row));
        }
        return false;
    }

    /**
     * The innermost visible view with an id under the point (in the view's own coordinates), or
     * the view itself.
     */
    private View findTapped(View view, float x, float y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE && x >= child.getLeft() && x < child.getRight()
                        && y >= child.getTop() && y < child.getBottom()) {
                    View found = findTapped(child, x - child.getLeft(), y - child.getTop());
                    if (found.getId() != View.NO_ID) {
                        return found;
                    }
                }
            }
        }
        return view;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
