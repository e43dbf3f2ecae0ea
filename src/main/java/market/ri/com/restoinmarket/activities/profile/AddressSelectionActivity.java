/*
 * Lets the user pick an address on a map, add details and save it to the server as a new or edited
 * address. onStart connects the Google API client, onConnected reads the last known location and
 * loads the map, and onMapReady centres the camera on the intent's coordinates or on that
 * location. When the camera moves while the TouchableWrapper reports no touch, GetLocationAsync
 * reverse-geocodes the centre into the shared addresses, locality, country code and zipcode
 * fields, then addMapMarker shows a marker and the add button. Typing asks Places for predictions
 * near latLong, and picking one moves the camera, which starts the same geocode path. The add
 * button opens a detail form, then doneAddress posts the request whose Retrofit callbacks store
 * the result and close the screen.
 */
package market.ri.com.restoinmarket.activities.profile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ri.restoin.R;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import market.ri.com.restoinmarket.CustomApplication;
import market.ri.com.restoinmarket.activities.BaseActivity;
import market.ri.com.restoinmarket.activities.cart.CheckoutActivity;
import market.ri.com.restoinmarket.customviews.MySupportMapFragment;
import market.ri.com.restoinmarket.customviews.ProgressDialog;
import market.ri.com.restoinmarket.customviews.TouchableWrapper;
import market.ri.com.restoinmarket.helper.BasicData;
import market.ri.com.restoinmarket.helper.ManageCartHelper;
import market.ri.com.restoinmarket.helper.ManageUserProfileHelper;
import market.ri.com.restoinmarket.helper.ManagerPermissionsHelper;
import market.ri.com.restoinmarket.networking.core.RestoInApiService;
import market.ri.com.restoinmarket.networking.core.RetrofitManager;
import market.ri.com.restoinmarket.networking.dao.client.ClientDataDAO;
import market.ri.com.restoinmarket.networking.dao.common.AddAddressDAO;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the Retrofit callback for both the add and the edit request, and as the callback for
 * the map and the Google API client; the location-listener and connection-failure methods here
 * have empty bodies.
 */
