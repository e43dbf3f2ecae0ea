/*
 * Shows stored promo codes, each with a check icon when it equals the selected code and a
 * background colored by its validation state. Validation results come in a map keyed by code: true
 * is green, false is red and no entry is grey. Removing a code also persists the remaining list
 * through ManageUserProfileHelper, so the stored codes follow the list.
 */
package market.ri.com.restoinmarket.adapters.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ri.restoin.R;

import java.util.HashMap;
import java.util.List;

import market.ri.com.restoinmarket.adapters.profile.viewholders.PromoCodeViewHolder;
import market.ri.com.restoinmarket.helper.ManageUserProfileHelper;

public class PromoCodesAdapter extends RecyclerView.Adapter<PromoCodeViewHolder> {
    private List<String> items;
    private Context context;
    private HashMap<String,Boolean> codesValidation;

    public PromoCodesAdapter(Context context, List<String> items, HashMap<String,Boolean> codesValidation) {
        this.context = context;
        this.items = items;
        this.codesValidation = codesValidation;
    }

    @Override
    public PromoCodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.promo_code_item, parent, false);
        return new PromoCodeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PromoCodeViewHolder holder, int position) {
        setTypeItem(holder, position);
    }

    private void setTypeItem(PromoCodeViewHolder holder, int position) {
        String promoCode = items.get(position);
        holder.promoCode.setText(promoCode);
        // equals is called on the stored selected code, so that value must not be null.
        if (ManageUserProfileHelper.getSelectedPromoCode(context).equals(promoCode)) {
            holder.promoCode.setCompoundDrawablePadding(15);
            holder.promoCode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_promo, 0);
        } else {
            // Clearing the drawable matters because holders are recycled and could otherwise keep
            // another code's check mark.
            holder.promoCode.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // A code missing from the map gets null, which is treated as not validated; for example a
        // map of {"A": true} makes "A" green and "B" grey.
        if(codesValidation.get(promoCode) != null){
            if(codesValidation.get(promoCode)){
                holder.promoCode.setBackgroundResource(R.drawable.promo_codes_green_background);
            } else {
                holder.promoCode.setBackgroundResource(R.drawable.promo_codes_red_background);
            }
        } else {
            holder.promoCode.setBackgroundResource(R.drawable.promo_codes_grey_background);
        }

    }

    public void remove(int position) {
        items.remove(position);
        // The list is saved after the removal and before notifying, so storage already holds the
        // shortened list when the row animates out.
        ManageUserProfileHelper.savePromoCodes(context, items);
        notifyItemRemoved(position);
    }

    /**
     * Both list and map are swapped together so colors match the new codes; no notify call is made
     * here.
     */
    public void setItems(List<String> items, HashMap<String,Boolean> codesValidation) {
        this.items = items;
        this.codesValidation = codesValidation;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
