/*
 * Shows a bottom sheet listing the client's saved addresses. From it the user can pick an address,
 * swipe a row to delete or edit it, choose their current location, or add a new address through
 * the place picker. The fragment is the Retrofit callback for every request it sends, so replies
 * to the list, delete, geocoding, add and edit requests all arrive in onResponse. Adding runs as a
 * chain: addNewAddressClicked opens the picker, onNewPlace takes the picked place and
 * reverse-geocodes it, askForExtraInfo fills the form, and addAddressClicked checks the form
 * before addAddress sends it. These steps share state through fields: the locality text and
 * coordinates, region code, zipcode, street number, editMode and editAddressId.
 */
package market.ri.com.restoinmarket.activities.providers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ri.restoin.R;

import java.util.List;

import market.ri.com.restoinmarket.activities.profile.RegisterActivity;
import market.ri.com.restoinmarket.adapters.profile.AddressesBottomDialogAdapter;
import market.ri.com.restoinmarket.adapters.swipetodismiss.RecyclerViewAdapter;
import market.ri.com.restoinmarket.adapters.swipetodismiss.SwipeToDismissTouchListener;
import market.ri.com.restoinmarket.adapters.swipetodismiss.SwipeableItemClickListener;
import market.ri.com.restoinmarket.customviews.ProgressDialog;
import market.ri.com.restoinmarket.helper.BasicData;
import market.ri.com.restoinmarket.helper.CustomDialog;
import market.ri.com.restoinmarket.helper.ErrorMessageHelper;
import market.ri.com.restoinmarket.helper.ManageUserProfileHelper;
import market.ri.com.restoinmarket.networking.core.RestoInApiService;
import market.ri.com.restoinmarket.networking.core.RetrofitManager;
import market.ri.com.restoinmarket.networking.core.RetrofitManagerGoogleApis;
import market.ri.com.restoinmarket.networking.dao.client.ClientDataDAO;
import market.ri.com.restoinmarket.networking.dao.common.AddAddressDAO;
import market.ri.com.restoinmarket.networking.dao.common.AddressDataDAO;
import market.ri.com.restoinmarket.networking.dao.common.AddressesDAO;
import market.ri.com.restoinmarket.networking.dao.common.DeleteAddressDAO;
import market.ri.com.restoinmarket.networking.dao.common.GeoAddress;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CitiesBottomDialog extends BottomSheetDialogFragment
        implements Callback {

    public static final String TAG = "CitiesBottomDialog";
    @BindView(R.id.addresses)
    RecyclerView addressesList;
    @BindView(R.id.no_address)
    TextView noAddress;
    @BindView(R.id.address_details)
    LinearLayout addressDetails;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.street_number)
    EditText streetNumber;
    @BindView(R.id.zipcode)
    EditText zipcodeEdit;
    @BindView(R.id.extra_info)
    EditText extraInfo;
    @BindView(R.id.add_address)
    TextView addAddress;
    @BindView(R.id.add_new_address)
    ViewGroup addNewAddress;
    @BindView(R.id.addAddressContainer)
    ViewGroup addAddressContainer;
    @BindView(R.id.main_container)
    ViewGroup mainContainer;
    /**
     * Taken from a geocoding reply's postal_code component. It is not cleared between additions,
     * so a reply without one leaves the earlier value in place.
     */
    private String zipcode;
    /**
     * Country short name from the geocoding reply, sent with both add and edit requests.
     */
    private String region_code;
    /**
     * Address text and coordinates of the place being added. onNewPlace sets them from the picked
     * place, the first geocoding result replaces them, and addAddress sends them.
     */
    private String localityString;
    private Double localityLat;
    private Double localityLng;
    /**
     * True while the add form is open. It is set by askForExtraInfo and cleared by the back
     * button, and addAddressClicked does nothing while it is false.
     */
    private boolean addingAddress;
    /**
     * The last list received. Swipe and click handlers look up entries by adapter position in this
     * list.
     */
    private List<AddressDataDAO> addresses;
    private AddressesBottomDialogAdapter adapter;
    private String clientId;

    /**
     * Set by onNewPlace and cleared by the back button. A save goes ahead only while it is
     * non-null.
     */
    private Place mNewPlace;

    /**
     * Street number from the geocoding reply, used to prefill the street field.
     */
    private String subThoroughfare;

    private OnAddressSelected callback;

    /**
     * Created on the first request that needs it, then reused. Each request shows it and each
     * handler dismisses it.
     */
    private AlertDialog progressDialog;

    /**
     * While true, the next swipe dismissal opens editing instead of deleting, and the next save
     * sends an edit instead of an add.
     */
    private boolean editMode;
    private Integer editAddressId;
    /**
     * True when the first geocoding result's location type is ROOFTOP. A non-rooftop result makes
     * a save ask for confirmation.
     */
    private boolean isRoofTop;

    static BottomSheetDialogFragment newInstance() {
        return new CitiesBottomDialog();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement OnAddressSelected.
        callback = (OnAddressSelected) context;
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates through AppTheme, so the sheet's views take the app theme whatever theme the
        // dialog's own context has.
        LayoutInflater themedInflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.AppTheme));
        View view = themedInflater.inflate(R.layout.cities_bottom_sheet, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Once the dialog is shown, the sheet is made non-hideable so dragging it down cannot hide
        // it.
        dialog.setOnShowListener(dialogInterface -> {
            View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior.from(bottomSheet).setHideable(false);
        });
        return dialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Null for a guest, and getAddressesData then does nothing.
        clientId = BasicData.getInstance().getClientId(getContext());

        // The list must have its layout manager and touch listeners before data arrives, because
        // cached data can fill the adapter synchronously inside getAddressesData.
        setLayoutManagers();
        getAddressesData();
    }

    private void getAddressesData() {
        // A guest has no saved addresses.
        if (clientId == null) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = ProgressDialog.showDialog(getContext());
        }

        // check first cache
        AddressesDAO addressesData = ManageUserProfileHelper.getAddresses(getContext());
        // Cached data fills the sheet at once with no spinner. The request still runs and its
        // reply replaces the list. With no cache, the spinner shows until that reply arrives.
        if (addressesData != null) {
            onSuccessGetAddresses(addressesData);
        } else {
            progressDialog.show();
        }
        // The reply reaches onResponse as an AddressesDAO.
        RetrofitManager.getInstance(getContext()).getRetrofit().create(RestoInApiService.class)
                .getAddresses(clientId).enqueue(this);

    }

    /**
     * onDismiss calls this before removing the row from the adapter, so the id is read while the
     * entry is still at this index.
     */
    private void deleteAddress(int index) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.showDialog(getContext());
        }
        progressDialog.show();
        RetrofitManager.getInstance(getContext()).getRetrofit().create(RestoInApiService.class)
                .deleteAddress(clientId, Integer.toString(addresses.get(index).getId())).enqueue(this);
    }

    private void editAddress(int index) {
        // The id is kept for the edit request. addNewAddressClicked clears editMode for a plain
        // add, so it is set again here and stays true until addAddress uses it and clears it.
        editAddressId = addresses.get(index).getId();
        addNewAddressClicked();
        editMode = true;
    }

    private void setLayoutManagers() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        addressesList.setLayoutManager(layoutManager);
        addressesList.setHasFixedSize(true);

        // A swipe leaves the row pending with delete, edit and undo options. Tapping delete or
        // edit sets editMode and then processes the pending dismissal, which ends in onDismiss.
        SwipeToDismissTouchListener<RecyclerViewAdapter> touchListener =
                new SwipeToDismissTouchListener<>(
                        new RecyclerViewAdapter(addressesList),
                        new SwipeToDismissTouchListener.DismissCallbacks<RecyclerViewAdapter>() {

                            @Override
                            public boolean canDismiss(int position) {
                                // Every row can be swiped.
                                return true;
                            }

                            @Override
                            public void onDismiss(RecyclerViewAdapter view, int position) {
                                Integer addressId = addresses.get(position).getId();
                                // editMode here was just set by the tap that processed the
                                // dismissal: the edit button gives true, the delete button false.
                                if (editMode) {
                                    editAddress(position);
                                } else {
                                    // Deleting the currently selected address also clears the
                                    // saved selection, storing id -1 and null fields.
                                    if (addressId.equals(ManageUserProfileHelper.getSelectedAddressId(getContext()))) {
                                        ManageUserProfileHelper.saveSelectedAddress(getContext(), -1,
                                                null, null, null, null, null);
                                    }
                                    deleteAddress(position);
                                    adapter.remove(position);
                                }

                            }
                        });
        addressesList.setOnTouchListener(touchListener);
        addressesList.addOnScrollListener(touchListener.makeScrollListener());
        // Taps on the delete, edit and undo buttons act on the pending swipe. A tap anywhere else
        // selects that row.
        addressesList.addOnItemTouchListener(new SwipeableItemClickListener(getContext(),
                (view, position) -> {
                    if (view.getId() == R.id.txt_delete) {
                        editMode = false;
                        touchListener.processPendingDismisses();
                    } else if (view.getId() == R.id.txt_edit) {
                        editMode = true;
                        touchListener.processPendingDismisses();
                    } else if (view.getId() == R.id.txt_undo) {
                        editMode = false;
                        touchListener.undoPendingDismiss();
                    } else {
                        // A plain tap resets editMode, so an earlier edit choice does not carry
                        // over into later swipes.
                        editMode = false;
                        selectedAddressLogic(position);
                    }
                }));
    }

    private void selectedAddressLogic(int position) {
        // A negative position, such as RecyclerView's no-position value of -1, is ignored.
        if(position >= 0) {
            String cityId = addresses.get(position).getCityId() != null ?
                    Integer.toString(addresses.get(position).getCityId()): null;

            // Saves the choice, storing the coordinates as strings through Double.toString (e.g.
            // 40.5 becomes "40.5"). A missing city id is stored as null.
            ManageUserProfileHelper.saveSelectedAddress(getContext(),addresses.get(position).getId(),
                    addresses.get(position).getName(), addresses.get(position).getAddress(),
                    Double.toString(addresses.get(position).getLat()), Double.toString(addresses.get(position).getLng()),cityId);
            if(callback != null) {
                callback.onAddressSelected(addresses.get(position));
            }

            adapter.notifyDataSetChanged();
            dismiss();
        }
    }

    /**
     * Called with the picker's result; the place's coordinates are reverse-geocoded before the
     * form opens. The place's own position and address stand until a geocoding result replaces
     * them.
     */
    public void onNewPlace(Place place) {
        this.mNewPlace = place;
        localityLat = place.getLatLng().latitude;
        localityLng = place.getLatLng().longitude;
        // A missing address becomes an empty string, and the form shows that if geocoding does not
        // replace it.
        localityString = place.getAddress() != null ? place.getAddress().toString() : "";
        fetchAddress(place.getLatLng());
    }

    private void fetchAddress(LatLng latLng) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.showDialog(getContext());
        }
        progressDialog.show();

        // Sends the coordinates as one "lat,lng" string, e.g. 12.5 and -3.25 give "12.5,-3.25",
        // together with the server API key. The reply reaches onResponse as a GeoAddress.
        RetrofitManagerGoogleApis.getInstance().getRetrofit().create(RestoInApiService.class)
                .getAddressFromLatLng(latLng.latitude + "," + latLng.longitude,
                        getString(R.string.server_api_key)).enqueue(this);
    }

    /**
     * Takes the client id and mobile number from the stored profile, not from the clientId field.
     * With no profile, it shows error 1001 and sends nothing.
     */
    private void addAddress(LatLng latLng, CharSequence charSequence) {
        ClientDataDAO client = ManageUserProfileHelper.getProfileData(getContext());
        if(client != null) {
            String clientId = Integer.toString(client.getId());
            String phoneNumber = client.getMobile();
            String lat = Double.toString(latLng.latitude);
            String lng = Double.toString(latLng.longitude);
            String street = streetNumber.getText().toString();
            String alias = name.getText().toString();
            // Extra info is appended to the street, e.g. "12" and "2B" give "12 - 2B".
            if (!extraInfo.getText().toString().isEmpty()) {
                street = street.concat(" - " + extraInfo.getText().toString());
            }
            String formattedAddress = charSequence.toString();
            String zipCode = zipcodeEdit.getText().toString();

            if (progressDialog == null) {
                progressDialog = ProgressDialog.showDialog(getContext());
            }
            progressDialog.show();
            Call<AddAddressDAO> call;
            RestoInApiService service = RetrofitManager.getInstance(getContext()).getRetrofit().create(RestoInApiService.class);
            if (!editMode) {
                // The add and edit calls take the same fields in the same order. Edit also takes
                // the address id as its second argument.
                call = service.addAddress(clientId, localityString, alias,
                        formattedAddress, lng, street, zipCode, phoneNumber, "0", region_code, lat);
            } else {
                // editMode is cleared when the edit is sent, so the next save is an add unless
                // editing is started again.
                editMode = false;
                call = service.editAddress(clientId, String.valueOf(editAddressId), localityString, alias,
                        formattedAddress, lng, street, zipCode, phoneNumber, "0", region_code, lat);
            }
            call.enqueue(this);
        } else {
            showError(1001);
        }
    }

    /**
     * The error body is checked first for every request. Otherwise the body's runtime type picks
     * the handler. A null body, or one of any other type, matches no branch.
     */
    @Override
    public void onResponse(Call call, Response response) {
        if (response.errorBody() != null) {
            showGenericError();
        } else {
            if (response.body() instanceof GeoAddress) {
                onSuccessAddressGeocoding(response);
            } else if (response.body() instanceof AddressesDAO) {
                onSuccessGetAddresses((AddressesDAO) response.body());
            } else if (response.body() instanceof DeleteAddressDAO) {
                onSuccessDeleteAddress((DeleteAddressDAO) response.body());
            } else if(response.errorBody() == null){
                if(response.body() instanceof AddAddressDAO){
                    onSuccessAddAddress((AddAddressDAO) response.body());
                }
            }
        }
    }

    public void onSuccessGetAddresses(AddressesDAO addressesDAO) {
        // Status -1 means failure and shows the generic error. Any other status caches the list
        // and replaces the adapter.
        if(addressesDAO.getStatus() != -1) {
            ManageUserProfileHelper.saveAddress(getContext(), addressesDAO);
            progressDialog.dismiss();
            addresses = addressesDAO.getData();
            // An empty list hides the RecyclerView and shows the no-address text instead.
            if (addresses.size() > 0) {
                addressesList.setVisibility(View.VISIBLE);
                noAddress.setVisibility(View.GONE);

                adapter = new AddressesBottomDialogAdapter(addresses);
                addressesList.setAdapter(adapter);
            } else {
                addressesList.setVisibility(View.GONE);
                noAddress.setVisibility(View.VISIBLE);
            }
        } else {
            showGenericError();
        }
    }

    private void startAddressSelection() {
        // The picker is started from the host activity, so its result goes to the activity under
        // PLACE_PICKER_REQUEST and not to this fragment. Any exception is only logged, and no
        // picker opens.
        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
        try {
            getActivity().startActivityForResult(builder.build(getActivity()), ProvidersActivity.PLACE_PICKER_REQUEST);
        } catch (Exception e) {
            Log.e("PLACE PICKER", e.toString());
        }
    }

    /**
     * The row is already gone from the adapter when this reply arrives. A failure shows the error
     * but does not put the row back.
     */
    public void onSuccessDeleteAddress(DeleteAddressDAO responseDAO) {
        progressDialog.dismiss();
        if(responseDAO.getStatus() != -1) {
            Toast.makeText(getContext(), R.string.deleted_address, Toast.LENGTH_SHORT).show();
        } else {
            showGenericError();
        }
    }

    /**
     * On success the new or edited address becomes the saved selection and the callback receives
     * it. On failure, status -1 takes the spinner down and shows error 1001.
     */
    public void onSuccessAddAddress(AddAddressDAO responseDAO) {
        if(responseDAO.getStatus() != -1) {
            progressDialog.dismiss();
            String cityId = responseDAO.getData().getCityId() != null ?
                    Integer.toString(responseDAO.getData().getCityId()): null;
            // The saved alias comes from the form's name field, not from the response.
            ManageUserProfileHelper.saveSelectedAddress(getContext(), responseDAO.getData().getId(), name.getText().toString(),
                    responseDAO.getData().getAddress(),Double.toString(responseDAO.getData().getLat()), Double.toString(responseDAO.getData().getLng()), cityId);
            // Switches back to the list view before the sheet closes.
            addAddressContainer.setVisibility(View.GONE);
            mainContainer.setVisibility(View.VISIBLE);
            if(callback != null) {
                callback.onAddressSelected(responseDAO.getData());
            }

            dismiss();
        } else {
            progressDialog.dismiss();
            showError(1001);
        }

    }

    private void onSuccessAddressGeocoding(Response response) {
        // The spinner is dismissed before the result is checked, on both paths.
        progressDialog.dismiss();
        if (response.isSuccessful()) {
            GeoAddress responseDAO = (GeoAddress) response.body();
            if (responseDAO != null) {
                if (responseDAO.getResults() != null && responseDAO.getResults().size() > 0) {
                    // Only the first result is used. The location type is compared
                    // case-insensitively against "ROOFTOP".
                    isRoofTop = responseDAO.getResults().get(0).getGeometry().getLocationType().equalsIgnoreCase("ROOFTOP");

                    localityString = responseDAO.getResults().get(0).getFormattedAddress();
                    localityLat = responseDAO.getResults().get(0).getGeometry().getLocation().getLat();
                    localityLng = responseDAO.getResults().get(0).getGeometry().getLocation().getLng();

                    if (responseDAO.getResults().get(0).getAddressComponents() != null) {
                        // Every type of every component is checked. A later match overwrites an
                        // earlier one, and a type that never appears leaves that field at its
                        // previous value.
                        for (GeoAddress.AddressComponent addressComponent : responseDAO.getResults().get(0).getAddressComponents()) {
                            if (addressComponent.getTypes() != null) {
                                for (String type : addressComponent.getTypes()) {
                                    if (type.equalsIgnoreCase("country")) {
                                        region_code = addressComponent.getShortName();
                                    } else if (type.equalsIgnoreCase("postal_code")) {
                                        zipcode = addressComponent.getShortName();
                                    } else if (type.equalsIgnoreCase("street_number")) {
                                        subThoroughfare = addressComponent.getShortName();
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The form opens even with no results, showing the picked place's address and whatever
            // the other fields already hold.
            askForExtraInfo();
        } else {
            showGenericError();
        }
    }

    /**
     * Switches from the list to the form. The name and extra-info fields are cleared, and the
     * address, street number and zipcode are filled from the geocoded or leftover values.
     */
    private void askForExtraInfo() {
        addingAddress = true;
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.top_down);
        addressDetails.startAnimation(animation);
        addAddressContainer.setVisibility(View.VISIBLE);
        mainContainer.setVisibility(View.GONE);
        name.setText(null);
        extraInfo.setText(null);
        addAddress.setText(R.string.address_selection_save_address_tag);
        address.setText(localityString);
        streetNumber.setText(subThoroughfare);
        zipcodeEdit.setText(zipcode);
    }

    @OnClick(R.id.backAddAddress)
    public void onBackAddAddressClicked(View view) {
        // reset and go back
        mNewPlace = null;
        // With addingAddress and mNewPlace cleared, save taps do nothing until another place is
        // picked.
        addingAddress = false;
        addAddressContainer.setVisibility(View.GONE);
        mainContainer.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.nearme)
    public void onDeliverToMyLocationClicked() {
        if(callback != null) callback.onMyLocationSelected();
        dismiss();
    }

    @OnClick(R.id.add_new_address)
    public void addNewAddressClicked() {
        // A tap on add starts a new address, even after an edit left unsaved.
        editMode = false;
        // A user counts as logged in with app login data that has a client id, or with Facebook
        // login data that has an id. Because && binds tighter than ||, each pair is checked
        // together.
        if (ManageUserProfileHelper.getLoginData(getContext()) != null
                && ManageUserProfileHelper.getLoginData(getContext()).getClientId() != null
                ||
                ManageUserProfileHelper.getFacebookLoginData(getContext()) != null
                && ManageUserProfileHelper.getFacebookLoginData(getContext()).getId() != null) {
            startAddressSelection();
        } else {
            goToRegisterScreen();
        }
    }

    /**
     * Either button also closes this sheet.
     */
    private void goToRegisterScreen() {
        //Ask for login first
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setTitle(R.string.atention_tag);
        alertDialog.setMessage(R.string.need_login);

        alertDialog.setPositiveButton(getString(R.string.go_login_button),
                (dialog, which) -> {
                    // The host is cast to ProvidersActivity so the register screen opens through
                    // its transitionTo.
                    Intent intent = new Intent(getActivity(), RegisterActivity.class);
                    ((ProvidersActivity) getActivity()).transitionTo(intent);
                    dismiss();
                });

        alertDialog.setNegativeButton(getString(R.string.dialog_cancel),
                (dialog, which) -> {
                    dialog.dismiss();
                    dismiss();
                });
        AlertDialog alert = alertDialog.create();
        // The window animation is set before show so the dialog uses it when it appears.
        alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        alert.show();
    }

    @OnClick(R.id.add_address)
    public void addAddressClicked() {
        // Nothing happens unless the form was opened for a picked place.
        if (addingAddress) {
            if (mNewPlace != null) {
                // Both the street number and the zipcode are required. If either is empty, a hint
                // toast appears and nothing is sent.
                if (streetNumber.getText().toString().isEmpty() || zipcodeEdit.getText().toString().isEmpty()) {
                    Toast.makeText(getContext(), getString(R.string.address_selection_details_empty_street_number_hint), Toast.LENGTH_SHORT).show();
                } else {
                    // The save goes through without a prompt only when the result was rooftop and
                    // extra info was given. For example, a rooftop result with empty extra info
                    // still asks for confirmation.
                    if (!isRoofTop || extraInfo.getText().toString().isEmpty()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setMessage(getString(R.string.location_non_exact));
                        // The saved coordinates come from the geocoding result, or from the
                        // picked place when there was none.
                        builder.setPositiveButton(R.string.location_non_exact_confirm, (dialog, which) -> addAddress(new LatLng(localityLat, localityLng), localityString));
                        // Cancel only closes the prompt, and the form stays open.
                        builder.setNegativeButton(R.string.dialog_cancel, null);
                        builder.show();
                    } else {
                        LatLng latLng = new LatLng(localityLat, localityLng);
                        addAddress(latLng, localityString);
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // Runs for a network failure on any of the sheet's requests.
        showGenericError();
    }

    /**
     * Shared failure path for every request: it hides the spinner and shows a toast.
     */
    private void showGenericError() {
        progressDialog.dismiss();
        Toast.makeText(getContext(), getString(R.string.generic_error), Toast.LENGTH_SHORT).show();
    }

    /**
     * ErrorMessageHelper takes the code as a string, e.g. 1001 becomes "1001".
     */
    private void showError(Integer error) {
        CustomDialog customDialog = new CustomDialog(getContext(), null, null, getActivity());
        customDialog.setTitle(getString(R.string.error_dialog_title));
        customDialog.setMessage(ErrorMessageHelper.getMessage(getContext(), Integer.toString(error)));
        customDialog.setPositiveButton(getString(R.string.dialog_accept));
        customDialog.show();
    }

}