public class AddressSelectionActivity extends BaseActivity implements
        LocationListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, Callback, OnMapReadyCallback {

    public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 5000;
    /**
     * 5000 / 5 gives 1000 ms, the fastest interval set on the location request in onCreate.
     */
    public static final long FAST_INTERVAL_CEILING_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 5;
    public static final int MILLISECONDS_PER_SECOND = 1000;
    public static final int UPDATE_INTERVAL_IN_SECONDS = 5;
    public static final int FAST_CEILING_IN_SECONDS = 1;

    private String countryId;
    private String localityString;
    private String countryCode;
    private String zipcode;
    /**
     * Latest reverse-geocode result, written by GetLocationAsync on its background thread and read
     * by addMapMarker, addAddress and doneAddress; it is set to null when the geocoder throws an
     * IOException.
     */
    private List<Address> addresses;
    /**
     * Point that doneAddress sends and that biases autocomplete; set in onMapReady and again on
     * each camera change that runs the geocode.
     */
    private LatLng latLong;
    /**
     * Coordinates from the intent, -1 when the extra is absent, replaced by the forward-geocoded
     * point of the selected address when that lookup finds one; doneAddress compares addressLat
     * with latLong to choose edit over add.
     */
    private double addressLat, addressLong;

    boolean mUpdatesRequested = false;
    private LocationRequest mLocationRequest;
    private GoogleApiClient mGoogleApiClient;
    private Location mLastLocation;
    private Geocoder geocoder;

    private LatLng center;
    private GoogleMap mGoogleMap;
    /**
     * True while the detail form is shown; addAddress sets it and goBack clears it, and it decides
     * what each of those buttons does.
     */
    private boolean addingAddress = false;
    /**
     * Set when an intent latitude exists; the next delayed search check that sees it skips the
     * query and clears it, so it suppresses only one query.
     */
    private boolean first = false;
    /**
     * Cleared in addMapMarker when the screen was opened with an address and never set again, so
     * from then on typing sends no autocomplete queries.
     */
    private boolean predictions = true;
    private AlertDialog progressDialog;
    private InputMethodManager imm;

    @BindView(R.id.street_number)
    EditText streetNumber;

    @BindView(R.id.name)
    EditText name;

    @BindView(R.id.zipcode)
    EditText zipcodeEdit;

    @BindView(R.id.extra_info)
    EditText extraInfo;

    @BindView(R.id.address)
    TextView address;

    @BindView(R.id.add_address)
    TextView addAddress;

    @BindView(R.id.back_image)
    ImageView backImage;

    @BindView(R.id.title_tag)
    TextView title;

    @BindView(R.id.done_icon)
    ImageView done;

    @BindView(R.id.search_container)
    LinearLayout searchContainer;

    @BindView(R.id.address_details)
    LinearLayout addressDetails;

    @BindView(R.id.marker)
    ImageView marker;

    @BindView(R.id.suggestions)
    LinearLayout suggestionsContainer;

    @BindView(R.id.suggestions_scroll)
    ScrollView suggestionsScroll;

    @BindView(R.id.search_bar)
    EditText searchBar;

    private String selectedAddress;
    private String addressId;
    private String comments;

    /**
     * Holds the most recent pending autocomplete request; earlier ones are not cancelled when a
     * new one starts.
     */
    private PendingResult<AutocompletePredictionBuffer> predictionBuffer;

    /**
     * Each edit posts its own check 500 ms later through a new Handler, using the text captured at
     * edit time, so fast typing queues one check per keystroke.
     */
    private TextWatcher etSearchWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // calculate new autocomplete suggestions
            final String mCurrentSearch = s.toString();
            if (predictions) {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // The query is skipped when the text equals the address passed in the
                        // intent, or while first is set; the else branch clears first, so one
                        // skipped run resets it.
                        if (((selectedAddress != null && !mCurrentSearch.equals(selectedAddress)) || selectedAddress == null) && !first) {
                            // The bounds are built around one point: latLong when known, otherwise
                            // a fixed point.
                            LatLngBounds bounds;
                            if (latLong != null) {
                                bounds = LatLngBounds.builder().include(latLong).build();
                            } else {
                                bounds = LatLngBounds.builder().include(new LatLng(41.387128, 2.1685649)).build();
                            }
                            // Without a connected client nothing is requested, so text typed
                            // before onConnected produces no suggestions.
                            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                                predictionBuffer = Places.GeoDataApi.getAutocompletePredictions(mGoogleApiClient, mCurrentSearch, bounds, null);
                                predictionBuffer.setResultCallback(searchCallback);
                            }
                        } else {
                            first = false;
                        }
                    }
                }, 500);
            }
        }
    };

    /**
     * Copies each prediction's place id and full text into Prediction objects so the rows built
     * from them hold plain strings, then releases the buffer; a failed status leaves the shown
     * suggestions as they were.
     */
    private ResultCallback<AutocompletePredictionBuffer> searchCallback =
            new ResultCallback<AutocompletePredictionBuffer>() {
                @Override
                public void onResult(AutocompletePredictionBuffer autocompletePredictions) {
                    if (autocompletePredictions != null) {
                        if (autocompletePredictions.getStatus().isSuccess()) {

                            GoogleAutoComplete autoComplete = new GoogleAutoComplete();

                            List<Prediction> predictionsArrayList = new ArrayList<>();
                            for (int i = 0; i < autocompletePredictions.getCount(); i++) {
                                String placeId = autocompletePredictions.get(i).getPlaceId();
                                String description = (String) autocompletePredictions.get(i).getFullText(null);
                                Prediction prediction = new Prediction();
                                prediction.setDescription(description);
                                prediction.setPlaceId(placeId);
                                predictionsArrayList.add(prediction);
                            }
                            autoComplete.setPredictions(predictionsArrayList);

                            onAutoCompleteDirectionsReceived(autoComplete);
                            autocompletePredictions.release();
                        }
                    }
                }
            };

    private MySupportMapFragment mMapFragment;
    /**
     * The map fragment's view is cast to TouchableWrapper in the camera listener to read the touch
     * state.
     */
    private TouchableWrapper mTouchView;


    /**
     * In form mode this reverses what addAddress did and restores search mode; otherwise it closes
     * the screen. The selected state is set and cleared within the same call.
     */
    @OnClick(R.id.back_image)
    public void goBack() {
        backImage.setSelected(true);
        if (addingAddress) {
            addingAddress = false;
            searchContainer.setVisibility(View.VISIBLE);
            suggestionsScroll.setVisibility(View.VISIBLE);
            done.setVisibility(View.GONE);
            Animation top = AnimationUtils.loadAnimation(this, R.anim.top_up);
            addressDetails.startAnimation(top);
            addressDetails.setVisibility(View.GONE);
            title.setText(getString(R.string.select_address_title_tag));
        } else
            myFinish();
        backImage.setSelected(false);
    }

    /**
     * Clearing the text goes through the text watcher like any other edit.
     */
    @OnClick(R.id.clear_search)
    public void clearSearch() {
        suggestionsScroll.setVisibility(View.GONE);
        searchBar.setText("");
    }

    /**
     * Two-step button: the first press switches to the detail form prefilled with the street and
     * number of the first geocode result and relabels the button as save; the second press calls
     * doneAddress. A click on the marker's info window also comes here.
     */
    @OnClick(R.id.add_address)
    public void addAddress() {
        if (addingAddress) {
            doneAddress();
        } else {
            addingAddress = true;
            searchContainer.setVisibility(View.GONE);
            suggestionsScroll.setVisibility(View.GONE);
            done.setVisibility(View.VISIBLE);
            Animation top = AnimationUtils.loadAnimation(this, R.anim.top_down);
            addressDetails.startAnimation(top);
            addressDetails.setVisibility(View.VISIBLE);
            title.setText(R.string.address_selection_more_info_title);
            // This uses the first reverse-geocode result. The button only becomes visible in
            // addMapMarker, which runs only when that list has at least one entry, and goes when a
            // later geocode finds none.
            address.setText(addresses.get(0).getThoroughfare());
            streetNumber.setText(addresses.get(0).getSubThoroughfare());
            addAddress.setText(R.string.address_selection_save_address_tag);
        }
    }

    /**
     * Needs a known point and at least one geocode result, else a generic error; then the street
     * number and zipcode must both be non-empty, else a hint toast; a missing profile also gives
     * the generic error. The result arrives in onResponse or onFailure.
     */
    @OnClick(R.id.done_icon)
    public void doneAddress() {
        if (latLong != null && addresses != null && addresses.size() > 0) {
            if (!streetNumber.getText().toString().equals("") & !zipcodeEdit.getText().toString().equals("")) {
                ClientDataDAO dataDAO = ManageUserProfileHelper.getProfileData(this);
                if (dataDAO != null) {
                    String clientId = Integer.toString(dataDAO.getId());
                    String clientTel = dataDAO.getMobile();
                    String lat = Double.toString(latLong.latitude);
                    String lon = Double.toString(latLong.longitude);
                    // The street number and extra info are joined with " - ", as the address sheet
                    // does, so "12" and "B" become "12 - B".
                    String street = streetNumber.getText().toString();
                    if (!extraInfo.getText().toString().isEmpty())
                        street = street.concat(" - " + extraInfo.getText().toString());
                    String name = this.name.getText().toString();
                    // The address line comes from the first geocode result, not from the editable
                    // fields.
                    String addressLine = addresses.get(0).getAddressLine(0);
                    // The edited zipcode replaces the one the geocoder found.
                    zipcode = zipcodeEdit.getText().toString();

                    // The dialog is dismissed by onSuccessAddAddress on success or by showError on
                    // any failure.
                    progressDialog = ProgressDialog.showDialog(this);
                    progressDialog.show();

                    // The edit and add calls take the same values, except that edit also carries
                    // the addressId from the intent.
                    RestoInApiService restoInApiService = RetrofitManager.getInstance(this).getRetrofit().create(RestoInApiService.class);
                    // The edit call is used only when the current latitude exactly equals addressLat,
                    // meaning the camera still rests on the address passed in, or on its geocoded
                    // point. Any move of the map saves a new address through addAddress instead.
                    if (latLong.latitude == addressLat)
                        restoInApiService.editAddress(clientId, addressId, localityString, name, addressLine, lon, street, zipcode, clientTel, "0", countryCode, lat).enqueue(this);
                    else
                        restoInApiService.addAddress(clientId, localityString, name, addressLine, lon, street, zipcode, clientTel, "0", countryCode, lat).enqueue(this);
                } else
                    showError();

            } else
                Toast.makeText(this, getString(R.string.address_selection_details_empty_street_number_hint), Toast.LENGTH_SHORT).show();
        } else
            showError();
    }


    /**
     * Views are bound before setUpSearch attaches the watcher to searchBar. When Play services are
     * unavailable an error dialog is shown and no client is built, so onStart connects nothing and
     * the map is never loaded, since setupMap runs only from onConnected.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_selection);
        ButterKnife.bind(this);
        getIntentParams();
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());
        if (resultCode != ConnectionResult.SUCCESS) {
            GooglePlayServicesUtil.getErrorDialog(resultCode, this, 10).show();
        } else {

            // High-accuracy request with a 5000 ms interval and a 1000 ms fastest interval.
            mLocationRequest = LocationRequest.create();
            mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            mLocationRequest.setFastestInterval(FAST_INTERVAL_CEILING_IN_MILLISECONDS);

            mUpdatesRequested = false;

            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addApi(Places.GEO_DATA_API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();
            setUpSearch();
        }
        // The keyboard is hidden on entry so the map is visible.
        imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
    }

    @Override
    public void onStart() {
        // Connecting here ties the client to the visible lifetime; each reconnect calls
        // onConnected, which requests the map again.
        super.onStart();
        if (mGoogleApiClient != null)
            mGoogleApiClient.connect();
    }

    @Override
    public void onStop() {
        // Disconnect before super.onStop, mirroring the connect in onStart.
        if (mGoogleApiClient != null)
            mGoogleApiClient.disconnect();
        super.onStop();
    }

    /**
     * getDoubleExtra returns -1 when an extra is missing, and that -1 is what later checks treat
     * as no address given.
     */
    private void getIntentParams() {
        addressLat = getIntent().getDoubleExtra(CustomApplication.LATITUDE, -1);
        addressLong = getIntent().getDoubleExtra(CustomApplication.LONGITUDE, -1);
        comments = getIntent().getStringExtra(CustomApplication.COMMENTS);
        addressId = getIntent().getStringExtra(CustomApplication.ADDRESS_ID);
        selectedAddress = getIntent().getStringExtra(CustomApplication.ADDRESS);
        countryId = BasicData.getInstance().getCountryId();
        if (addressLat != -1) {
            // Setting first before the map appears makes the first delayed search check skip its
            // query.
            first = true;
            // Geocoding may wait on the network, so it runs off the UI thread. A map that is
            // already shown is set up again on the point found.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    getLocationFromAddress(selectedAddress);
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    if (mGoogleMap != null)
                        onMapReady(mGoogleMap);
                }
            }.execute();
        }
    }

    /**
     * Forward-geocodes the address text, asking for up to 5 matches and using the first. It runs
     * on the AsyncTask's background thread and only overwrites addressLat and addressLong when a
     * match exists.
     */
    public void getLocationFromAddress(String strAddress) {

        Geocoder coder = new Geocoder(this);
        List<Address> address;
        try {
            address = coder.getFromLocationName(strAddress, 5);
        } catch (IOException ex) {
            address = null;
        }

        // keep the coordinates from the intent when geocoding gives no result
        if (address == null || address.isEmpty())
            return;

        Address location = address.get(0);
        addressLat = location.getLatitude();
        addressLong = location.getLongitude();

    }

    /**
     * Text changes only start autocomplete once this watcher is attached, which happens only when
     * Play services are available.
     */
    private void setUpSearch() {
        searchBar.addTextChangedListener(etSearchWatcher);
    }

    /**
     * getMapAsync delivers the map to onMapReady; a failure to find or cast the fragment is logged
     * and the map stays unset.
     */
    private void setupMap() {
        try {
            mMapFragment = (MySupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map);
            mMapFragment.getMapAsync(this);
        } catch (Exception e) {
            Log.d("Exception", e.getMessage());
        }
    }

    /**
     * Requires a non-empty addresses list and a ready map. The zipcode field gets the last
     * geocoded postal code, and the marker sits at the camera target. The search text joins the
     * first two address lines, so "X" and "Y" give "X, Y", or just "X" when the second line is
     * null.
     */
    private void addMapMarker() {
        zipcodeEdit.setText(zipcode);
        MarkerOptions marker = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.gone_marker))
                .title(addresses.get(0).getAddressLine(0))
                .snippet(addresses.get(0).getAddressLine(1))
                .position(mGoogleMap.getCameraPosition().target);
        mGoogleMap.addMarker(marker).showInfoWindow();
        mGoogleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                addAddress();
            }
        });
        Animation bottom = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
        addAddress.startAnimation(bottom);
        addAddress.setVisibility(View.VISIBLE);
        // With an intent address the button reads as edit, and predictions is cleared before the
        // search text below is set, so that setText sends no query.
        if (addressLat != -1) {
            predictions = false;
            addAddress.setText(R.string.address_selection_edit_address_tag);
        }

        String address = addresses.get(0).getAddressLine(0);
        if (addresses.get(0).getAddressLine(1) != null) {
            address = address.concat(", ").concat(addresses.get(0).getAddressLine(1));
        }

        // This goes through the text watcher, so without an intent address the shown address
        // itself can trigger an autocomplete query.
        searchBar.setText(address);
    }


    @Override
    public void onConnected(Bundle connectionHint) {
        // The last location may be null; onMapReady then relies on the intent coordinates or
        // leaves the camera where it is.
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        setupMap();
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }


    /**
     * A non-null error body means the server answered with a failure status; only AddAddressDAO
     * bodies are handled as success.
     */
    @Override
    public void onResponse(Call call, Response response) {
        if (response.errorBody() == null) {
            if (response.body() instanceof AddAddressDAO)
                onSuccessAddAddress((AddAddressDAO) response.body());
        } else {
            showError();
        }
    }

    /**
     * A status of -1 counts as failure. On success the server's copy of the address is stored as
     * the selected one, with cityId left null when the server sends none. With no cart, or when
     * opened from the profile, the force-search flag is set and the screen closes; otherwise
     * checkout opens with the from-address-selection flag and the screen closes.
     */
    public void onSuccessAddAddress(AddAddressDAO dao) {
        if (dao.getStatus() != -1) {
            progressDialog.dismiss();
            String cityId = null;
            if (dao.getData().getCityId() != null) {
                cityId = Integer.toString(dao.getData().getCityId());
            }
            ManageUserProfileHelper.saveSelectedAddress(this, dao.getData().getId(), dao.getData().getName(), dao.getData().getAddress(), Double.toString(dao.getData().getLat()), Double.toString(dao.getData().getLng()), cityId);
            if (ManageCartHelper.retrieveCart(this) == null || getIntent().getBooleanExtra("user_profile", false)) {
                ManageUserProfileHelper.saveForceLatLonSearch(getBaseContext(), true);
                myFinish();
            } else {
                Intent cart = new Intent(this, CheckoutActivity.class);
                cart.putExtra(CustomApplication.FROM_ADDRESS_SELECTION, true);
                transitionTo(cart);
                myFinish();
            }
        } else {
            showError();
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        showError();
    }

    /**
     * Works before any dialog has been created, since the dismissal is guarded.
     */
    private void showError() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        Toast.makeText(this, getString(R.string.generic_error), Toast.LENGTH_SHORT).show();
    }

    /**
     * May run twice: once from getMapAsync and again from getIntentParams after forward geocoding,
     * which re-centres the camera on the geocoded point. Intent coordinates win over the last
     * location; with neither, latLong stays null and the camera is not moved. Each call clears the
     * map and replaces the camera listener.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        mGoogleMap = googleMap;
        if (ManagerPermissionsHelper.getGPSPermission(this)) {
            mGoogleMap.setMyLocationEnabled(true);
        }

        // Only longitude is checked here, against the -1 that marks a missing extra.
        if (addressLong != -1) {
            latLong = new LatLng(addressLat, addressLong);
        } else {
            if (mLastLocation != null)
                latLong = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
        }

        if (latLong != null) {
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(latLong)
                    .zoom(17)
                    .build();
            CameraUpdate cu = CameraUpdateFactory.newCameraPosition(cameraPosition);
            mGoogleMap.animateCamera(cu);
        }

        mGoogleMap.clear();

        // Each camera change first removes the marker, so a marker appears again only after the
        // geocode for the new centre finishes.
        mGoogleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

            @Override
            public void onCameraChange(final CameraPosition cameraPosition) {
                mGoogleMap.clear();
                // The center is geocoded only while isMapTouched is false. latLong is updated
                // here, and it is the point doneAddress sends and the point that biases
                // autocomplete.
                if (!((TouchableWrapper) mMapFragment.getView()).isMapTouched()) {
                    center = mGoogleMap.getCameraPosition().target;
                    latLong = new LatLng(center.latitude, center.longitude);
                    try {
                            // Each qualifying change starts a new task; exceptions thrown by
                            // execute are ignored.
                            new GetLocationAsync(center.latitude, center.longitude).execute();
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the list from scratch on each result; each row carries its Prediction as its tag,
     * and a click looks up the place and hides the keyboard.
     */
    public void onAutoCompleteDirectionsReceived(GoogleAutoComplete googleAutocomplete) {
        suggestionsContainer.removeAllViews();
        List<Prediction> predictions = googleAutocomplete.getPredictions();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < predictions.size(); i++) {
            Prediction prediction = predictions.get(i);
            View direction = inflater.inflate(R.layout.single_direction_search, suggestionsContainer, false);
            TextView tvDirection = (TextView) direction.findViewById(R.id.single_direction_search_tv_direction);
            tvDirection.setText(prediction.getDescription());
            direction.setTag(prediction);
            direction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    predictionClicked((Prediction) v.getTag());
                    imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                }
            });
            suggestionsContainer.addView(direction);
        }
        suggestionsContainer.requestLayout();
        suggestionsScroll.setVisibility(View.VISIBLE);
    }

    /**
     * The place details arrive in mUpdatePlaceDetailsCallback.
     */
    private void predictionClicked(Prediction p) {
        PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi.getPlaceById(mGoogleApiClient, p.getPlaceId());
        placeResult.setResultCallback(mUpdatePlaceDetailsCallback);
    }

    /**
     * Hides the list whatever the status; on success it moves the camera to the first place at
     * zoom 17, and the camera listener then geocodes the new centre so the marker and fields
     * follow.
     */
    private ResultCallback<PlaceBuffer> mUpdatePlaceDetailsCallback
            = new ResultCallback<PlaceBuffer>() {
        @Override
        public void onResult(PlaceBuffer places) {
            suggestionsScroll.setVisibility(View.GONE);
            if (!places.getStatus().isSuccess())
                return;
            Place place = places.get(0);
            CameraPosition cameraPosition = new CameraPosition.Builder().target(place.getLatLng()).zoom(17).build();
            mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    };


    /**
     * Carries the prediction list from searchCallback to onAutoCompleteDirectionsReceived.
     */
    public class GoogleAutoComplete implements Serializable {
        protected List<Prediction> predictions;

        public List<Prediction> getPredictions() {
            return predictions;
        }

        public void setPredictions(List<Prediction> predictions) {
            this.predictions = predictions;
        }
    }

    /**
     * description is the row text shown; placeId is what predictionClicked looks up.
     */
    public class Prediction implements Serializable {
        private String description;
        private String placeId;

        public String getDescription() {
            return description;
        }

        public String getPlaceId() {
            return placeId;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setPlaceId(String placeId) {
            this.placeId = placeId;
        }
    }

    /**
     * Reverse-geocodes one point with an English locale off the UI thread; it communicates through
     * the activity's shared fields rather than its return value, which is always null.
     */
    private class GetLocationAsync extends AsyncTask<String, Void, String> {

        double latitude, longitude;
        private StringBuilder str;

        public GetLocationAsync(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                geocoder = new Geocoder(AddressSelectionActivity.this, Locale.ENGLISH);
                // Only one result is requested, so addresses holds at most one entry.
                addresses = geocoder.getFromLocation(latitude, longitude, 1);
                str = new StringBuilder();

                String countryName = "";
                if (geocoder.isPresent()) {
                    if (addresses.size() > 0) {
                        Address returnAddress = addresses.get(0);
                        // Locality, country code and zipcode set here are what doneAddress sends
                        // and addMapMarker shows.
                        localityString = returnAddress.getLocality();
                        countryName = returnAddress.getCountryName();
                        countryCode = returnAddress.getCountryCode();
                        zipcode = returnAddress.getPostalCode();
                        str.append(localityString + "");
                        str.append(countryName + "" + countryCode);
                        str.append(zipcodeEdit + "");
                    }
                }

            } catch (IOException ex) {
                // No address is known for the new centre.
                addresses = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String addressText) {
            // The marker and address text are shown only when the last geocode returned at least
            // one result. Otherwise the add button goes, as the centre has no address to add.
            if (addresses != null && addresses.size() > 0) {
                // Runs on the UI thread, where the marker and views may be changed.
                addMapMarker();
            } else {
                addAddress.setVisibility(View.GONE);
            }
        }
    }
}
