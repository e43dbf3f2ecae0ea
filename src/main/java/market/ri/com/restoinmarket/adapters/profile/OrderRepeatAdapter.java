/*
 * Lists the lines of a past order so it can be repeated: quantity, product name, price with the
 * currency symbol, and a container of extra rows. Extras are inflated by hand into each row's
 * LinearLayout, holding at most the line's comment and one extra value. Only remove changes the
 * list afterwards.
 */
package market.ri.com.restoinmarket.adapters.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ri.restoin.R;

import java.util.List;

import market.ri.com.restoinmarket.adapters.profile.viewholders.OrderRepeatViewHolder;
import market.ri.com.restoinmarket.helper.ManageCartHelper;
import market.ri.com.restoinmarket.networking.dao.orderdetail.OrderDetailDetailDAO;
import market.ri.com.restoinmarket.networking.dao.orderdetail.OrderDetailExtrasDAO;
import market.ri.com.restoinmarket.networking.dao.orderdetail.OrderDetailValueDAO;

/**
 * Rest of logic and configuration of the list
 */
public class OrderRepeatAdapter extends RecyclerView.Adapter<OrderRepeatViewHolder> {
    private List<OrderDetailDetailDAO> details;
    private Context context;
    private final String providerName;
    private String currencySymbol;

    public OrderRepeatAdapter(Context context, List<OrderDetailDetailDAO> details, String providerName, String currencySymbol) {
        this.context = context;
        this.details = details;
        this.providerName = providerName;
        this.currencySymbol = currencySymbol;
    }

    @Override
    public OrderRepeatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_repeat_item, parent, false);
        return new OrderRepeatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderRepeatViewHolder holder, int position) {
        OrderDetailDetailDAO item = details.get(position);

        holder.quantity.setText(Integer.toString(item.getQuantity()));

        holder.productName.setText(item.getProductName());

        // Price and symbol are joined with a space.
        holder.price.setText(ManageCartHelper.doubleToString(item.getPrice()).concat(" ")
                .concat(currencySymbol));

        String comment = null;
        OrderDetailValueDAO valuePlus = null;

        // The loop leaves valuePlus set to the values of the last extra, so when a line has
        // several extras only that last one is shown. The comment is shown only when the line has
        // extras.
        if (item.getExtras() != null && item.getExtras().size() > 0) {
            for (OrderDetailExtrasDAO extra : item.getExtras()) {
                valuePlus = extra.getValues();
            }
            if (item.getComment() != null && !item.getComment().equals("")) {
                comment = item.getComment();
            }
            // Recycled holders still contain the extra rows of the item they showed before, so
            // they are cleared on both branches or extras would pile up.
            holder.extrasContainer.removeAllViews();
            setExtras(comment, valuePlus, holder.extrasContainer);
        } else {
            holder.extrasContainer.removeAllViews();
        }
    }

    /**
     * Adds up to two rows: one for a non-empty comment and one for the extra value, with its
     * price.
     */
    private void setExtras(String line, OrderDetailValueDAO value, LinearLayout layout) {
        if (line != null && !line.equals("")) {
            // Inflating with a null parent drops the item root's layout params, so addView falls
            // back to the LinearLayout's defaults.
            View v = LayoutInflater.from(context).inflate(R.layout.order_repeat_extras_item, null);
            TextView commentText = v.findViewById(R.id.extra_name);
            commentText.setText(line);
            layout.addView(v);
        }
        if (value != null) {
            View v = LayoutInflater.from(context).inflate(R.layout.order_repeat_extras_item, null);
            TextView name = v.findViewById(R.id.extra_name);
            TextView price = v.findViewById(R.id.price);
            name.setText(value.getName());
            price.setText(ManageCartHelper.doubleToString(value.getPrice())
                    .concat(" ").concat(currencySymbol));
            // The value row is added only when its name is non-empty, so getName must not return
            // null.
            if (!value.getName().equals("")) {
                layout.addView(v);
            }
        }
    }

    /**
     * The position must be inside the list; only that position is notified.
     */
    public void remove(int position) {
        details.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return details.size();
    }
}
