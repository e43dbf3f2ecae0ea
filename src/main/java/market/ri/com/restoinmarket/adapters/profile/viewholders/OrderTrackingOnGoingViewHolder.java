/*
 * Caches the views of one in-progress order row: a container, a delivery photo, and text views for
 * the order code, time and status, all resolved once in the constructor for reuse across bindings.
 */
package market.ri.com.restoinmarket.adapters.profile.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ri.restoin.R;

public class OrderTrackingOnGoingViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout orderContainer;
    public ImageView deliverPhoto;
    public TextView orderCode;
    public TextView orderTime;
    public TextView orderStatus;

    public OrderTrackingOnGoingViewHolder(View itemView) {
        super(itemView);
        orderContainer = (RelativeLayout) itemView.findViewById(R.id.order_container);
        deliverPhoto = (ImageView) itemView.findViewById(R.id.deliver_photo);
        orderCode = (TextView) itemView.findViewById(R.id.order_code);

        orderTime = (TextView) itemView.findViewById(R.id.order_time);
        // Any id absent from the inflated layout leaves its field null, and the first use of that
        // field then throws.
        orderStatus = (TextView) itemView.findViewById(R.id.order_status);
    }
}
