/*
 * Shows a grid of providers for the user's city, ordered and filtered by distance, delivery band,
 * status and an optional category. Control starts in resumeLogic, which takes one of three paths:
 * a push intent, a prompt to enable location, or a device or saved location. That location leads
 * to a closest-city request, and getData leads to a cities request and the client profile. Every
 * Retrofit response comes back to this activity's single onResponse, which dispatches on the
 * body's type. The city answer decides when getProviders runs, and the providers answer is
 * processed and handed to the adapter. Fields, several of them static and so shared by every
 * instance, carry coordinates, city data and the guard flags gettingLocation, gettingProviders and
 * denyGetLocation between these asynchronous callbacks.
 */
package market.ri.com.restoinmarket.activities.providers;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ri.restoin.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import market.ri.com.restoinmarket.CustomApplication;
import market.ri.com.restoinmarket.activities.BaseActivity;
import market.ri.com.restoinmarket.activities.cart.PreOrderActivity;
import market.ri.com.restoinmarket.activities.profile.RegisterActivity;
import market.ri.com.restoinmarket.activities.profile.TermsAndConditionsActivity;
import market.ri.com.restoinmarket.activities.profile.UserMenuActivity;
import market.ri.com.restoinmarket.adapters.providers.ProviderGeneralAdapter;
import market.ri.com.restoinmarket.adapters.providers.SpacesItemDecoration;
import market.ri.com.restoinmarket.adapters.providers.listeners.CategoryFilterListener;
import market.ri.com.restoinmarket.helper.BasicData;
import market.ri.com.restoinmarket.helper.CustomDialog;
import market.ri.com.restoinmarket.helper.LocationHelper;
import market.ri.com.restoinmarket.helper.ManageCartHelper;
import market.ri.com.restoinmarket.helper.ManageUserProfileHelper;
import market.ri.com.restoinmarket.helper.ManagerPermissionsHelper;
import market.ri.com.restoinmarket.helper.TrackEventsManager;
import market.ri.com.restoinmarket.helper.listeners.DialogNegativeListener;
import market.ri.com.restoinmarket.helper.listeners.DialogPositiveListener;
import market.ri.com.restoinmarket.helper.listeners.GetLocationListener;
import market.ri.com.restoinmarket.networking.core.RestoInApiService;
import market.ri.com.restoinmarket.networking.core.RetrofitManager;
import market.ri.com.restoinmarket.networking.dao.client.ClientDAO;
import market.ri.com.restoinmarket.networking.dao.client.ClientDataDAO;
import market.ri.com.restoinmarket.networking.dao.closest.ClosestCityDAO;
import market.ri.com.restoinmarket.networking.dao.common.AddressDataDAO;
import market.ri.com.restoinmarket.networking.dao.common.CitiesDAO;
import market.ri.com.restoinmarket.networking.dao.common.CityDAO;
import market.ri.com.restoinmarket.networking.dao.common.DeliveryCostDAO;
import market.ri.com.restoinmarket.networking.dao.market.MarketsDAO;
import market.ri.com.restoinmarket.networking.dao.order.OrderItem;
import market.ri.com.restoinmarket.networking.dao.order.OrderItems;
import market.ri.com.restoinmarket.networking.dao.provider.ProviderCategoriesDAO;
import market.ri.com.restoinmarket.networking.dao.provider.ProviderCategoryDAO;
import market.ri.com.restoinmarket.networking.dao.provider.ProviderDataDAO;
import market.ri.com.restoinmarket.networking.dao.provider.ProviderParentDAO;
import market.ri.com.restoinmarket.networking.dao.provider.ProviderSellingPointDAO;
import market.ri.com.restoinmarket.networking.dao.provider.ProvidersDAO;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Passing this to enqueue sends every request's result to onResponse or onFailure, because the
 * class implements the raw Retrofit Callback. The other interfaces let the location helper,
 * dialogs, category filter and address picker call back into it.
 */
