package market.ri.com.restoinmarket.adapters.swipetodismiss;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets a row of a RecyclerView be swiped aside to show its undo view. The row then stays pending:
 * processPendingDismisses commits it through DismissCallbacks.onDismiss, undoPendingDismiss brings
 * the content back. Rows must be ViewGroups whose first child is the content (not clickable, so
 * the list gets the touches) and whose second child, initially gone, is the undo view.
 */
public class SwipeToDismissTouchListener<T extends RecyclerViewAdapter> implements View.OnTouchListener {

    /**
     * Decides which rows can be swiped and commits a dismiss.
     */
    public interface DismissCallbacks<T> {
        boolean canDismiss(int position);

        void onDismiss(T view, int position);
    }

    private final T collectionView;
    private final RecyclerView list;
    private final DismissCallbacks<T> callbacks;
    private final int slop;
    private final long animationTime;
    private ViewGroup downRow;
    private int downPosition;
    private float downX;
    private boolean swiping;
    private boolean paused;
    private ViewGroup pendingRow;
    private int pendingPosition;

    public SwipeToDismissTouchListener(T collectionView, DismissCallbacks<T> callbacks) {
        this.collectionView = collectionView;
        this.callbacks = callbacks;
        list = collectionView.recyclerView;
        Context context = list.getContext();
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        animationTime = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    /**
     * A RecyclerView.OnScrollListener that stops swiping while the list is dragged. A pending row
     * is brought back then, as its view may be recycled for another item.
     */
    public RecyclerView.OnScrollListener makeScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                paused = newState == RecyclerView.SCROLL_STATE_DRAGGING;
                if (paused) {
                    undoPendingDismiss();
                }
            }
        };
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        float deltaX = event.getRawX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRow = null;
                swiping = false;
                View child = list.findChildViewUnder(event.getX(), event.getY());
                if (!paused && child instanceof ViewGroup && child != pendingRow) {
                    int position = list.getChildAdapterPosition(child);
                    if (position != RecyclerView.NO_POSITION && callbacks.canDismiss(position)) {
                        downRow = (ViewGroup) child;
                        downPosition = position;
                        downX = event.getRawX();
                    }
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (downRow == null || paused) {
                    return false;
                }
                if (!swiping && Math.abs(deltaX) > slop) {
                    swiping = true;
                    list.requestDisallowInterceptTouchEvent(true);
                    // Cancels the list's own handling, so the swipe is not also taken as a tap.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    list.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    View content = downRow.getChildAt(0);
                    content.setTranslationX(deltaX);
                    content.setAlpha(Math.max(0f, 1f - Math.abs(deltaX) / content.getWidth()));
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    View content = downRow.getChildAt(0);
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(deltaX) > content.getWidth() / 3) {
                        final ViewGroup row = downRow;
                        final int position = downPosition;
                        content.animate().translationX(deltaX > 0 ? content.getWidth() : -content.getWidth())
                                .alpha(0).setDuration(animationTime).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                showUndo(row, position);
                            }
                        });
                    } else {
                        content.animate().translationX(0).alpha(1).setDuration(animationTime);
                    }
                }
                downRow = null;
                swiping = false;
                return false;
        }
        return false;
    }

    /**
     * Only one row is pending at a time; an earlier one is brought back.
     */
    private void showUndo(ViewGroup row, int position) {
        undoPendingDismiss();
        pendingRow = row;
        pendingPosition = position;
        row.getChildAt(1).setVisibility(View.VISIBLE);
    }

    /**
     * Commits the pending row: its views are restored and onDismiss is called with its position.
     */
    public void processPendingDismisses() {
        if (pendingRow != null) {
            View content = pendingRow.getChildAt(0);
            content.animate().cancel();
            content.setTranslationX(0);
            content.setAlpha(1);
            pendingRow.getChildAt(1).setVisibility(View.GONE);
            pendingRow = null;
            callbacks.onDismiss(collectionView, pendingPosition);
        }
    }

    /**
     * Brings the pending row's content back.
     */
    public void undoPendingDismiss() {
        if (pendingRow != null) {
            pendingRow.getChildAt(1).setVisibility(View.GONE);
            pendingRow.getChildAt(0).animate().translationX(0).alpha(1).setDuration(animationTime);
            pendingRow = null;
        }
    }
}
