package market.ri.com.restoinmarket.adapters.swipetodismiss;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The RecyclerView whose rows a SwipeToDismissTouchListener swipes; it is also handed back to
 * DismissCallbacks.onDismiss.
 */
public class RecyclerViewAdapter {

    final RecyclerView recyclerView;

    public RecyclerViewAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}