public class ProvidersActivity extends BaseActivity implements GetLocationListener,
        CategoryFilterListener, DialogNegativeListener, DialogPositiveListener,
        ActivityCompat.OnRequestPermissionsResultCallback, Callback, OnAddressSelected {

    /**
     * Request code for the place picker; onActivityResult hands the picked place to the cities
     * bottom dialog.
     */
    public static final int PLACE_PICKER_REQUEST = 201;
    /**
     * When the terms screen returns RESULT_OK under this code, the GDPR dialog is shown again for
     * the stored client.
     */
    private static final int REQUEST_CODE_TERMS_COND = 10;
    /**
     * Coordinates as strings, sent to the closest-city request. They are static, so every instance
     * shares them, and onPause clears them. A null longitude means no location fix has been
     * accepted yet.
     */
    private static String latitude;
    private static String longitude;
    /**
     * The last coordinates taken from the device, kept so onMyLocationSelected can return to them
     * after a saved address was used.
     */
    private static String userLatitude;
    private static String userLongitude;
    /**
     * Selected city id. It stays null until a push extra, setCityData or the closest-city response
     * sets it, and getProviders sends nothing while it is null.
     */
    private static String cityId;
    /**
     * The origin used by getProvidersInside for distances. They are unboxed there, so they must be
     * set before providers are processed on the distance path.
     */
    private static Double lon;
    private static Double lat;
    private static Double userLon;
    private static Double userLat;
    /**
     * Set once the enable-location dialog has been shown, so resumeLogic shows it at most once
     * until onPause or goCheckout resets it.
     */
    private static boolean showed = false;
    /**
     * Set when the user is sent to the app settings; the next onResume clears it and runs
     * resumeLogic again.
     */
    private static boolean turningGPSOn = false;
    private static Double minAmountOrder;

    @BindView(R.id.providers_list)
    RecyclerView providersGrid;
    @BindView(R.id.city_name)
    TextView cityName;
    @BindView(R.id.progressContainer)
    ShimmerFrameLayout progress;
    @BindView(R.id.search_fab)
    ImageView searchFab;
    @BindView(R.id.search_fab_text)
    TextView searchFabText;
    @BindView(R.id.cart_container)
    FrameLayout cartContainer;
    @BindView(R.id.header_container)
    RelativeLayout headerContainer;
    @BindView(R.id.cart_count)
    TextView cartCount;
    @BindView(R.id.cart_icon)
    ImageView cartIcon;
    @BindView(R.id.search_icon)
    FrameLayout searchIcon;
    @BindView(R.id.search_image)
    ImageView searchImage;
    @BindView(R.id.user_icon)
    FrameLayout userIcon;
    @BindView(R.id.user_image)
    ImageView userImage;

    /**
     * Created on the first providers response and reused afterwards, with setProviders swapping
     * its list.
     */
    private ProviderGeneralAdapter adapter;

    private LocationHelper locationHelper;
    /**
     * Rebuilt on each providers response; filterCategoy clears and refills it in place.
     */
    private List<ProviderDataDAO> providers;
    /**
     * Id returned by the closest-city request, cleared in onPause. While it is set, setCityData
     * fetches providers itself, and onSuccessGetProviders computes distances when it equals
     * cityId.
     */
    private String closestCityId;
    private String categoryId;
    private String selectedAddress;
    private List<CityDAO> cities;
    private GridLayoutManager layoutManager;
    /**
     * The city's maximum delivery distance in km, the last fallback in calculateMaxDistance.
     */
    private Float maxDeliveryDistanceCity;
    /**
     * Re-read on every onResume. When it is non-null it wins over both the provider's and the
     * city's maximum.
     */
    private Float maxDeliveryDistanceUser;
    /**
     * The city's delivery bands by km and order amount, used to pick each selling point's cost and
     * time.
     */
    private List<DeliveryCostDAO> deliveryCosts;
    private ProviderSearchFragment searchFragment;
    /**
     * True while a location request started by resumeLogic or onMyLocationSelected is pending.
     * getData then skips the cities request, and onSuccessGetLocation calls getData again once the
     * fix arrives.
     */
    private boolean gettingLocation = false;
    /**
     * Set when location is refused, so setCityData requests providers, since no closest-city
     * response will do it.
     */
    private boolean denyGetLocation = false;
    /**
     * True from getProviders until its response is handled. It stops onSuccessGetCitiesClosest
     * from sending a second providers request.
     */
    private boolean gettingProviders = false;
    private ProvidersCategoryFilterFragment categoryFilterFragment;
    /**
     * Built by prepareLocationsPopUp only after cities load, so cityFilter does nothing before
     * that.
     */
    private BottomSheetDialogFragment popupList;
    private String currencySymbol;
    /**
     * Read from the launch intent; when true, the GDPR dialog is not shown even if the profile
     * says it was never accepted.
     */
    private boolean mIsGDPRAccepter;
    /**
     * The client shown in the GDPR dialog, kept so the dialog can be reopened after the terms
     * screen returns.
     */
    private ClientDataDAO mClient;
    private String countryId;

    /**
     * Slides the search fragment in from the right, replacing whatever occupies
     * fragment_container.
     */
    @OnClick(R.id.search_icon)
    public void filter() {
        searchImage.setSelected(true);
        searchFragment = ProviderSearchFragment.newInstance(this);
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(
                        R.animator.fragment_slide_right,
                        R.animator.fragment_slide_left,
                        R.animator.fragment_slide_right,
                        R.animator.fragment_slide_left)
                .replace(R.id.fragment_container, searchFragment)
                .commit();
        searchImage.setSelected(false);
    }

    /**
     * Clearing categoryId and reloading shows the full provider list again. The clear button is
     * then swapped back for the category text button.
     */
    @OnClick(R.id.search_fab)
    public void clearSearch() {
        categoryId = null;
        getProviders();
        searchFabText.setVisibility(View.VISIBLE);
        searchFab.setVisibility(View.GONE);
    }

    /**
     * The filter fragment gets the closest city and the string coordinates, which may be null
     * before a fix or after onPause, plus the GPS state. A new local LocationHelper, not the
     * field, answers the GPS check.
     */
    @OnClick(R.id.search_fab_text)
    public void search() {
        LocationHelper locationHelper = new LocationHelper();
        categoryFilterFragment = ProvidersCategoryFilterFragment.newInstance(closestCityId, latitude, longitude, locationHelper.checkGPSEnabled(this, this, this));
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(
                        R.animator.fragment_slide_up,
                        R.animator.fragment_slide_down,
                        R.animator.fragment_slide_up,
                        R.animator.fragment_slide_down)
                .replace(R.id.fragment_container, categoryFilterFragment)
                .commit();
    }

    /**
     * popupList exists only after cities have loaded, so taps before that are ignored.
     */
    @OnClick(R.id.city_container)
    public void cityFilter() {
        if (popupList != null) {
            popupList.show(getSupportFragmentManager(), CitiesBottomDialog.TAG);
        }
    }

    /**
     * Resetting showed lets the enable-location dialog appear again on the next resumeLogic.
     * CLEAR_TOP is added to the checkout intent.
     */
    @OnClick(R.id.cart_container)
    public void goCheckout() {
        cartIcon.setSelected(true);
        cartIcon.setSelected(false);
        showed = false;
        Intent i = new Intent(this, PreOrderActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        transitionTo(i);
    }

    /**
     * A stored client id is taken as logged in and opens the user menu; otherwise registration
     * opens. This screen finishes in both cases.
     */
    @OnClick(R.id.user_icon)
    public void goProfile() {
        userImage.setSelected(true);
        userImage.setSelected(false);
        Intent i;
        if (BasicData.getInstance().getClientId(this) != null) {
            i = new Intent(this, UserMenuActivity.class);
        } else {
            i = new Intent(this, RegisterActivity.class);
        }
        transitionTo(i);
        myFinish();
    }

    /**
     * ButterKnife must bind before setLayoutManager and resumeLogic, because both touch bound
     * views. The GDPR flag is read after resumeLogic, which still comes before any enqueued
     * response, since Retrofit delivers those on the main thread once onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.provider_general);
        ButterKnife.bind(this);
        setLayoutManager();
        resumeLogic();
        mIsGDPRAccepter = getIntent().getBooleanExtra("arg_gdpr_accepted", false);
    }

    /**
     * The cart badge and the user's maximum delivery distance are refreshed on every resume. Data
     * reloads here only after a return from the settings screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setCartIcon();
        maxDeliveryDistanceUser = BasicData.getInstance().getMaxDeliveryDistance(this);
        if (turningGPSOn) {
            turningGPSOn = false;
            resumeLogic();
        }
    }

    /**
     * Disables the header controls and shows the shimmer. onSuccessGetProviders re-enables them,
     * so they stay disabled until a providers response is handled.
     */
    private void resumeLogic() {
        searchFabText.setEnabled(false);
        searchIcon.setEnabled(false);
        userIcon.setEnabled(false);
        cartContainer.setEnabled(false);
        progress.setVisibility(View.VISIBLE);
        progress.startShimmer();
        providersGrid.setVisibility(View.GONE);

        // Without a saved address name, the header label falls back to the current-location text.
        String addressName = ManageUserProfileHelper.getSelectedAddressName(this);
        if (addressName != null && !addressName.isEmpty()) {
            selectedAddress = addressName;
        } else {
            selectedAddress = getString(R.string.current_location);
        }
        locationHelper = new LocationHelper();
        // Launched from a push: the city id comes from the extras, a push-open event is logged,
        // and the device location is not requested.
        if (getIntent().getBooleanExtra(CustomApplication.PUSH, false)) {

            cityId = getIntent().getStringExtra(CustomApplication.CITY_ID);

            AppEventsLogger.activateApp(this);
            AppEventsLogger logger = AppEventsLogger.newLogger(this);

            TrackEventsManager.trackFbOpenPush(logger, getPushType(), getIntent().getStringExtra(CustomApplication.CATEGORY_ID),
                    getIntent().getStringExtra(CustomApplication.PROVIDER_ID), cityId);

            getData();
        } else if (!locationHelper.checkGPSEnabled(this, this, this) && !showed) {
            enableGPSDialog();
            showed = true;
        } else {
            // A forced lat/lon search uses the saved address instead of the device location.
            if (ManageUserProfileHelper.getForceLatLonSearch(this)) {
                getData();
            } else {
                // The flag is set before the request so getData skips cities now, and the location
                // callback calls getData once coordinates exist.
                gettingLocation = true;
                locationHelper.newGetLocation(this, this, this);
            }
        }
    }

    /**
     * Clearing the coordinates and closestCityId reopens the longitude == null guard in
     * onSuccessGetLocation, so the next fix after a resume is accepted. It also makes the next
     * cities answer decide again who fetches providers.
     */
    @Override
    protected void onPause() {
        super.onPause();
        showed = false;
        closestCityId = null;
        longitude = null;
        latitude = null;
        gettingLocation = false;
    }

    /**
     * The dialog takes this activity for both button listeners; positive leads to positiveClick
     * and negative does nothing.
     */
    private void enableGPSDialog() {
        CustomDialog customDialog = new CustomDialog(this, this, this, this);
        customDialog.setMessage(getString(R.string.enable_gps_dialog_message));
        customDialog.setPositiveButton(getString(R.string.dialog_accept));
        customDialog.show();
    }

    /**
     * Opens this app's settings page under code 199. onActivityResult asks for the location,
     * storage and camera permissions under code 1 for that code, whatever the result.
     */
    @Override
    public void positiveClick() {
        turningGPSOn = true;
        Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.setData(Uri.parse("package:" + getPackageName()));
        this.startActivityForResult(i, 199);
    }

    @Override
    public void negativeClick() {
        //do nothing
    }

    private void getCities() {
        RetrofitManager.getInstance(this).getRetrofit().create(RestoInApiService.class).getCities().enqueue(this);
    }

    /**
     * Uses the string coordinates, so latitude and longitude must be set first, by a location fix
     * or an address selection.
     */
    private void getCitiesClosest() {
        RetrofitManager.getInstance(this).getRetrofit().create(RestoInApiService.class).getCitiesClosest(latitude, longitude).enqueue(this);
    }

    /**
     * Sends two requests, the providers and the city categories, and both answers return to
     * onResponse. With no cityId only a toast is shown, and the shimmer and gettingProviders stay
     * as set here.
     */
    public void getProviders() {
        gettingProviders = true;
        providersGrid.setVisibility(View.INVISIBLE);
        progress.setVisibility(View.VISIBLE);
        progress.startShimmer();
        if (cityId != null) {
            RestoInApiService service = RetrofitManager.getInstance(this).getRetrofit().create(RestoInApiService.class);
            service.getProviders(cityId, BasicData.getInstance().getClientId(this)).enqueue(this);
            service.getCityCategories(cityId, null, null).enqueue(this);
        } else {
            Toast.makeText(this, R.string.get_city_closest, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The column count comes from a resource integer, so it can differ by device configuration.
     */
    private void setLayoutManager() {
        layoutManager = new GridLayoutManager(this, getResources().getInteger(R.integer.grid_columns));
        providersGrid.addItemDecoration(new SpacesItemDecoration(getResources().getDimensionPixelSize(R.dimen.provider_detail_grid_item_padding)));
        providersGrid.setLayoutManager(layoutManager);
        providersGrid.setHasFixedSize(true);
    }

    public void prepareLocationsPopUp() {
        popupList = CitiesBottomDialog.newInstance();
    }

    /**
     * A category id wins over a provider id. For example, an intent carrying both a category and a
     * provider gives "PUSH_CATEGORY", and one with neither non-empty gives "PUSH_HOME".
     */
    private String getPushType() {
        String category = getIntent().getStringExtra(CustomApplication.CATEGORY_ID);
        if (category != null && !category.equals("")) {
            return "PUSH_CATEGORY";
        }
        String provider = getIntent().getStringExtra(CustomApplication.PROVIDER_ID);
        if (provider != null && !provider.equals("")) {
            return "PUSH_PROVIDER";
        }
        return "PUSH_HOME";
    }

    /**
     * Cities are requested only when no location request is pending; the profile is requested only
     * for a logged-in client.
     */
    private void getData() {
        if (!gettingLocation) {
            getCities();
        }
        if (BasicData.getInstance().getClientId(this) != null) {
            getClientProfile();
        }
    }

    /**
     * The request carries headers built from the stored login token; the answer reaches
     * onSuccessGetClientProfile through onResponse.
     */
    private void getClientProfile() {
        String clientId = BasicData.getInstance().getClientId(this);
        RestoInApiService service = RetrofitManager.getInstance(this).getRetrofit().create(RestoInApiService.class);
        service.getClientProfile(RetrofitManager.buildRequestHeaders(
                BasicData.getInstance().getLoginToken(this)
        ), clientId).enqueue(this);
    }

    /**
     * An empty or missing cart hides the badge and returns before the total is touched. Otherwise
     * only items whose product id is not 0 count. For example, items with quantity 2 (product 5)
     * and quantity 1 (product 0) give a badge of 2, and only the first item's price goes into the
     * stored total.
     */
    private void setCartIcon() {
        Double orderTotal = (double) 0;
        OrderItems cart = ManageCartHelper.retrieveCart(this);
        if (cart != null && cart.getItems().size() > 0) {
            cartContainer.setVisibility(View.VISIBLE);
        } else {
            cartContainer.setVisibility(View.GONE);
            return;
        }
        int totalQuantity = 0;
        for (int i = 0; i < cart.getItems().size(); i++) {
            OrderItem item = cart.getItems().get(i);
            if (!item.getProductId().equals(0)) {
                totalQuantity += item.getQuantity();
                orderTotal = orderTotal + ManageCartHelper.calculatePrice(item.getPrice(),
                        item.getOptions(), item.getQuantity());
            }
        }
        BasicData.getInstance().setCartTotal(ManageCartHelper.doubleToString(orderTotal));

        cartCount.setText(Integer.toString(totalQuantity));
    }

    /**
     * Keeps a provider when its main category id, or any entry in its category list, matches
     * categoryId. The field list is then cleared and refilled in place. onSuccessGetProviders
     * passes the field itself, so the copy in filter is needed before the clear.
     */
    private void filterCategoy(List<ProviderDataDAO> providers) {
        List<ProviderDataDAO> filter = new ArrayList<>();
        for (int i = 0; i < providers.size(); i++) {
            if (categoryId.equals(Integer.toString(providers.get(i).getCategory().getId())) ||
                    checkProviderCategories(providers.get(i).getProviderCategories())) {
                filter.add(providers.get(i));
            }
        }
        this.providers.clear();
        this.providers.addAll(filter);
    }

    /**
     * A null list gives false. An entry matches on its own id or its parent's id, so with
     * categoryId "7", an entry whose parent has id 7 keeps the provider.
     */
    private boolean checkProviderCategories(List<ProviderCategoriesDAO> providerCategoriesDAOS) {
        if (providerCategoriesDAOS != null) {
            for (int i = 0; i < providerCategoriesDAOS.size(); i++) {
                ProviderCategoryDAO category = providerCategoriesDAOS.get(i).getCategory();
                ProviderParentDAO parent = category != null ? category.getProviderParentDAO() : null;
                if ((category != null && categoryId.equals(Integer.toString(category.getId())) )
                        || (parent != null && categoryId.equals(Integer.toString(parent.getId()))) ) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Applies the first city whose id matches. On no match nothing changes, and onSuccessGetCities
     * then falls back to the first city through checkCity.
     */
    private void searchCity(List<CityDAO> cities, String cityId) {
        boolean found = false;
        for (int i = 0; !found && i < cities.size(); i++) {
            if (cityId.equals(Integer.toString(cities.get(i).getId()))) {
                setCityData(cities.get(i));
                found = true;
            }
        }
    }

    private boolean checkCity(List<CityDAO> cities, String cityId) {
        boolean found = false;
        for (int i = 0; !found && i < cities.size(); i++) {
            if (cityId.equals(Integer.toString(cities.get(i).getId()))) {
                found = true;
            }
        }
        return found;
    }

    /**
     * Gives the empty string when cities have not loaded or no id matches.
     */
    private String searchCityName(String cityId) {
        if (cities != null) {
            for (int i = 0; i < cities.size(); i++) {
                if (cityId.equals(Integer.toString(cities.get(i).getId()))) {
                    return cities.get(i).getName();
                }
            }
        }
        return "";
    }

    /**
     * Writes the city into fields, BasicData and the saved profile. The header shows the selected
     * address label, not the city name.
     */
    private void setCityData(CityDAO city) {
        Crashlytics.setString("cityId", Integer.toString(city.getId()));
        Crashlytics.setString("city name", city.getName());

        cityId = Integer.toString(city.getId());
        BasicData.getInstance().setCityId(cityId);
        BasicData.getInstance().setCountryCode(city.getCountry().getCode());
        ManageUserProfileHelper.saveCityId(this, cityId);
        cityName.setText(selectedAddress);
        currencySymbol = city.getCountry().getCurrency().getSymbol();
        BasicData.getInstance().setCurrencySymbol(currencySymbol);
        countryId = Integer.toString(city.getCountry().getId());
        BasicData.getInstance().setCountryId(countryId);
        minAmountOrder = city.getMinOrderAmount();
        maxDeliveryDistanceCity = city.getMaxDeliveryDistance();
        deliveryCosts = city.getDeliveryCosts();
        BasicData.getInstance().setMinOrderAmount(minAmountOrder);

        // With location off no distance pass will follow, so the shimmer stops here.
        if (!locationHelper.checkGPSEnabled(this, this, this)) {
            progress.setVisibility(View.GONE);
            progress.stopShimmer();
        }

        // Fetch providers here only when the closest-city lookup won't do it
        if (closestCityId != null
                || !locationHelper.checkGPSEnabled(this)
                || !ManagerPermissionsHelper.getGPSPermission(this)
                || ManageUserProfileHelper.getForceLatLonSearch(this)
                || denyGetLocation
                || getIntent().getBooleanExtra(CustomApplication.PUSH, false)) {
            getProviders();
        }
    }

    /**
     * For each provider, measures the distance in metres from (lat, lon) to every selling point
     * and attaches a maximum range and a delivery band to each point. Only the nearest point is
     * then used. A provider is kept only if that point lies within its maximum range, and kept
     * providers are grouped by status: 2 open, 1 closed, anything else self-delivery. Results are
     * appended to the providers field, which must already be initialised.
     */
    private void getProvidersInside(List<ProviderDataDAO> givenProviders) {
        Location currentLocation = new Location("");
        currentLocation.setLatitude(lat);
        currentLocation.setLongitude(lon);
        List<ProviderDataDAO> open = new ArrayList<>();
        List<ProviderDataDAO> closed = new ArrayList<>();
        List<ProviderDataDAO> selfDelivery = new ArrayList<>();

        for (int i = 0; i < givenProviders.size(); i++) {
            List<ProviderSellingPointDAO> sellingPoints = new ArrayList<>();
            for (int j = 0; j < givenProviders.get(i).getSellingPoints().size(); j++) {
                ProviderSellingPointDAO sellingPoint = givenProviders.get(i).getSellingPoints().get(j);
                Location proLocation = new Location("");
                proLocation.setLatitude(sellingPoint.getLatitude());
                proLocation.setLongitude(sellingPoint.getLongitude());
                float distance = currentLocation.distanceTo(proLocation);
                sellingPoint.setDistance(distance);
                sellingPoint.setMaxDeliveryDistance(calculateMaxDistance(givenProviders.get(i).getMaxRange()));
                // These defaults apply when no band matches. A cost of -1 is not 0, so such a
                // point is never marked free.
                Double cost = -1.0;
                Integer estimatedTime = 10;
                for (int k = 0; k < deliveryCosts.size(); k++) {
                    Double kmStart = deliveryCosts.get(k).getKmStart();
                    Double kmEnd = deliveryCosts.get(k).getKmEnd();
                    Double amountStart = deliveryCosts.get(k).getAmountStart();
                    Double amountEnd = deliveryCosts.get(k).getAmountEnd();
                    Float km = distance / 1000;
                    // A band matches when km lies in [kmStart, kmEnd) and the band covers an order
                    // amount just above zero. When several bands match, the last one wins. For
                    // example, 2500 m gives km 2.5, which matches a band from 2 to 5 km with
                    // amounts 0 to 100.
                    if (km < kmEnd && km >= kmStart && amountStart <= 0.01 && amountEnd > 0.01) {
                        estimatedTime = deliveryCosts.get(k).getDeliveryTime();
                        cost = deliveryCosts.get(k).getCost();
                    }
                }
                // The Double is unboxed and compared numerically, so a cost of 0.0 counts as free
                // delivery.
                sellingPoint.setFreeDelivery(cost == 0);
                sellingPoint.setEstimatedDeliveryTime(estimatedTime);
                sellingPoints.add(sellingPoint);
            }

            // Ascending distance, so index 0 is the nearest selling point.
            Collections.sort(sellingPoints, (lhs, rhs) -> Float.valueOf(lhs.getDistance()).compareTo(rhs.getDistance()));

            if (sellingPoints.size() > 0 &&
                    sellingPoints.get(0).getDistance() < sellingPoints.get(0).getMaxDeliveryDistance() * 1000) {
                ProviderDataDAO prov = givenProviders.get(i);
                prov.setDistance(sellingPoints.get(0).getDistance());
                // The provider's base time and the band time are added, divided by 5 and
                // multiplied by 5, so the stored time is a multiple of 5.
                int timeRounded = Math.round((prov.getEstimatedDeliveryTime() + sellingPoints.get(0).getEstimatedDeliveryTime()) / 5) * 5;
                prov.setEstimatedDeliveryTime(timeRounded);
                prov.setFreeDelivery(sellingPoints.get(0).getFreeDelivery());
                if (givenProviders.get(i).getStatus() == 2) {
                    open.add(prov);
                } else if (givenProviders.get(i).getStatus() == 1) {
                    closed.add(prov);
                } else {
                    selfDelivery.add(prov);
                }
            }
        }
        // This grouping order is later replaced by sortProvidersByDeliveryTime in
        // onSuccessGetProviders.
        providers.addAll(sortProviders(closed));
        providers.addAll(sortOpenedProviders(open));
        providers.addAll(sortProviders(selfDelivery));
    }

    /**
     * The precedence is user maximum, then provider maximum, then city maximum. For example, with
     * no user value, a provider range of 3 and a city value of 8, the result is 3.
     */
    private Float calculateMaxDistance(Float provMax) {
        if (maxDeliveryDistanceUser != null) {
            return maxDeliveryDistanceUser;
        } else if (provMax != null) {
            return provMax;
        }
        return maxDeliveryDistanceCity;
    }

    /**
     * Sorts in place by estimated delivery time and returns the same list. When that comparison
     * throws NumberFormatException, the next delivery value decides instead.
     */
    private List<ProviderDataDAO> sortProviders(List<ProviderDataDAO> providers) {
        Collections.sort(providers, new Comparator<ProviderDataDAO>() {
            @Override
            public int compare(ProviderDataDAO lhs, ProviderDataDAO rhs) {
                int result = 0;
                try {
                    result = (lhs.getEstimatedDeliveryTime()).compareTo(rhs.getEstimatedDeliveryTime());
                } catch (NumberFormatException ignored) {
                    result = lhs.getNextDelivery().compareTo(rhs.getNextDelivery());
                }

                return result;
            }
        });
        return providers;
    }

    /**
     * Sorts in place by estimated time, with ties broken by distance, so the nearer of two
     * 30-minute providers comes first.
     */
    private List<ProviderDataDAO> sortOpenedProviders(List<ProviderDataDAO> providers) {
        Collections.sort(providers, new Comparator<ProviderDataDAO>() {
            @Override
            public int compare(ProviderDataDAO lhs, ProviderDataDAO rhs) {
                int result = 0;
                result = lhs.getEstimatedDeliveryTime().compareTo(rhs.getEstimatedDeliveryTime());
                if (result == 0) {
                    result = lhs.getDistance().compareTo(rhs.getDistance());
                }

                return result;
            }
        });
        return providers;
    }

    /**
     * Sorts in place and returns the same list it was given. The order becomes every other status
     * first, sorted by time, then status 1, sorted by time, then status 0 in their existing order.
     * For example, statuses [1, 2, 0, 2] become [2, 2, 1, 0].
     */
    private List<ProviderDataDAO> sortProvidersByDeliveryTime(List<ProviderDataDAO> providers) {
        List<ProviderDataDAO> closedDelivery = new ArrayList<>();
        for (ProviderDataDAO provider: providers) {
            if (provider.getStatus() == 0) {
                closedDelivery.add(provider);
            }
        }
        providers.removeAll(closedDelivery);
        List<ProviderDataDAO> closedPickup = new ArrayList<>();
        for (ProviderDataDAO provider: providers) {
            if (provider.getStatus() == 1) {
                closedPickup.add(provider);
            }
        }
        providers.removeAll(closedPickup);
        Collections.sort(providers, new Comparator<ProviderDataDAO>() {
            @Override
            public int compare(ProviderDataDAO lhs, ProviderDataDAO rhs) {
                int result = 0;
                try {
                    result = (lhs.getEstimatedDeliveryTime()).compareTo(rhs.getEstimatedDeliveryTime());
                } catch (NumberFormatException ignored) {
                    result = lhs.getNextDelivery().compareTo(rhs.getNextDelivery());
                }

                return result;
            }
        });
        Collections.sort(closedPickup, new Comparator<ProviderDataDAO>() {
            @Override
            public int compare(ProviderDataDAO lhs, ProviderDataDAO rhs) {
                int result = 0;
                try {
                    result = (lhs.getEstimatedDeliveryTime()).compareTo(rhs.getEstimatedDeliveryTime());
                } catch (NumberFormatException ignored) {
                    result = lhs.getNextDelivery().compareTo(rhs.getNextDelivery());
                }

                return result;
            }
        });
        providers.addAll(closedPickup);
        providers.addAll(closedDelivery);
        return providers;
    }

    /**
     * Also reached from the push handling in onSuccessGetProviders. The filter fragment is removed
     * if one exists. A null category with a known city reloads the full list, and when both are
     * null nothing reloads.
     */
    @Override
    public void onCategorySelected(String category) {
        categoryId = category;
        if (categoryFilterFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(
                            R.animator.fragment_slide_right,
                            R.animator.fragment_slide_left,
                            R.animator.fragment_slide_right,
                            R.animator.fragment_slide_left)
                    .remove(categoryFilterFragment)
                    .commit();
        }

        if (category != null || cityId != null) {
            searchFabText.setVisibility(View.GONE);
            searchFab.setVisibility(View.VISIBLE);
            getProviders();
            progress.setVisibility(View.VISIBLE);
            progress.startShimmer();
            providersGrid.setVisibility(View.GONE);
        }

    }

    /**
     * Any error body shows the generic toast. Providers arrive as a raw JsonObject, and an empty
     * schedules_hours array together with its trailing comma is removed from the text before Gson
     * maps it to ProvidersDAO. Any other body type is ignored.
     */
    @Override
    public void onResponse(Call call, Response response) {
        if (response.errorBody() == null) {
            if (response.body() instanceof ClientDAO) {
                onSuccessGetClientProfile((ClientDAO) response.body());
            } else if (response.body() instanceof CitiesDAO) {
                onSuccessGetCities((CitiesDAO) response.body());
            } else if (response.body() instanceof JsonObject) {
                Gson gson = new Gson();
                String result = response.body().toString();
                onSuccessGetProviders(gson.fromJson(result.replace("\"schedules_hours\":[],", ""), ProvidersDAO.class));
            } else if (response.body() instanceof MarketsDAO) {
                onSuccessGetCityMarkets((MarketsDAO) response.body());
            } else if (response.body() instanceof ClosestCityDAO) {
                onSuccessGetCitiesClosest((ClosestCityDAO) response.body());
            }
        } else {
            showGenericError();
        }
    }

    /**
     * Status -1 clears the cart, login data and the Facebook session, then restarts this screen.
     * Any other status saves the profile and may ask for GDPR consent.
     */
    private void onSuccessGetClientProfile(ClientDAO clientDAO) {
        if (clientDAO.getStatus() != -1) {
            ManageUserProfileHelper.saveProfileData(clientDAO, this);

            if (clientDAO.getData() != null) {
                if (!clientDAO.getData().isGdpr_accept() && !mIsGDPRAccepter) {
                    showGDPRDialog(clientDAO.getData());
                }
            }

        } else {
            Toast.makeText(this, getString(R.string.generic_error), Toast.LENGTH_SHORT).show();
            ManageCartHelper.flushCart(getBaseContext());
            ManageUserProfileHelper.flushLoginData(this);
            LoginManager.getInstance().logOut();
            transitionTo(new Intent(this, ProvidersActivity.class));
            myFinish();
        }
    }

    /**
     * The dialog cannot be cancelled. Positive opens the terms screen, negative sends the
     * acceptance, and neutral only closes it.
     */
    private void showGDPRDialog(final ClientDataDAO clientData) {
        mClient = clientData;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.gdpr_dialog_title));
        builder.setMessage(getString(R.string.gdpr_dialog_message));
        builder.setIcon(R.drawable.logo);
        builder.setCancelable(false);

        builder.setPositiveButton(R.string.gdpr_dialog_btn_positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showTermsAndConditions();
            }
        });
        builder.setNegativeButton(R.string.gdpr_dialog_btn_negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                acceptGDPR(clientData);
            }
        });
        builder.setNeutralButton(R.string.gdpr_dialog_btn_neutral, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Reached from the GDPR dialog's negative button.
     */
    private void acceptGDPR(ClientDataDAO client) {
        try {
            RestoInApiService service = RetrofitManager.getInstance(this).getRetrofit().create(RestoInApiService.class);
            // Sends the profile back with booleans as "1" or "0" and the fixed seventh argument
            // "1", off the main thread. An error body (onResponse), a failed request (onFailure) or
            // any exception here shows the generic toast.
            service.updateNewsletter(Integer.toString(client.getId()), client.getEmail(),
                    client.getFirstName(), client.getLastName(), client.getNewsletter() ? "1" : "0",
                    client.isSms() ? "1" : "0", "1", client.getMobile()).enqueue(this);
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.generic_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The terms screen is started for a result, so onActivityResult can bring the GDPR dialog back
     * afterwards.
     */
    private void showTermsAndConditions() {
        Intent termsAndConditionsIntent = new Intent(this, TermsAndConditionsActivity.class);
        termsAndConditionsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(termsAndConditionsIntent, REQUEST_CODE_TERMS_COND);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * A logged-in client gets the saved city under a forced search, or else the profile's city.
     * Anyone else, or a profile without a city, gets the first city. A city id that is already set
     * is looked up directly. The list is assumed to hold at least one city.
     */
    public void onSuccessGetCities(CitiesDAO citiesDAO) {
        cities = citiesDAO.getData();
        if (cityId == null) {
            if (BasicData.getInstance().getClientId(this) != null) {
                if (ManageUserProfileHelper.getForceLatLonSearch(this)) {
                    searchCity(cities, ManageUserProfileHelper.getSelectedCityId(this));
                } else {
                    if (ManageUserProfileHelper.getProfileData(this) != null && ManageUserProfileHelper.getProfileData(this).getCity() != null) {
                        searchCity(cities, Integer.toString(ManageUserProfileHelper.getProfileData(this).getCity().getId()));
                    } else {
                        setCityData(cities.get(0));
                    }
                }
            } else {
                setCityData(cities.get(0));
            }
        } else {
            if (ManageUserProfileHelper.getForceLatLonSearch(this)) {
                searchCity(cities, ManageUserProfileHelper.getSelectedCityId(this));
            } else {
                searchCity(cities, cityId);
            }
        }
        // When the chosen id is missing from the list, the first city is applied instead.
        if (cityId == null || !checkCity(cities, cityId)) {
            setCityData(cities.get(0));
        }
        // The city popup is built only now that the cities are known.
        prepareLocationsPopUp();
    }

    public void onSuccessGetProviders(ProvidersDAO providersDAO) {
        gettingProviders = false;
        providers = new ArrayList<>();
        // Distances are only computed when the current city is the one closest to the used location
        if ((closestCityId != null && cityId.equals(closestCityId)
                && (locationHelper.checkGPSEnabled(this, this, this)
                || (ManageUserProfileHelper.getForceLatLonSearch(this) && checkCity(cities, ManageUserProfileHelper.getSelectedCityId(this)))))
                || (ManageUserProfileHelper.getForceLatLonSearch(this))) {
            //si fue cambiada desde direcciones o es un pickup
            if (ManageUserProfileHelper.getForceLatLonSearch(this)
                    || (ManageUserProfileHelper.getSelectedAddressId(this) != -1
                    && closestCityId != null && ManageUserProfileHelper.getSelectedCityId(this).equals(closestCityId))) {
                // The saved address replaces the device coordinates. Empty strings leave lat and
                // lon as they were.
                latitude = ManageUserProfileHelper.getSelectedAddressLat(this);
                longitude = ManageUserProfileHelper.getSelectedAddressLon(this);
                if (!latitude.isEmpty() && !longitude.isEmpty()) {
                    lat = Double.parseDouble(latitude);
                    lon = Double.parseDouble(longitude);
                }
            }
            // Fills the field with only the providers within range, with distances, free-delivery
            // flags and rounded times set.
            getProvidersInside(providersDAO.getData());
        } else {
            // A copy, so that the category filter, which empties this list, leaves the response
            // whole for the fallback below.
            providers = new ArrayList<>(providersDAO.getData());
        }
        // The filter may empty the list, for example when no in-range provider has the category.
        if (categoryId != null) {
            filterCategoy(providers);
        }
        // An empty result after the range check or the filter falls back to every provider in the
        // response, unfiltered.
        if (providers.size() == 0) {
            providers = providersDAO.getData();
        }
        // The status and time ordering is applied last, whatever branch built the list.
        providers = sortProvidersByDeliveryTime(providers);
        // The first response creates the adapter; later ones only replace its list before the
        // refresh.
        if (adapter == null) {
            adapter = new ProviderGeneralAdapter(this, providers, this);
            providersGrid.setAdapter(adapter);
        } else {
            adapter.setProviders(providers);
        }
        adapter.notifyDataSetChanged();
        progress.setVisibility(View.GONE);
        progress.stopShimmer();
        providersGrid.setVisibility(View.VISIBLE);
        searchFabText.setEnabled(true);
        searchIcon.setEnabled(true);
        userIcon.setEnabled(true);
        cartContainer.setEnabled(true);

        // Clearing the extra makes the push act only once. A category is applied first, then a
        // provider opens its detail screen.
        if (getIntent().getBooleanExtra(CustomApplication.PUSH, false)) {
            getIntent().putExtra(CustomApplication.PUSH, false);
            String category = getIntent().getStringExtra(CustomApplication.CATEGORY_ID);
            if (category != null && !category.equals("")) {
                onCategorySelected(category);
            }
            String provider = getIntent().getStringExtra(CustomApplication.PROVIDER_ID);
            if (provider != null && !provider.equals("")) {
                goToDetail(provider, cityId);
            }
        }

        // Hides any open keyboard, using the header label's window token.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(cityName.getWindowToken(), 0);
    }

    /**
     * The city id is used only for the content-view event. The provider id is passed to the detail
     * screen as the market id.
     */
    private void goToDetail(String id, String cityId) {
        AppEventsLogger.activateApp(this);

        AppEventsLogger logger = AppEventsLogger.newLogger(this);

        TrackEventsManager.trackFbContentView(logger, cityId);

        AppEventsLogger.deactivateApp(this);

        Intent i = new Intent(this, ProviderDetailActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra(CustomApplication.MARKET_ID, id);
        transitionTo(i);
    }

    public void onSuccessGetCityMarkets(MarketsDAO marketsDAO) {
    }

    /**
     * Makes the closest city the current one. Setting closestCityId equal to cityId enables the
     * distance path in onSuccessGetProviders. Providers are requested only when no providers
     * request is already in flight.
     */
    public void onSuccessGetCitiesClosest(ClosestCityDAO closestCityDAO) {
        minAmountOrder = closestCityDAO.getData().getMinOrderAmount();
        BasicData.getInstance().setMinOrderAmount(minAmountOrder);
        currencySymbol = closestCityDAO.getData().getCountry().getCurrency().getSymbol();
        BasicData.getInstance().setCurrencySymbol(currencySymbol);
        ManageUserProfileHelper.saveCurrencySymbol(this, currencySymbol);
        closestCityId = Integer.toString(closestCityDAO.getData().getId());
        cityId = Integer.toString(closestCityDAO.getData().getId());
        deliveryCosts = closestCityDAO.getData().getDeliveryCosts();
        maxDeliveryDistanceCity = closestCityDAO.getData().getMaxDeliveryDistance();
        BasicData.getInstance().setCityId(cityId);
        BasicData.getInstance().setCountryCode(closestCityDAO.getData().getCountry().getCode());
        ManageUserProfileHelper.saveCityId(this, cityId);
        countryId = Integer.toString(closestCityDAO.getData().getCountry().getId());
        BasicData.getInstance().setCountryId(countryId);
        cityName.setText(selectedAddress);

        if (!gettingProviders) {
            getProviders();
        }
    }

    /**
     * Only the first fix is accepted until onPause or an address change clears longitude. It is
     * stored as both the user's location and the current one, and then the closest city is
     * requested.
     */
    @Override
    public void onSuccessGetLocation(Location location) {
        if (longitude == null) {
            userLongitude = Double.toString(location.getLongitude());
            userLatitude = Double.toString(location.getLatitude());
            userLon = location.getLongitude();
            userLat = location.getLatitude();
            longitude = Double.toString(location.getLongitude());
            latitude = Double.toString(location.getLatitude());
            lon = location.getLongitude();
            lat = location.getLatitude();

            getCitiesClosest();

            // Runs only when resumeLogic or onMyLocationSelected started the request; it loads the
            // cities and profile that getData skipped while the request was pending.
            if (gettingLocation) {
                gettingLocation = false;
                getData();
            }
        }
    }

    private void showGenericError() {
        Toast.makeText(this, getString(R.string.generic_error), Toast.LENGTH_SHORT).show();
    }

    /**
     * Any failed request, whichever endpoint, shows the same generic toast.
     */
    @Override
    public void onFailure(Call call, Throwable t) {
        showGenericError();
    }

    @Override
    public void onProviderEnabled(boolean status) {
    }

    @Override
    public void onDenyGetLocation() {
        // Without coordinates the cities load anyway: the saved or the first city.
        if (longitude == null) {
            // No closest-city response will arrive, so this flag makes setCityData fetch providers
            // once the cities load.
            denyGetLocation = true;
            gettingLocation = false;
            getData();
        }
    }

    /**
     * Request code 1 comes from onActivityResult. The request counts as granted only if every
     * result is granted, and an empty result array counts as granted. Location is then requested
     * only if all four permissions are held. A denial without a rationale to show brings the
     * settings dialog back; otherwise loading goes on without location.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {

        ManagerPermissionsHelper.saveRequestedPermission(this);

        switch (requestCode) {
            case 1: {
                boolean granted = true;

                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                    }
                }
                if (granted) {
                    ManagerPermissionsHelper.saveGPSPermission(this, true);

                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        locationHelper.newGetLocation(this, this, this);
                    }

                } else {
                    ManagerPermissionsHelper.saveGPSPermission(this, false);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            enableGPSDialog();
                        } else {
                            onDenyGetLocation();
                        }
                    } else {
                        onDenyGetLocation();
                    }

                }
            }
        }
    }


    /**
     * The place picker path opens the city popup if it is not showing, then passes it the place,
     * so popupList must already exist. Code 199 asks for permissions whether or not the settings
     * screen returned OK. A successful return from the terms screen reopens the GDPR dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == PLACE_PICKER_REQUEST) {
                if (!popupList.isAdded()) {
                    cityFilter();
                }
                ((CitiesBottomDialog) popupList).onNewPlace(PlacePicker.getPlace(this, data));
            }
            if (requestCode == 199) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                        1);
            }
            if (requestCode == REQUEST_CODE_TERMS_COND) {
                showGDPRDialog(mClient);
            }
        } else if (requestCode == 199) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                    1);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The closest-city request uses the saved address strings from preferences, while distances
     * use the address's own lat and lng. The closest-city answer then drives the provider reload.
     */
    @Override
    public void onAddressSelected(AddressDataDAO address) {
        progress.setVisibility(View.VISIBLE);
        if (address.getName() != null && !address.getName().isEmpty()) {
            selectedAddress = address.getName();
        } else {
            selectedAddress = address.getAddress();
        }
        latitude = ManageUserProfileHelper.getSelectedAddressLat(this);
        longitude = ManageUserProfileHelper.getSelectedAddressLon(this);
        lat = address.getLat();
        lon = address.getLng();
        getCitiesClosest();
    }

    /**
     * Clears the saved address (id -1) and goes back to the device coordinates. If no fix was ever
     * taken, a new location request is started and the reload follows from onSuccessGetLocation.
     */
    @Override
    public void onMyLocationSelected() {
        progress.setVisibility(View.VISIBLE);
        selectedAddress = getString(R.string.current_location);
        ManageUserProfileHelper.saveSelectedAddress(this, -1, null, null, null, null, null);
        latitude = userLatitude;
        longitude = userLongitude;
        lat = userLat;
        lon = userLon;
        if (latitude != null && longitude != null) {
            getCitiesClosest();
        } else {
            gettingLocation = true;
            locationHelper.newGetLocation(this, this, this);
        }
    }
}
