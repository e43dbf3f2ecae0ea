/*
 * Lists saved credit cards as rows with a masked number, a brand icon and a marker on the card
 * whose id equals the last card id kept by ManageUserProfileHelper. The brand icon comes from
 * matching the card type text against fixed brand names. remove edits the shared list and notifies
 * one removal, while setItems swaps the reference without notifying.
 */
package market.ri.com.restoinmarket.adapters.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ri.restoin.R;

import java.util.List;

import market.ri.com.restoinmarket.adapters.profile.viewholders.CreditCardViewHolder;
import market.ri.com.restoinmarket.helper.ManageUserProfileHelper;
import market.ri.com.restoinmarket.networking.dao.creditcard.CreditCardsDataDAO;

/**
 * Rest of logic and configuration of the list
 */
public class CreditCardsAdapter extends RecyclerView.Adapter<CreditCardViewHolder> {
    private List<CreditCardsDataDAO> items;
    private Context context;

    public CreditCardsAdapter(Context context, List<CreditCardsDataDAO> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public CreditCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.credit_card_item, parent, false);
        return new CreditCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CreditCardViewHolder holder, int position) {
        setTypeItem(holder, position);
    }

    private void setTypeItem(CreditCardViewHolder holder, int position) {
        CreditCardsDataDAO item = items.get(position);
        // equals is called on the stored last card id, so that value must not be null; INVISIBLE
        // keeps the marker's space in every row.
        if (ManageUserProfileHelper.getLastCard(context).equals(item.getId())) {
            holder.selectedCard.setVisibility(View.VISIBLE);
        } else {
            holder.selectedCard.setVisibility(View.INVISIBLE);
        }
        // Only the last four digits are shown, for example "1234" becomes "**** 1234".
        String last4Dig = "**** ".concat(item.getFourDigits());
        holder.cardNumber.setText(last4Dig);
        holder.cardImage.setImageResource(getResourceImageOfCardType(item.getCreditCardTypes().getCredctType()));
    }

    /**
     * Matching is exact and case-sensitive, so "visa" or "MasterCard" finds no case and 0 is
     * returned, which is no drawable id. A null type throws NullPointerException, because a switch
     * on a String dereferences it.
     */
    private int getResourceImageOfCardType(String creditCard){
        int idImg = 0;
        switch (creditCard){
            case "Visa":
                idImg = R.drawable.bt_visa;
                break;
            case "Master Card":
                idImg = R.drawable.bt_mastercard;
                break;
            case "American Express":
                idImg = R.drawable.bt_amex;
                break;
            case "Diners":
                idImg = R.drawable.bt_diners;
                break;
            case "Discover":
                idImg = R.drawable.bt_discover;
                break;
            case "Maestro":
                idImg = R.drawable.bt_maestro;
                break;
            case "JCB":
                idImg = R.drawable.bt_jcb;
                break;
        }
        return idImg;
    }

    /**
     * The position must be inside the list; only that position is notified.
     */
    public void remove(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void setItems(List<CreditCardsDataDAO> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
