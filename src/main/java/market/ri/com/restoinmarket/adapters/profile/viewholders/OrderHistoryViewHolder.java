/*
 * Caches the views of one past-order row: a provider block with photo and name, an order details
 * line and a RatingBar. The constructor resolves them once from the item view, and an adapter
 * later fills them for each position it binds.
 */
package market.ri.com.restoinmarket.adapters.profile.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ri.restoin.R;

public class OrderHistoryViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout providerContainer;
    public ImageView providerPhoto;
    public TextView providerName;
    public TextView orderDetails;
    public RatingBar ratingBar;

    public OrderHistoryViewHolder(View itemView) {
        super(itemView);
        providerContainer = (RelativeLayout) itemView.findViewById(R.id.provider_container);
        providerPhoto = (ImageView) itemView.findViewById(R.id.provider_photo);
        // The provider name is taken from the view with id product_name, so the row layout must
        // give the provider name that id.
        providerName = (TextView) itemView.findViewById(R.id.product_name);

        orderDetails = (TextView) itemView.findViewById(R.id.order_details);
        ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
    }
}
