/*
 * Holds the card number text, card image and selection mark of one saved-card row; the constructor
 * finds them once in the inflated view so an adapter can rebind recycled rows cheaply.
 */
package market.ri.com.restoinmarket.adapters.profile.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ri.restoin.R;

public class CreditCardViewHolder extends RecyclerView.ViewHolder {
    public TextView cardNumber;
    public ImageView cardImage;
    public ImageView selectedCard;

    public CreditCardViewHolder(View itemView) {
        super(itemView);
        cardNumber = (TextView) itemView.findViewById(R.id.card_number);
        cardImage = (ImageView) itemView.findViewById(R.id.card_image);
        selectedCard = (ImageView) itemView.findViewById(R.id.selected_card);
    }
}
