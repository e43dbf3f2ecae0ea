/*
 * Binds a list of providers to grid cards that show a cover photo, a round logo, the name, the
 * category, badges and a delivery status line. Each bind sizes the images from the screen width
 * and the grid_columns resource, so cards line up with the product grid in ProviderDetailAdapter.
 * The status value picks the text: a delivery time range when open, the next opening time from the
 * schedule when status is 1, or a closed label otherwise. Tapping a card logs an analytics event
 * and then moves to the provider's detail screen through the owning activity. The list can be
 * swapped with setProviders.
 */
package market.ri.com.restoinmarket.adapters.providers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.appevents.AppEventsLogger;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.ri.restoin.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.List;

import market.ri.com.restoinmarket.CustomApplication;
import market.ri.com.restoinmarket.activities.BaseActivity;
import market.ri.com.restoinmarket.activities.providers.ProviderDetailActivity;
import market.ri.com.restoinmarket.adapters.providers.viewholders.ProviderGeneralViewHolder;
import market.ri.com.restoinmarket.customviews.CircleTransform;
import market.ri.com.restoinmarket.helper.TrackEventsManager;
import market.ri.com.restoinmarket.networking.dao.market.MarketSchedulesHoursDAO;
import market.ri.com.restoinmarket.networking.dao.provider.ProviderDataDAO;

import org.joda.time.DateTime;

public class ProviderGeneralAdapter extends RecyclerView.Adapter<ProviderGeneralViewHolder> {

    private final Picasso picasso;
    private List<ProviderDataDAO> providers;
    private final Context context;
    private BaseActivity activity;

