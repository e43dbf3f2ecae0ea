/*
 * Binds cart order items to rows showing the name, unit price and quantity, plus a nested list of
 * the item's comment and chosen options. Each bind rebuilds the options container, and the
 * container is emptied first because a recycled holder still holds views from the item it showed
 * before. Prices are formatted through ManageCartHelper with the currency symbol given at
 * construction. The list is held by reference, and setItems swaps it without notifying, so the
 * caller must trigger the refresh.
 */
package market.ri.com.restoinmarket.adapters.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ri.restoin.R;

import java.util.List;

import market.ri.com.restoinmarket.adapters.cart.viewholders.PreOrderViewHolder;
import market.ri.com.restoinmarket.helper.ManageCartHelper;
import market.ri.com.restoinmarket.helper.listeners.UpdateCartListener;
import market.ri.com.restoinmarket.networking.dao.order.OptionItem;
import market.ri.com.restoinmarket.networking.dao.order.OrderItem;

/**
 * {@link androidx.recyclerview.widget.RecyclerView.Adapter} for the pre-order items.
 *
 */
public class PreOrderAdapter extends RecyclerView.Adapter<PreOrderViewHolder> {

    private Context context;
    private List<OrderItem> items;

    private UpdateCartListener listener;
    private String currencySymbol;
    private boolean swipe = false;


    public PreOrderAdapter(Context context, List<OrderItem> items, String currencySymbol, UpdateCartListener listener) {
        this.currencySymbol=currencySymbol;
        this.context = context;
        this.listener = listener;
        this.items = items;
    }

    @Override
    public PreOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing false for attachToRoot leaves it to RecyclerView to attach the row.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.preorder_item, parent, false);

        return new PreOrderViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PreOrderViewHolder holder, int position) {
        setTypeItem(holder, position);

    }

    private void setTypeItem(PreOrderViewHolder holder, int position) {

        OrderItem productOrder = items.get(position);
        holder.productName.setText(productOrder.getProductName());
        holder.productPrice.setText(ManageCartHelper.concatCurrency(currencySymbol,
                ManageCartHelper.doubleToString(productOrder.getPrice())));
        holder.productQuantity.setText(Integer.toString(productOrder.getQuantity()));
        // Adds a comment row with its price hidden.
        if (productOrder.getComment() != null && !productOrder.getComment().equals("")) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View v = inflater.inflate(R.layout.preorder_options_items, null);

            TextView name = (TextView) v.findViewById(R.id.option_name);
            TextView price = (TextView) v.findViewById(R.id.option_price);
            name.setText(productOrder.getComment());
            price.setVisibility(View.GONE);

            holder.optionsContainer.addView(v);
        }
        // Because && binds tighter than ||, this is true when the options list is non-empty, or
        // when the comment is non-null and non-empty. addOptionsDetail starts with removeAllViews,
        // so the row added just above is dropped and the comment is added again there. The else
        // branch empties the container when there is neither an option nor a comment.
        if ((productOrder.getOptions() != null && productOrder.getOptions().size() > 0) ||
                (productOrder.getComment() != null) && !productOrder.getComment().equals("")) {
            addOptionsDetail(holder.optionsContainer, productOrder.getOptions(), productOrder.getComment());
        } else {
            holder.optionsContainer.removeAllViews();
        }


    }

    private void addOptionsDetail(LinearLayout container, List<OptionItem> options, String comment) {
        container.removeAllViews();
        int i;
        LayoutInflater inflater = LayoutInflater.from(context);
        // The comment row goes first, above the options, and its price view keeps whatever text
        // the layout inflates with.
        if (comment != null && !comment.equals("")) {
            View v = inflater.inflate(R.layout.preorder_options_items, null);

            TextView name = (TextView) v.findViewById(R.id.option_name);
            name.setText(comment);
            container.addView(v);
        }

        // options may be null when only a comment is present
        for (i = 0; options != null && i < options.size(); i++) {
            // Null entries in the options list are skipped and get no row.
            if (options.get(i) != null) {
                View v = inflater.inflate(R.layout.preorder_options_items, null);

                TextView name = (TextView) v.findViewById(R.id.option_name);
                TextView price = (TextView) v.findViewById(R.id.option_price);
                name.setText(options.get(i).getName());
                // With a quantity present, the shown price is the unit price times the quantity;
                // for example, 1.5 with quantity 3 gives 4.5 before formatting. Without a
                // quantity, the unit price is shown alone.
                if(options.get(i).getQuantity() != null) {
                    price.setText(ManageCartHelper.concatCurrency(currencySymbol,
                            ManageCartHelper.doubleToString(options.get(i).getPrice()*options.get(i).getQuantity())));
                } else {
                    price.setText(ManageCartHelper.concatCurrency(currencySymbol,
                            ManageCartHelper.doubleToString(options.get(i).getPrice())));
                }
                container.addView(v);
            }
        }
    }

    public void remove(int position) {
        // This only notifies RecyclerView of the removal. The items list itself is not changed
        // here.
        notifyItemRemoved(position);
    }
    public void setItems(List<OrderItem> items){
        // No notify call is made, so rows already on screen stay as they are until the adapter is
        // notified.
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
