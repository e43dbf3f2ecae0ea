package market.ri.com.restoinmarket.activities.profile;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ri.restoin.R;

import java.util.List;

import market.ri.com.restoinmarket.CustomApplication;
import market.ri.com.restoinmarket.activities.BaseActivity;
import market.ri.com.restoinmarket.adapters.profile.AddressesAdapter;
import market.ri.com.restoinmarket.customviews.ProgressDialog;
import market.ri.com.restoinmarket.helper.BasicData;
import market.ri.com.restoinmarket.helper.CustomDialog;
import market.ri.com.restoinmarket.helper.ErrorMessageHelper;
import market.ri.com.restoinmarket.helper.ManageUserProfileHelper;
import market.ri.com.restoinmarket.networking.core.RestoInApiService;
import market.ri.com.restoinmarket.networking.core.RetrofitManager;
import market.ri.com.restoinmarket.networking.dao.client.ClientDataDAO;
import market.ri.com.restoinmarket.networking.dao.common.AddAddressDAO;
import market.ri.com.restoinmarket.networking.dao.common.AddressDataDAO;
import market.ri.com.restoinmarket.networking.dao.common.AddressesDAO;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the client's addresses. A tap selects one (checkout re-reads the selection when it
 * resumes), a long press edits it in AddressSelectionActivity, and add_icon adds one there. An
 * address without street details is first completed in the inline form.
 */
public class AddressesActivity extends BaseActivity implements Callback {
    @BindView(R.id.addresses)
    RecyclerView addressesList;
    @BindView(R.id.no_address)
    TextView noAddress;
    @BindView(R.id.add_icon)
    FrameLayout addIcon;
    @BindView(R.id.add_image)
    ImageView addImage;
    @BindView(R.id.back_image)
    ImageView backImage;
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
    @BindView(R.id.title_tag)
    TextView title;
    @BindView(R.id.add_address)
    TextView addAddress;

