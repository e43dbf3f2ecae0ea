/*
 * Fills order-history rows with the provider logo cropped by CircleTransform, the provider name,
 * the order date with its total and currency, and a rating bar. Tapping the provider area opens
 * OrderRepeatActivity for that order; touching the rating bar opens RateDialog for it. Both paths
 * read the order captured at bind time, and navigation casts the given Activity to BaseActivity,
 * so it must be one.
 */
package market.ri.com.restoinmarket.adapters.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ri.restoin.R;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.TimeZone;

import market.ri.com.restoinmarket.CustomApplication;
import market.ri.com.restoinmarket.activities.BaseActivity;
import market.ri.com.restoinmarket.activities.cart.RateDialog;
import market.ri.com.restoinmarket.activities.profile.OrderRepeatActivity;
import market.ri.com.restoinmarket.adapters.profile.viewholders.OrderHistoryViewHolder;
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
public class OrderHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<OrderDAO> orders;
    private Context context;
    private String clientId;
    private String countryId;
    private String cityId;
    private Activity activity;

    public OrderHistoryAdapter(Context context, List<OrderDAO> orders, String clientId, String countryId, String cityId, Activity activity) {
        this.context = context;
        this.orders = orders;
        this.clientId = clientId;
        this.countryId = countryId;
        this.cityId = cityId;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_history_item, parent, false);
        return new OrderHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderHistoryViewHolder viewHolder = (OrderHistoryViewHolder) holder;
        OrderDAO order = orders.get(position);

        if (order.getRating() != null) {
            // The average note is truncated to an int and halved, so a note of 7 shows 3.5 stars
            // and a note of 10 shows 5. With no rating the bar shows 0.
            viewHolder.ratingBar.setRating(((order.getRating().getNoteAvg().intValue()) / 2f));
        } else {
            viewHolder.ratingBar.setRating(0f);
        }

        viewHolder.ratingBar.setNumStars(5);
        // The logo and name come from getProvider, so every order must carry a provider.
        Picasso.with(context).load(order.getProvider().getLogoAppInternalList())
                .transform(new CircleTransform(false, null)).into(viewHolder.providerPhoto);

        viewHolder.providerName.setText(order.getProvider().getName());

        // The result reads date, " | ", then total and symbol with no space between them; the
        // provider's country and currency must be present.
        String orderInfo = getStringDate(order.getDatetime()).concat(" | ")
                .concat(ManageCartHelper.doubleToString(order.getTotalFt())
                        .concat(order.getProvider().getCountry().getCurrency().getSymbol()));
        viewHolder.orderDetails.setText(orderInfo);

        viewHolder.providerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP closes any activities above an existing OrderRepeatActivity instead of
                // stacking a second one; the id travels as a String extra.
                Intent intent = new Intent(context, OrderRepeatActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra(CustomApplication.ORDER_ID, Integer.toString(order.getId()));
                ((BaseActivity) activity).transitionTo(intent);
            }
        });
        // Returning true consumes every touch, so the bar cannot be changed by dragging. Only
        // ACTION_UP opens the rate dialog, which receives the order's note and comments, or null
        // when the order has no rating.
        viewHolder.ratingBar.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                Integer scoreRating = null;
                String comments = null;
                if (order.getRating() != null) {
                    scoreRating = order.getRating().getNoteAvg();
                    comments = order.getRating().getComments();
                }
                // The dialog takes logo and name from the selling point's provider rather than
                // from getProvider, so that object must also be present.
                new RateDialog(context,
                        order.getOrderSellingPointDAO().getProvider().getLogoAppInternalList(),
                        order.getOrderSellingPointDAO().getProvider().getName(),
                        Integer.toString(order.getId()), comments, scoreRating, false).rateDialog();
            }
            return true;
        });
    }

    /**
     * Parses a timestamp with seconds and a numeric offset, keeping the parsed offset, takes its
     * instant in millis and prints it in the device's default zone. A string that does not match
     * the pattern makes Joda throw IllegalArgumentException. Month names follow the default
     * locale.
     */
    private String getStringDate(String dateOrder) {
        DateTime utcTime = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZ").withOffsetParsed().parseDateTime(dateOrder);
        DateTime dateTime = new LocalDateTime(utcTime.getMillis()).toDateTime(DateTimeZone.forTimeZone(TimeZone.getDefault()));
        return DateTimeFormat.forPattern("dd MMM yyyy HH:mm").print(dateTime);
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }
}
