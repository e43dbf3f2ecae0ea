/*
 * Caches the views of one delivered-order row, namely the provider container, photo and name, the
 * order details and a RatingBar for the order. All are looked up once from the item view so
 * binding a recycled row only sets values.
 */
package market.ri.com.restoinmarket.adapters.profile.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ri.restoin.R;

public class OrderTrackingDeliveredViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout providerContainer;
    public ImageView providerPhoto;
    public TextView providerName;
    public TextView orderDetails;
    public RatingBar orderRating;

    public OrderTrackingDeliveredViewHolder(View itemView) {
        super(itemView);
        providerContainer = (RelativeLayout) itemView.findViewById(R.id.provider_container);
        providerPhoto = (ImageView) itemView.findViewById(R.id.provider_photo);
        // As in the other order rows, the provider name comes from the view with id product_name,
        // which the layout must define.
        providerName = (TextView) itemView.findViewById(R.id.product_name);

        orderDetails = (TextView) itemView.findViewById(R.id.order_details);
        orderRating = (RatingBar) itemView.findViewById(R.id.ratingBar);
    }
}
