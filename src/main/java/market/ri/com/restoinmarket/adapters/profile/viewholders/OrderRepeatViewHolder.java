/*
 * Caches the views of one product line in a repeated order: quantity, product name, price, and a
 * LinearLayout for that product's extras, found once when the holder is created.
 */
package market.ri.com.restoinmarket.adapters.profile.viewholders;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ri.restoin.R;

public class OrderRepeatViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout infoContainer;
    public TextView quantity;
    public TextView productName;
    public TextView price;
    public LinearLayout extrasContainer;

    public OrderRepeatViewHolder(View itemView) {
        super(itemView);
        infoContainer = (RelativeLayout) itemView.findViewById(R.id.info_container);
        quantity = (TextView) itemView.findViewById(R.id.quantity);
        productName = (TextView) itemView.findViewById(R.id.product_name);
        price = (TextView) itemView.findViewById(R.id.price);
        // The extras container is a LinearLayout, so child views added to it stack one after
        // another in its orientation.
        extrasContainer = (LinearLayout) itemView.findViewById(R.id.extras_container);
    }
}
