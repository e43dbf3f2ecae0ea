/*
 * Holds the views of one cart line, looked up once when the holder is made, so a binding adapter
 * can fill them without searching again.
 */
package market.ri.com.restoinmarket.adapters.cart.viewholders;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ri.restoin.R;

/**
 * Views of a cart line (preorder_item).
 */
public class PreOrderViewHolder extends RecyclerView.ViewHolder {
    public TextView productName;
    public TextView productPrice;
    public TextView productQuantity;
    public LinearLayout optionsContainer;

    public PreOrderViewHolder(View itemView) {
        super(itemView);
        productName = (TextView) itemView.findViewById(R.id.product_name);
        productPrice = (TextView) itemView.findViewById(R.id.product_price);
        productQuantity = (TextView) itemView.findViewById(R.id.quantity);
        // Stays null if the layout lacks product_options_container; the cast fails if that view is
        // not a LinearLayout.
        optionsContainer = (LinearLayout) itemView.findViewById(R.id.product_options_container);
    }
}