    private String clientId;
    private List<AddressDataDAO> addresses;
    private AddressesAdapter adapter;
    private AlertDialog progressDialog;
    /**
     * Checkout opens this screen with CLEAR_TOP, the account menu without. From checkout, a saved
     * address goes back to checkout (with a cart) instead of to this list.
     */
    private boolean fromCheckout;
    /**
     * The address shown in the inline form; null while the list is shown.
     */
    private AddressDataDAO completing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addresses);
        ButterKnife.bind(this);
        clientId = BasicData.getInstance().getClientId(this);
        fromCheckout = (getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        progressDialog = ProgressDialog.showDialog(this);
        setLayoutManager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so an address added or edited in AddressSelectionActivity shows.
        getAddressesData();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Closes the inline form if it is open, otherwise this screen.
     */
    @OnClick(R.id.back_icon)
    public void goBack() {
        backImage.setSelected(true);
        backImage.setSelected(false);
        if (completing != null) {
            closeForm();
        } else {
            myFinish();
        }
    }

    @OnClick(R.id.add_icon)
    public void goAddAddress() {
        addImage.setSelected(true);
        addImage.setSelected(false);
        Intent intent = new Intent(this, AddressSelectionActivity.class);
        intent.putExtra("user_profile", !fromCheckout);
        transitionTo(intent);
    }

    /**
     * Street number and zip code are required, as in CitiesBottomDialog's form.
     */
    @OnClick(R.id.add_address)
    public void addAddressClicked() {
        if (completing != null) {
            if (streetNumber.getText().toString().isEmpty() || zipcodeEdit.getText().toString().isEmpty()) {
                Toast.makeText(this, getString(R.string.address_selection_details_empty_street_number_hint), Toast.LENGTH_SHORT).show();
            } else {
                saveAddress();
            }
        }
    }

    private void setLayoutManager() {
        addressesList.setLayoutManager(new LinearLayoutManager(this));
        final GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                AddressDataDAO item = itemAt(e);
                if (item != null) {
                    selectAddress(item);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                AddressDataDAO item = itemAt(e);
                if (item != null) {
                    editAddress(item);
                }
            }
        });
        addressesList.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                gestureDetector.onTouchEvent(e);
                return false;
            }
        });
    }

    private AddressDataDAO itemAt(MotionEvent e) {
        View child = addressesList.findChildViewUnder(e.getX(), e.getY());
        int position = child == null ? RecyclerView.NO_POSITION : addressesList.getChildAdapterPosition(child);
        return position >= 0 && position < addresses.size() ? addresses.get(position) : null;
    }

    /**
     * Cached addresses are shown at once; the request still runs and replaces them.
     */
    private void getAddressesData() {
        AddressesDAO cached = ManageUserProfileHelper.getAddresses(this);
        if (cached != null) {
            onSuccessGetAddresses(cached);
        } else {
            progressDialog.show();
        }
        RetrofitManager.getInstance(this).getRetrofit().create(RestoInApiService.class).getAddresses(clientId).enqueue(this);
    }

    private void selectAddress(AddressDataDAO item) {
        if (TextUtils.isEmpty(item.getComments())) {
            askForExtraInfo(item);
        } else {
            saveSelection(item);
        }
    }

    private void saveSelection(AddressDataDAO item) {
        String cityId = item.getCityId() != null ? Integer.toString(item.getCityId()) : null;
        ManageUserProfileHelper.saveSelectedAddress(this, item.getId(), item.getName(), item.getAddress(),
                Double.toString(item.getLat()), Double.toString(item.getLng()), cityId);
        myFinish();
    }

    /**
     * The coordinates and the address make AddressSelectionActivity edit this address instead of
     * adding one.
     */
    private void editAddress(AddressDataDAO item) {
        Intent intent = new Intent(this, AddressSelectionActivity.class);
        intent.putExtra(CustomApplication.LATITUDE, item.getLat().doubleValue());
        intent.putExtra(CustomApplication.LONGITUDE, item.getLng().doubleValue());
        intent.putExtra(CustomApplication.ADDRESS, item.getAddress());
        intent.putExtra(CustomApplication.ADDRESS_ID, Integer.toString(item.getId()));
        intent.putExtra(CustomApplication.COMMENTS, item.getComments());
        intent.putExtra("user_profile", !fromCheckout);
        transitionTo(intent);
    }

    private void askForExtraInfo(AddressDataDAO item) {
        completing = item;
        title.setText(R.string.address_selection_more_info_title);
        addressesList.setVisibility(View.GONE);
        noAddress.setVisibility(View.GONE);
        addIcon.setVisibility(View.GONE);
        addressDetails.startAnimation(AnimationUtils.loadAnimation(this, R.anim.top_down));
        addressDetails.setVisibility(View.VISIBLE);
        address.setText(item.getAddress());
        name.setText(item.getName());
        streetNumber.setText(null);
        zipcodeEdit.setText(null);
        extraInfo.setText(null);
    }

    private void closeForm() {
        completing = null;
        title.setText(R.string.select_address_title_tag);
        addressDetails.setVisibility(View.GONE);
        addIcon.setVisibility(View.VISIBLE);
        showList();
    }

    private void showList() {
        if (completing == null && addresses != null) {
            addressesList.setVisibility(addresses.size() > 0 ? View.VISIBLE : View.GONE);
            noAddress.setVisibility(addresses.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Sends the completed address like CitiesBottomDialog does: extra info follows the street
     * number after " - ", and the phone is the profile's.
     */
    private void saveAddress() {
        ClientDataDAO client = ManageUserProfileHelper.getProfileData(this);
        if (client == null) {
            showError(1001);
            return;
        }
        String street = streetNumber.getText().toString();
        if (!extraInfo.getText().toString().isEmpty()) {
            street = street.concat(" - " + extraInfo.getText().toString());
        }
        progressDialog.show();
        RetrofitManager.getInstance(this).getRetrofit().create(RestoInApiService.class)
                .editAddress(clientId, Integer.toString(completing.getId()), completing.getAddress(), name.getText().toString(),
                        completing.getAddress(), Double.toString(completing.getLng()), street, zipcodeEdit.getText().toString(),
                        client.getMobile(), "0", null, Double.toString(completing.getLat())).enqueue(this);
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.errorBody() != null) {
            showGenericError();
        } else if (response.body() instanceof AddressesDAO) {
            onSuccessGetAddresses((AddressesDAO) response.body());
        } else if (response.body() instanceof AddAddressDAO) {
            onSuccessAddAddress((AddAddressDAO) response.body());
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        showGenericError();
    }

    /**
     * A status of -1 is a failure. A good list is cached before it is shown.
     */
    public void onSuccessGetAddresses(AddressesDAO addressesDAO) {
        if (addressesDAO.getStatus() != -1) {
            ManageUserProfileHelper.saveAddress(this, addressesDAO);
            progressDialog.dismiss();
            addresses = addressesDAO.getData();
            if (adapter == null) {
                adapter = new AddressesAdapter(this, addresses);
                addressesList.setAdapter(adapter);
            } else {
                adapter.setItems(addresses);
                adapter.notifyDataSetChanged();
            }
            showList();
        } else {
            showGenericError();
        }
    }

    /**
     * The completed address becomes the selected one and the screen closes.
     */
    public void onSuccessAddAddress(AddAddressDAO responseDAO) {
        progressDialog.dismiss();
        if (responseDAO.getStatus() != -1) {
            saveSelection(responseDAO.getData());
        } else {
            showError(1001);
        }
    }

    private void showGenericError() {
        progressDialog.dismiss();
        Toast.makeText(this, getString(R.string.generic_error), Toast.LENGTH_SHORT).show();
    }

    private void showError(Integer error) {
        CustomDialog customDialog = new CustomDialog(this, null, null, this);
        customDialog.setTitle(getString(R.string.error_dialog_title));
        customDialog.setMessage(ErrorMessageHelper.getMessage(this, Integer.toString(error)));
        customDialog.setPositiveButton(getString(R.string.dialog_accept));
        customDialog.show();
    }
}