    public ProviderGeneralAdapter(Context context, List<ProviderDataDAO> providers, BaseActivity activity) {
        picasso = Picasso.with(context);
        this.providers = providers;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public ProviderGeneralViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.provider_general_item, parent, false);
        return new ProviderGeneralViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProviderGeneralViewHolder holder, final int position) {
        ProviderDataDAO provider = providers.get(position);

        // getPositionRatio always returns 1.0, so every cover photo is requested square.
        double positionRatio = getPositionRatio(position);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point szDisplay = new Point();
        windowManager.getDefaultDisplay().getSize(szDisplay);
        int screenWidth = szDisplay.x;

        int gridColumns = context.getResources().getInteger(R.integer.grid_columns);
        int width = (screenWidth - (gridColumns * (context.getResources().getDimensionPixelSize(R.dimen.provider_detail_grid_item_padding)*3)))/gridColumns;
        // The logo is a quarter of the card width, for example 129 px for a 516 px card.
        int logoWidth = (int) (width * 0.25);

        Transformation transformation = new RoundedTransformationBuilder()
                .borderColor(context.getResources().getColor(R.color.medium_grey))
                .borderWidthDp(1)
                .cornerRadiusDp(5)
                .oval(false)
                .build();

        picasso.load(provider.getProvidersAppMain())
                .resize(width, (int)(width * positionRatio))
                .centerCrop()
                .transform(transformation)
                .into(holder.marketPhoto);

        // With no logo URL, any pending load for this recycled view is cancelled and the image is
        // cleared, so another provider's logo cannot show up here.
        if (provider.getLogoAppGrid() != null) {
            picasso.load(provider.getLogoAppGrid())
                     .resize(logoWidth, logoWidth)
                     .centerCrop()
                     .transform(new CircleTransform(false, null))
                     .into(holder.marketLogo);
        } else {
            picasso.cancelRequest(holder.marketLogo);
            holder.marketLogo.setImageDrawable(null);
        }

        holder.marketName.setText(provider.getName());
        // The category itself must not be null; only a missing label is handled, by showing empty
        // text.
        if (provider.getCategory().getLabel() != null) {
            holder.marketCategory.setText(provider.getCategory().getLabel().toUpperCase());
        } else {
            holder.marketCategory.setText("");
        }

        if (provider.getStatus() == 2) { //Provider is open
            String tempTime;
            if (provider.getEstimatedDeliveryTime() != null) {
                // Shows a window of ±5 minutes around the estimate, for example 30 becomes "25-35
                // Min"; with no estimate the text is "~ Min".
                tempTime = Integer.toString(provider.getEstimatedDeliveryTime() - 5).concat("-").concat(Integer.toString(provider.getEstimatedDeliveryTime() + 5)).concat(" ").concat("Min");
            } else {
                tempTime = "~ ".concat("Min");
            }
            SpannableString spannable = new SpannableString(tempTime);
            // The number part, everything before " Min", is enlarged 1.2x and bold; for "~ Min"
            // that is just the "~".
            spannable.setSpan(new RelativeSizeSpan(1.2f), 0, tempTime.indexOf(" Min"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, tempTime.indexOf(" Min"), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new RelativeSizeSpan(1f), tempTime.indexOf(" Min"), tempTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.marketDeliveryTime.setTextColor(context.getResources().getColor(R.color.magenta_color));
            holder.marketDeliveryTime.setText(spannable);
        } else if (provider.getStatus() == 1) {

            DateTime now = new DateTime();
            DateTime closedTime = new DateTime();

            MarketSchedulesHoursDAO marketSchedulesHoursDAO = provider.getMarketSchedulesHoursDAO();

            String time = "";

            if (marketSchedulesHoursDAO != null) {

            // With two or more hour ranges, the first start ("HH:mm") is placed on today's date;
            // before that time the first start is shown, otherwise the second range's start.
            if (marketSchedulesHoursDAO.getHours().size() > 1) {

                String startString = marketSchedulesHoursDAO.getHours().get(0).getStart();
                String startParts[] = startString.split(":");

                // split always returns an array, and a bare "9" sets only the hour; any part that
                // is not a number makes parseInt throw.
                if (startParts != null) {
                    if (startParts.length > 0)
                        closedTime = closedTime.withHourOfDay(Integer.parseInt(startParts[0]));
                    if (startParts.length > 1)
                        closedTime = closedTime.withMinuteOfHour(Integer.parseInt(startParts[1]));
                }

                if (now.isBefore(closedTime))
                    time = marketSchedulesHoursDAO.getHours().get(0).getStart();
                else
                    time = marketSchedulesHoursDAO.getHours().get(1).getStart();

            } else {
                time = marketSchedulesHoursDAO.getHours().get(0).getStart();
            }
            }
            // With no schedule, time stays empty and the zero-length spans leave the text blank.
            SpannableString spannable = new SpannableString(time);
            spannable.setSpan(new RelativeSizeSpan(1.2f), 0, time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, time.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            holder.marketDeliveryTime.setTextColor(context.getResources().getColor(R.color.magenta_color));
            holder.marketDeliveryTime.setText(spannable);
        } else {
            holder.marketDeliveryTime.setTextColor(context.getResources().getColor(R.color.medium_grey));
            holder.marketDeliveryTime.setText(R.string.closed_tag);
        }

        if (provider.getIsNew() == 1) {
            holder.newTag.setVisibility(View.VISIBLE);
        } else {
            holder.newTag.setVisibility(View.GONE);
        }

        // getFreeDelivery may be null, so it is checked before it is unboxed.
        if (provider.getFreeDelivery() != null && provider.getFreeDelivery()) {
            holder.freeDeliveryTag.setVisibility(View.VISIBLE);
        } else {
            holder.freeDeliveryTag.setVisibility(View.GONE);
        }

        // The listener keeps the position from this bind, so goToDetail reads whatever provider is
        // at that index when the card is tapped.
        holder.marketContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToDetail(position);
            }
        });

    }

    private double getPositionRatio(int position) {
        return 1.0;
    }
    private void goToDetail(int position) {
        // The app is activated only to log the content-view event under the provider's category
        // label, and is deactivated again right after.
        AppEventsLogger.activateApp(context);
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        TrackEventsManager.trackFbContentView(logger, providers.get(position).getCategory().getLabel());
        AppEventsLogger.deactivateApp(context);

        Intent intent = new Intent(context, ProviderDetailActivity.class);
        // CLEAR_TOP reuses a ProviderDetailActivity already in the task and closes everything
        // above it instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The market id is sent as a String, which ProviderDetailAdapter later compares against
        // the cart's provider id.
        intent.putExtra(CustomApplication.MARKET_ID, Integer.toString(providers.get(position).getId()));
        intent.putExtra(CustomApplication.ESTIMATED_DELIVERY_TIME, providers.get(position).getEstimatedDeliveryTime());

        activity.transitionTo(intent);
    }

    /**
     * Only the reference is replaced; nothing here notifies the adapter, so the rows already on
     * screen change only after a notify call.
     */
    public void setProviders(List<ProviderDataDAO> providers) {
        this.providers = providers;
    }

    @Override
    public int getItemCount() {
        return providers.size();
    }

}
