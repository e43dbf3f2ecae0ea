package market.ri.com.restoinmarket.adapters.providers;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Recycler view item decoration to display margins between cards
 */
public class DetailSpacesItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * These must match the view types the adapter returns; any other type gets no offsets.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_CATEGORY = 2;

    private int size;

    public DetailSpacesItemDecoration(int size) {
        this.size = size;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Display symmetric gaps around cards (top and bottom)
        if (parent.getLayoutManager().getItemViewType(view) == TYPE_CATEGORY) {
            outRect.top = outRect.bottom = size;
        }

        // Display symmetric gaps around cards (left and right)
        if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            // Get the column
            int column = lp.getSpanIndex();
            // Only for product items
            if (parent.getLayoutManager().getItemViewType(view) == TYPE_ITEM) {
                outRect.top = outRect.bottom = size;

                // The first column gets the wider gap on the left, any other on the right
                if (column == 0) {
                    // With size 8 and two columns, the outer edges get 16 and the two inner gaps
                    // add up to 16, so all gutters match.
                    outRect.left = size * 2;
                    outRect.right = size;
                } else {
                    outRect.left = size;
                    outRect.right = size * 2;
                }
            }
        }
    }
}
