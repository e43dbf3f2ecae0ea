/*
 * Shows a rating dialog for either a delivery driver or a restaurant order and posts the chosen
 * stars and comment to the server. The constructor taking tracking data selects the driver form;
 * the other selects the restaurant form and, when a previous rating or comment is passed in, shows
 * it read-only. rateDialog must run first, because it binds the views and creates the dialog that
 * the click handlers and callbacks later dismiss. The class is its own Retrofit callback: a failed
 * request or a finished rating closes the dialog through goProviders, and a high rating may first
 * prompt the user to rate the app in the Play Store.
 */
package market.ri.com.restoinmarket.activities.cart;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ri.restoin.R;
import com.squareup.picasso.Picasso;

import market.ri.com.restoinmarket.activities.providers.ProvidersActivity;
import market.ri.com.restoinmarket.customviews.CircleTransform;
import market.ri.com.restoinmarket.helper.BasicData;
import market.ri.com.restoinmarket.helper.ManageUserProfileHelper;
import market.ri.com.restoinmarket.helper.TrackEventsManager;
import market.ri.com.restoinmarket.networking.core.RestoInApiService;
import market.ri.com.restoinmarket.networking.core.RetrofitManager;
import market.ri.com.restoinmarket.networking.dao.order.RatingDAO;
import market.ri.com.restoinmarket.networking.dao.tracking.TrackingDataDAO;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RateDialog implements Callback {

  @BindView(R.id.ratingBar)
  RatingBar rating;
  @BindView(R.id.ratingBarNoEdit)
  RatingBar ratingNoEdit;
  @BindView(R.id.photo)
  ImageView photo;
  @BindView(R.id.comment)
  EditText comment;
  @BindView(R.id.delivery_men_rate)
  TextView deliveryMenRate;

  private Context context;
  private AlertDialog dialog;
  /**
   * Non-null only through the driver constructor; every choice between the driver and restaurant
   * flows tests it.
   */
  private final TrackingDataDAO trackingData;
  private String orderId;
  private final String commentValue;
  /**
   * A previous rating on a ten-point scale, shown as half that many stars; null when the order has
   * not been rated.
   */
  private final Integer rateValue;
  private final String providerLogoUrl;
  private final String providerName;
  /**
   * Only the restaurant constructor sets it, so the driver form keeps false and never opens the
   * providers screen.
   */
  private Boolean goProviders = false;

  public RateDialog(Context context, String providerLogoUrl, String providerName, String orderId, String comment, Integer rateValue, Boolean goProviders){
    this.context = context;
    trackingData = null;
    this.orderId = orderId;
    this.commentValue = comment;
    this.rateValue = rateValue;
    this.providerLogoUrl = providerLogoUrl;
    this.providerName = providerName;
    this.goProviders = goProviders;
  }

  public RateDialog(Context context, TrackingDataDAO trackingData, String orderId) {
    this.context = context;
    this.trackingData = trackingData;
    this.orderId = orderId;
    comment = null;
    commentValue = null;
    rateValue = null;
    providerLogoUrl = null;
    providerName = null;
  }

  @OnClick(R.id.close_icon)
  public void close() {
    goProviders();
  }

  @OnClick(R.id.rate)
  public void postRate() {
    String commentsTxt = comment.getText().toString();
    // The star value is doubled before sending, so 4.5 stars are posted as "9" and 3 stars as "6".
    String ratingTxt = Integer.toString((int) (rating.getRating() * 2));
    RestoInApiService restoInApiService = RetrofitManager.getInstance(context).getRetrofit().create(RestoInApiService.class);
    if(trackingData != null) {
      Call<RatingDAO> call = restoInApiService.postDriverRating(Integer.toString(trackingData.getTrackingDeliveryMenIdDAO().getId()), orderId, commentsTxt, ratingTxt);
      call.enqueue(this);
    }else{
      // A restaurant order that was already rated (a previous comment or value was passed in) is
      // not posted again; the user is told, and the dialog closes without going to providers.
      if(commentValue == null && rateValue == null) {
        Call<RatingDAO> call = restoInApiService.postProviderRating(BasicData.getInstance().getClientId(context), orderId, commentsTxt, ratingTxt);
        call.enqueue(this);
      }else{
        Toast.makeText(context, R.string.previouslly_rated, Toast.LENGTH_SHORT).show();
        dialog.dismiss();
      }
    }
  }

  /**
   * Must run before any click handler or callback, since it binds the fields and creates the
   * dialog they dismiss.
   */
  public void rateDialog() {
    AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    final View mView = inflater.inflate(R.layout.rate_dialog, null);
    ButterKnife.bind(this, mView);
    if(trackingData != null) {
      setDriverView();
    } else {
      setOrderView();
    }
    mBuilder.setView(mView);
    dialog = mBuilder.create();
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Point size = new Point();
    windowManager.getDefaultDisplay().getSize(size);
    // The window is sized to 90% of the display in each direction; for example, a 1080×1920
    // display gives 972×1728.
    dialog.getWindow().setLayout((int) (size.x * 0.90), (int) (size.y * 0.90));
    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dialog.show();
  }

  private void setDriverView() {
    rating.setNumStars(5);
    rating.setRating(0);
    Picasso.with(context)
        .load(trackingData.getTrackingDeliveryMenIdDAO().getPhotoUrl())
        .transform(new CircleTransform(false, null))
        .into(photo);
    // The heading and photo come from the delivery person in the tracking data.
    String txt = context.getString(R.string.rate_tag).concat(" ").concat(trackingData.getTrackingDeliveryMenIdDAO().getFirstName()).concat(" ").concat(trackingData.getTrackingDeliveryMenIdDAO().getLastName());
    deliveryMenRate.setText(txt);
  }

  private void setOrderView() {
    rating.setNumStars(5);
    ratingNoEdit.setNumStars(5);
    // With no previous rating, the editable bar starts at 4.5 stars. Otherwise the stored value is
    // halved onto the read-only bar, so 7 becomes 3.5 stars, and the editable bar is hidden while
    // still keeping its space in the layout.
    if(rateValue == null || rateValue.equals("")) {
      rating.setRating(4.5f);
    }else{
      ratingNoEdit.setRating((float) rateValue/2);
      ratingNoEdit.setVisibility(View.VISIBLE);
      rating.setVisibility(View.INVISIBLE);
    }
    Picasso.with(context)
        .load(providerLogoUrl)
        .transform(new CircleTransform(false, null))
        .into(photo);
    String txt = context.getString(R.string.rate_restaurant_tag).concat(" ").concat(providerName);
    deliveryMenRate.setText(txt);
    if(commentValue != null && !commentValue.equals("")) {
      comment.setText(commentValue);
    }
  }

  /**
   * Always dismisses, then opens the providers screen only when asked; FLAG_ACTIVITY_CLEAR_TOP
   * returns to an existing providers screen and removes the activities above it instead of
   * stacking a new one.
   */
  private void goProviders(){
    dialog.dismiss();
    if(goProviders) {
      Intent intent = new Intent(context, ProvidersActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      context.startActivity(intent);
    }
  }

  /**
 * Method to show app rating dialog.
 *
 * @param title - Title for dialog, shown in title bar
 * @param text - Description shown in dialog*/
private void createAppRatingDialog(String title, String text) {
  // The rate button opens the store and records a rating. Ask later records none. Both close the
  // rating dialog and move on to providers.
  new android.app.AlertDialog.Builder(context)
      .setPositiveButton(context.getString(R.string.dialog_app_rate), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          goProviders();
          openAppInPlayStore(context);
          ManageUserProfileHelper.saveGooglePlayRate(context, true);
        }
      })

      .setNeutralButton(context.getString(R.string.dialog_ask_later), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int id) {
          dialog.dismiss();
          ManageUserProfileHelper.saveGooglePlayRate(context, false);
          goProviders();
        }
      })
      .setMessage(text)
      .setTitle(title)
      .create()
      .show();
}


  /**
   * Show Application Screen in Play Store.
   */
  public static void openAppInPlayStore(Context context) {
    // An ACTION_VIEW intent on the store's web address opens the app's listing in whichever
    // installed app handles that link.
    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
        + "com.ri.restoin")));


  }

@Override
public void onResponse(Call call, Response response) {
  // An error body ends the flow without the success step; only a RatingDAO body counts as success.
  if (response.errorBody() == null) {
    if (response.body() instanceof RatingDAO) {
      onSuccessRating((RatingDAO) response.body());
    }
  } else {
    goProviders();
  }
}

public void onSuccessRating(RatingDAO ratingDAO) {
  // Reads the bar's current value, so 4.5 or 5 stars prompt for an app rating unless true was
  // saved earlier. Rating the app saves true and stops future prompts, while ask-later saves false
  // and keeps them.
  if(rating.getRating() >= 4.5 && !ManageUserProfileHelper.getGooglePlayRate(context)){
   createAppRatingDialog(context.getString(R.string.rate_app_title), context.getString(R.string.rate_app_message));

  }else{
    // The event is sent with the stars truncated to a whole number, so 3.5 becomes 3, and this
    // branch runs for restaurant ratings as well as driver ones.
    TrackEventsManager.trackFbDriverRating((int) rating.getRating(), context);
    goProviders();
  }
}

  @Override
  public void onFailure(Call call, Throwable t) {
    // A network failure still closes the dialog and follows the same navigation as a finished
    // rating.
    goProviders();
  }
}
