package market.ri.com.restoinmarket.adapters.providers;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps around the cards of the providers grid: size above and below, twice the size at the outer
 * edges and size on each side of the gap between two columns.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int size;

    public SpacesItemDecoration(int size) {
        this.size = size;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = outRect.bottom = size;
        // Like DetailSpacesItemDecoration this assumes at most two columns.
        if (((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex() == 0) {
            outRect.left = size * 2;
            outRect.right = size;
        } else {
            outRect.left = size;
            outRect.right = size * 2;
        }
    }
}
