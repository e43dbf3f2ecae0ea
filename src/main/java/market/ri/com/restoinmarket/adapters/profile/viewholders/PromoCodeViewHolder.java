/*
 * Holds the single promo-code text view of one row, found once from the item view.
 */
package market.ri.com.restoinmarket.adapters.profile.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ri.restoin.R;

public class PromoCodeViewHolder extends RecyclerView.ViewHolder {
    public TextView promoCode;


    public PromoCodeViewHolder(View itemView) {
        super(itemView);
        promoCode = (TextView) itemView.findViewById(R.id.promo_code);
    }
}
