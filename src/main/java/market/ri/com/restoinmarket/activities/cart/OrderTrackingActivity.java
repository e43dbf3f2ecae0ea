package market.ri.com.restoinmarket.activities.cart;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.ri.restoin.R;
import com.squareup.picasso.Picasso;

import java.util.Locale;

import market.ri.com.restoinmarket.CustomApplication;
import market.ri.com.restoinmarket.activities.BaseActivity;
import market.ri.com.restoinmarket.activities.providers.ProvidersActivity;
import market.ri.com.restoinmarket.customviews.CircleTransform;
import market.ri.com.restoinmarket.customviews.ProgressDialog;
import market.ri.com.restoinmarket.helper.BasicData;
import market.ri.com.restoinmarket.helper.ManageUserProfileHelper;
import market.ri.com.restoinmarket.networking.core.RestoInApiService;
import market.ri.com.restoinmarket.networking.core.RetrofitManager;
import market.ri.com.restoinmarket.networking.dao.tracking.TrackingDAO;
import market.ri.com.restoinmarket.networking.dao.tracking.TrackingDataDAO;
import market.ri.com.restoinmarket.networking.dao.tracking.TrackingDeliveryMenIdDAO;
import market.ri.com.restoinmarket.networking.listeners.GetOrderTrackingPathListener;

import org.joda.time.format.DateTimeFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows one order's progress, reloaded on every resume. Once a driver is assigned the user can
 * contact them (and rate them once the order is delivered), and the driver's route (the order's
 * url_tracking) is drawn on a map image.
 */
public class OrderTrackingActivity extends BaseActivity implements Callback, GetOrderTrackingPathListener {
    @BindView(R.id.back_image)
    ImageView backImage;
    @BindView(R.id.order_status)
    TextView orderStatus;
    @BindView(R.id.tracking_status)
    TextView trackingStatus;
    @BindView(R.id.eta)
    TextView eta;
    @BindView(R.id.total)
    TextView total;
    @BindView(R.id.restaurant)
    TextView restaurant;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.route_image)
    ImageView routeImage;
    @BindView(R.id.driver_container)
    LinearLayout driverContainer;
    @BindView(R.id.driver_photo)
    ImageView driverPhoto;
    @BindView(R.id.driver_name)
    TextView driverName;
    @BindView(R.id.driver_rating)
    RatingBar driverRating;

    private String clientId;
    private String orderId;
    /**
     * Opened from the splash or a push: back then goes to the providers screen.
     */
    private boolean splash;
    private boolean push;
    private TrackingDataDAO trackingData;
    private AlertDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_tracking_detail);
        ButterKnife.bind(this);
        clientId = BasicData.getInstance().getClientId(this);
        orderId = getIntent().getStringExtra(CustomApplication.ORDER_ID);
        splash = getIntent().getBooleanExtra(CustomApplication.SPLASH, false);
        push = getIntent().getBooleanExtra(CustomApplication.PUSH, false);
        progressDialog = ProgressDialog.showDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        progressDialog.show();
        RetrofitManager.getInstance(this).getRetrofit().create(RestoInApiService.class).getOrderTracking(clientId, orderId).enqueue(this);
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @OnClick(R.id.back_icon)
    public void goBack() {
        backImage.setSelected(true);
        backImage.setSelected(false);
        if (splash || push) {
            Intent intent = new Intent(this, ProvidersActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        myFinish();
    }

    /**
     * Calls the restaurant (its selling point's phone), or calls or texts the driver.
     */
    @OnClick(R.id.contact_driver)
    public void contactDriver() {
        ContactDriverDialog.contactDialog(this, trackingData.getTrackingDeliveryMenIdDAO().getMobile(),
                trackingData.getTrackingSellingPointDAO().getPhone()).show();
    }

    @OnClick(R.id.rate_driver)
    public void rateDriver() {
        new RateDialog(this, trackingData, orderId).rateDialog();
    }

    @Override
    public void onResponse(Call call, Response response) {
        progressDialog.dismiss();
        if (response.errorBody() == null && response.body() instanceof TrackingDAO
                && ((TrackingDAO) response.body()).getStatus() != -1 && ((TrackingDAO) response.body()).getData() != null) {
            trackingData = ((TrackingDAO) response.body()).getData();
            setTrackingViews();
        } else {
            showError();
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        progressDialog.dismiss();
        showError();
    }

    private void setTrackingViews() {
        orderStatus.setText(trackingData.getStatusDescription());
        trackingStatus.setText(trackingData.getTrackingStatusDescription());
        eta.setText(getString(R.string.order_tracking_eta, trackingData.getEta() != null ? DateTimeFormat.forPattern("dd MMM yyyy HH:mm")
                .print(DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZ").parseDateTime(trackingData.getEta())) : "-"));
        if (trackingData.getTrackingSellingPointDAO() != null && trackingData.getTrackingSellingPointDAO().getProvider() != null) {
            restaurant.setText(trackingData.getTrackingSellingPointDAO().getProvider().getName());
        }
        if (trackingData.getAddress() != null) {
            address.setText(trackingData.getAddress().getAddress());
        }
        if (trackingData.getTotalFt() != null) {
            total.setText(getString(R.string.order_tracking_total, String.format(Locale.getDefault(), "%.2f", trackingData.getTotalFt())
                    + ManageUserProfileHelper.getCurrencySymbol(this)));
        }
        TrackingDeliveryMenIdDAO driver = trackingData.getTrackingDeliveryMenIdDAO();
        if (driver != null) {
            driverContainer.setVisibility(View.VISIBLE);
            driverName.setText(driver.getFirstName() + " " + driver.getLastName());
            // note_avg runs from 0 to 10, the bar has five stars.
            driverRating.setRating(driver.getNoteAvg() != null ? driver.getNoteAvg() / 2f : 0);
            // The driver is rated once the order is delivered (status 4); the backend refuses it before.
            findViewById(R.id.rate_driver).setVisibility(Integer.valueOf(4).equals(trackingData.getStatus()) ? View.VISIBLE : View.GONE);
            Picasso.with(this).load(driver.getPhotoUrl()).error(R.drawable.photo_holder).transform(new CircleTransform(false, null)).into(driverPhoto);
            getTrackingPath();
        } else {
            driverContainer.setVisibility(View.GONE);
            onFailedGetOrderTrackingPath();
        }
    }

    /**
     * Asks the backend for the driver's route; its answer holds the route's static map URL.
     */
    private void getTrackingPath() {
        RetrofitManager.getInstance(this).getRetrofit().create(RestoInApiService.class).getOrderTrackingPath(trackingData.getUrlTracking()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null && response.body().get("data") instanceof JsonObject) {
                    onSuccessGetOrderTrackingPath(response.body().getAsJsonObject("data").get("url").getAsString());
                } else {
                    onNetworkError(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                onNetworkError(0, t.getMessage());
            }
        });
    }

    @Override
    public void onSuccessGetOrderTrackingPath(String pathUrl) {
        routeImage.setVisibility(View.VISIBLE);
        Picasso.with(this).load(pathUrl).into(routeImage);
    }

    @Override
    public void onFailedGetOrderTrackingPath() {
        routeImage.setVisibility(View.GONE);
    }

    @Override
    public void onNetworkError(int errorCode, String errorMassage) {
        onFailedGetOrderTrackingPath();
    }

    private void showError() {
        Toast.makeText(this, getString(R.string.generic_error), Toast.LENGTH_SHORT).show();
    }
}
