/*
 * Shows tracked orders in two layouts chosen per position by getItemViewType: orders marked
 * delivered use the delivered layout, all others the ongoing layout. Ongoing rows show the
 * provider logo and name, the route status and the delivery time, and open OrderTrackingActivity
 * on tap with the order id and the push flag. Delivered rows show logo, name, order date and total
 * but have no click handler. The given Activity must be a BaseActivity for navigation.
 */
package market.ri.com.restoinmarket.adapters.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ri.restoin.R;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.TimeZone;

import market.ri.com.restoinmarket.CustomApplication;
import market.ri.com.restoinmarket.activities.BaseActivity;
import market.ri.com.restoinmarket.activities.cart.OrderTrackingActivity;
import market.ri.com.restoinmarket.adapters.profile.viewholders.OrderTrackingDeliveredViewHolder;
import market.ri.com.restoinmarket.adapters.profile.viewholders.OrderTrackingOnGoingViewHolder;
import market.ri.com.restoinmarket.customviews.CircleTransform;
import market.ri.com.restoinmarket.helper.ManageCartHelper;
import market.ri.com.restoinmarket.networking.dao.order.OrderDAO;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * Rest of logic and configuration of the list
 */
public class OrderTrackingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<OrderDAO> orders;
    private Context context;
    /**
     * Passed unchanged to OrderTrackingActivity with every tapped order.
     */
    private boolean push;
    private Activity activity;

    /**
     * View type codes returned by getItemViewType; onCreateViewHolder and onBindViewHolder treat
     * any value other than ONGOING_ITEM as delivered.
     */
    public static int ONGOING_ITEM = 0;
    public static int DELIVERED_ITEM = 1;

    public OrderTrackingAdapter(Context context, List<OrderDAO> orders, boolean push, Activity activity) {
        this.context = context;
        this.orders = orders;
        this.push = push;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ONGOING_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.order_tracking_on_going_item, parent, false);
            return new OrderTrackingOnGoingViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.order_tracking_delivered_item, parent, false);
            return new OrderTrackingDeliveredViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's own view type is checked, not the order's current flag, so the cast in each
        // setter matches the layout that was inflated.
        if (holder.getItemViewType() == ONGOING_ITEM) {
            setOngoingItem(holder, position);
        } else {
            setDeliveredItem(holder, position);
        }
    }

    private void setOngoingItem(RecyclerView.ViewHolder holder, int position) {
        OrderTrackingOnGoingViewHolder viewHolder = (OrderTrackingOnGoingViewHolder) holder;
        OrderDAO order = orders.get(position);

        // The logo is loaded only when provider and logo URL both exist.
        if (order.getProvider() != null && order.getProvider().getLogoAppInternalList() != null) {
            Picasso.with(context).load(order.getProvider().getLogoAppInternalList())
                    .transform(new CircleTransform(true, context.getResources().getColor(R.color.black_color)))
                    .into(viewHolder.deliverPhoto);
        }
        // A missing provider shows an empty name instead of throwing.
        viewHolder.orderCode.setText(order.getProvider() != null ? order.getProvider().getName() : "");

        // The on-route text is set only when a delivery man id exists. Otherwise the status gets
        // the text for an order not yet on its way, as the layout first gives it.
        if (null != order.getDeliveryMenId()) {
            viewHolder.orderStatus.setText(R.string.on_route_tag);
        } else {
            viewHolder.orderStatus.setText(R.string.not_on_route_tag);
        }

        // Ongoing rows show the delivery time, not the order datetime used by delivered rows, so
        // that string must also match the parse pattern.
        viewHolder.orderTime.setText(getStringDate(order.getDeliverytime()));

        viewHolder.orderContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderTrackingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra(CustomApplication.ORDER_ID, Integer.toString(order.getId()));
                // The flag set at construction goes with every order opened from this list.
                intent.putExtra(CustomApplication.PUSH, push);
                ((BaseActivity) activity).transitionTo(intent);
            }
        });

    }

    /**
     * Unlike ongoing rows, nothing here checks for null, so provider, country and currency must
     * all be present.
     */
    private void setDeliveredItem(RecyclerView.ViewHolder holder, int position) {
        OrderTrackingDeliveredViewHolder viewHolder = (OrderTrackingDeliveredViewHolder) holder;
        OrderDAO order = orders.get(position);
        Picasso.with(context).load(order.getProvider().getLogoAppInternalList())
                .transform(new CircleTransform(true, context.getResources().getColor(R.color.black_color)))
                .into(viewHolder.providerPhoto);

        viewHolder.providerName.setText(order.getProvider().getName());

        String orderInfo = getStringDate(order.getDatetime()).concat(" | ")
                .concat(ManageCartHelper.doubleToString(order.getTotalFt())
                        .concat(order.getProvider().getCountry().getCurrency().getSymbol()));
        viewHolder.orderDetails.setText(orderInfo);
    }

    /**
     * Same conversion as the order-history list, but the printed form includes seconds, for
     * example "HH:mm:ss" rather than "HH:mm".
     */
    private String getStringDate(String dateOrder) {
        DateTime utcTime = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZ").withOffsetParsed().parseDateTime(dateOrder);
        DateTime dateTime = new LocalDateTime(utcTime.getMillis()).toDateTime(DateTimeZone.forTimeZone(TimeZone.getDefault()));
        if (utcTime != null) {
            return DateTimeFormat.forPattern("dd MMM yyyy HH:mm:ss").print(dateTime);
        } else
            return "";
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * Deciding per position lets delivered and ongoing orders be mixed in any order in one list.
     */
    @Override
    public int getItemViewType(int position) {
        OrderDAO order = orders.get(position);
        if (order.getIsDelivered()) {
            return DELIVERED_ITEM;
        } else {
            return ONGOING_ITEM;
        }
    }
}
