/*
 * Caches the subviews of one address row so a RecyclerView adapter can bind a recycled row without
 * repeating the lookups, which run once here in the constructor against the inflated item view.
 */
package market.ri.com.restoinmarket.adapters.profile.viewholders;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ri.restoin.R;

public class AddressViewHolder extends RecyclerView.ViewHolder {
    public FrameLayout container;
    public TextView address;
    public ImageView selectedAddress;

    public AddressViewHolder(View itemView) {
        super(itemView);
        // Each cast assumes the layout gives that id this widget type; any other type throws
        // ClassCastException when the holder is built.
        container = (FrameLayout) itemView.findViewById(R.id.container);
        address = (TextView) itemView.findViewById(R.id.address);
        selectedAddress = (ImageView) itemView.findViewById(R.id.selected_address);
    }
}
