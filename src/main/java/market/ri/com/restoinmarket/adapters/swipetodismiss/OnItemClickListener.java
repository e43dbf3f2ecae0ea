package market.ri.com.restoinmarket.adapters.swipetodismiss;

import android.view.View;

/**
 * Receives the tapped view of a row and the row's adapter position.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
