/*
 * Loads a past order so the user can place it again. The order detail is fetched first, then the
 * provider's open status, then the provider detail with its catalogue; only then are the rows and
 * the cart built. Each order line is matched to the catalogue by product id. Lines whose product
 * is gone are dropped, and missing items are named in a dialog shown once. The rows (orderDetails)
 * and the cart lines (orderItems and items) are addressed by the same position through
 * swipe-to-delete, the edit dialog and onSuccessUpdateCart. Each change is stored through
 * ManageCartHelper, and checkout needs a login.
 */
package market.ri.com.restoinmarket.activities.profile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ri.restoin.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import market.ri.com.restoinmarket.CustomApplication;
import market.ri.com.restoinmarket.activities.BaseActivity;
import market.ri.com.restoinmarket.activities.cart.CheckoutActivity;
import market.ri.com.restoinmarket.activities.providers.ProductDetailDialog;
import market.ri.com.restoinmarket.adapters.profile.OrderRepeatAdapter;
import market.ri.com.restoinmarket.adapters.swipetodismiss.OnItemClickListener;
import market.ri.com.restoinmarket.adapters.swipetodismiss.RecyclerViewAdapter;
import market.ri.com.restoinmarket.adapters.swipetodismiss.SwipeToDismissTouchListener;
import market.ri.com.restoinmarket.adapters.swipetodismiss.SwipeableItemClickListener;
import market.ri.com.restoinmarket.helper.BasicData;
import market.ri.com.restoinmarket.helper.CustomDialog;
import market.ri.com.restoinmarket.helper.ManageCartHelper;
import market.ri.com.restoinmarket.helper.ManageUserProfileHelper;
import market.ri.com.restoinmarket.helper.listeners.DialogPositiveListener;
import market.ri.com.restoinmarket.helper.listeners.UpdateCartListener;
import market.ri.com.restoinmarket.networking.core.RestoInApiService;
import market.ri.com.restoinmarket.networking.core.RetrofitManager;
import market.ri.com.restoinmarket.networking.dao.market.MarketCategoryDAO;
import market.ri.com.restoinmarket.networking.dao.market.MarketDetailDAO;
import market.ri.com.restoinmarket.networking.dao.market.MarketHourDAO;
import market.ri.com.restoinmarket.networking.dao.market.MarketSchedulesHoursDAO;
import market.ri.com.restoinmarket.networking.dao.market.MarketSellingPointDAO;
import market.ri.com.restoinmarket.networking.dao.market.MarketStatusDAO;
import market.ri.com.restoinmarket.networking.dao.order.OptionItem;
import market.ri.com.restoinmarket.networking.dao.order.OrderItem;
import market.ri.com.restoinmarket.networking.dao.order.OrderItems;
import market.ri.com.restoinmarket.networking.dao.orderdetail.OrderDetailDAO;
import market.ri.com.restoinmarket.networking.dao.orderdetail.OrderDetailDataDAO;
import market.ri.com.restoinmarket.networking.dao.orderdetail.OrderDetailDetailDAO;
import market.ri.com.restoinmarket.networking.dao.orderdetail.OrderDetailExtrasDAO;
import market.ri.com.restoinmarket.networking.dao.orderdetail.OrderDetailProductDAO;
import market.ri.com.restoinmarket.networking.dao.orderdetail.OrderDetailValueDAO;
import market.ri.com.restoinmarket.networking.dao.provider.ProviderProductDAO;
import market.ri.com.restoinmarket.networking.dao.provider.ProviderProductOptionDAO;
import market.ri.com.restoinmarket.networking.dao.provider.ProviderProductOptionValueDAO;

import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the raw Retrofit Callback for two requests, the order detail and the provider detail,
 * which onResponse tells apart by URL; the status request has its own callback. As an
 * UpdateCartListener it applies an edited line in onSuccessUpdateCart, and as a
 * DialogPositiveListener it replaces the stored cart in positiveClick.
 */
public class OrderRepeatActivity extends BaseActivity implements UpdateCartListener, DialogPositiveListener, Callback
{
    private String clientId;
    private String orderId;
    private String currencySymbol;
    private LinearLayoutManager layoutManager;
    private OrderRepeatAdapter adapter;
    /**
     * Filled in getOrderItems from the same list that becomes items, so the code below uses one
     * position to index both this list and items.getItems().
     */
    private ArrayList<OrderItem> orderItems;
    private OrderItems items;
    private String cityId;
    private String countryId;
    /**
     * Keyed and valued by product name, so a product is listed once however many lines share it.
     * It is recreated empty on each catalogue load, before getOrderItems fills it.
     */
    private HashMap<String, String> notAvailableProducts;
    /**
     * Keeps the not-available dialog to one showing per activity instance, though setAdapter runs
     * again after every cart update.
     */
    private boolean showed = false;
    /**
     * The rows on screen. setAdapter replaces its details with the merged, catalogue-filtered
     * list, so a row position matches a details index.
     */
    private OrderDetailDataDAO orderDetails;
    /**
     * The provider's products from all categories, flattened; searchProduct scans it. It is null
     * until the provider detail arrives.
     */
    private List<ProviderProductDAO> products;
    private AppEventsLogger logger;
    private MarketDetailDAO marketDetail;
    /**
     * Stays null if the status call fails or returns no body; in that case the open check is
     * skipped.
     */
    private MarketStatusDAO marketStatus;
    private SwipeToDismissTouchListener<RecyclerViewAdapter> touchListener;

    @BindView(R.id.progressContainer)
    FrameLayout progress;
    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.orders_list)
    RecyclerView detailsList;
    @BindView(R.id.total_quantity)
    TextView totalQuantity;
    @BindView(R.id.back_image)
    ImageView backImage;


    @OnClick(R.id.back_icon)
    public void goBack() {
        // The selected state is set and cleared at once, just before leaving.
        backImage.setSelected(true);
        backImage.setSelected(false);

        myFinish();
    }

    @OnClick(R.id.checkout_tag)
    public void repeatOrder() {
        // With no stored cart, this order becomes the cart directly. Otherwise the user is asked
        // first, and positiveClick performs the replacement. If items was never built, goCheckout
        // finds it null and, for a logged-in user, shows the empty-cart dialog.
        if (ManageCartHelper.retrieveCart(this) == null) {
            ManageCartHelper.saveCart(this, items);
            goCheckout();
        } else {
            showPreviousCartDialog(items);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_repeat);
        ButterKnife.bind(this);

        setLayoutManager();

        // Must run before getOrderDetail, which sends clientId and orderId.
        getIntentParams();

        getOrderDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new logger is made on every resume, paired with deactivateApp in onPause.
        AppEventsLogger.activateApp(this);
        logger = AppEventsLogger.newLogger(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    private void getIntentParams() {
        orderId = getIntent().getStringExtra(CustomApplication.ORDER_ID);
        clientId = BasicData.getInstance().getClientId(this);
        currencySymbol = BasicData.getInstance().getCurrencySymbol();
        countryId = BasicData.getInstance().getCountryId();
    }

    private void getOrderDetail() {
        RestoInApiService connection =
                RetrofitManager.getInstance(this).getRetrofit().create(RestoInApiService.class);

        Call<JsonObject> call = connection.getOrderDetail(clientId, orderId);

        // The response comes back to onResponse. A URL without "providers" is parsed as an order
        // detail.
        call.enqueue(this);
    }

    private SwipeToDismissTouchListener.DismissCallbacks<RecyclerViewAdapter> dismissCallbacks =
            new SwipeToDismissTouchListener.DismissCallbacks<RecyclerViewAdapter>()
    {
        @Override
        public boolean canDismiss(int position) {
            // Every row may be swiped away.
            return true;
        }

        @Override
        public void onDismiss(RecyclerViewAdapter view, int position) {
            // The item is read before saveCart removes it. A quantity of 0 makes saveCart delete
            // it from orderItems and the cart, and the adapter row (the order line) is removed
            // afterwards.
            OrderItem orderItem = orderItems.get(position);
            orderItem.setQuantity(0);

            saveCart(position, orderItem);

            adapter.remove(position);

            // calculateTotal runs twice: once for the label, and once for the cart total shared
            // through BasicData.
            totalQuantity.setText(ManageCartHelper.concatCurrency(currencySymbol, calculateTotal()));
            BasicData.getInstance().setCartTotal(calculateTotal());
        }
    };

    /**
     * A single SwipeToDismissTouchListener receives both the touches and the scroll events of the
     * list. Taps are routed through SwipeableItemClickListener: the delete and undo views act on a
     * pending swipe, and any other tap opens the edit dialog.
     */
    private void setLayoutManager() {
        this.layoutManager = new LinearLayoutManager(this);
        detailsList.setLayoutManager(layoutManager);

        RecyclerViewAdapter recyclerViewAdapter = new RecyclerViewAdapter(detailsList);
        touchListener = new SwipeToDismissTouchListener<>(
                recyclerViewAdapter, dismissCallbacks);

        detailsList.setOnTouchListener(touchListener);
        detailsList.addOnScrollListener(touchListener.makeScrollListener());
        detailsList.addOnItemTouchListener(
                new SwipeableItemClickListener(
                        OrderRepeatActivity.this,
                        new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                if (view.getId() == R.id.txt_delete) {
                                    touchListener.processPendingDismisses();
                                } else if (view.getId() == R.id.txt_undo) {
                                    touchListener.undoPendingDismiss();
                                } else {
                                    // Rows whose product id is 0 never open a dialog; goCheckout
                                    // also strips such lines from the cart.
                                    if (!orderDetails.getDetails().get(position).getProduct().getId().equals(0))
                                    {
                                        OrderDetailProductDAO product = orderDetails.getDetails().get(position).getProduct();
                                        if (searchProduct(product.getId()) != null) {
                                            // The dialog opens only if every option on the line
                                            // still exists in the catalogue; otherwise the tap
                                            // does nothing.
                                            if (checkOptionsAvailability(searchProduct(product.getId()), orderItems.get(position))) {
                                                // The position indexes orderDetails' details here
                                                // and orderItems inside showProductDetailDialog, so
                                                // the two lists must stay in the same order.
                                                showProductDetailDialog(searchProduct(product.getId()), Integer.toString(orderDetails.getOrderDetailProviderDAO().getId()), position);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                )
        );
    }

    /**
     * Rebuilds the visible rows from orderDetails, dropping lines whose product is not in the
     * catalogue. A line with an empty (not null) comment merges into an earlier row with no comment,
     * the same product and the same productOptionsId, adding 1 to the quantity, as getOrderItems
     * merges the cart's items.
     */
    private void setAdapter() {
        List<OrderDetailDetailDAO> details = new ArrayList<>();

        boolean found, added;

        for (int i = 0; i < orderDetails.getDetails().size(); i++) {
            OrderDetailDetailDAO detail = orderDetails.getDetails().get(i);

            // Lines whose product is missing from the catalogue are left out. getOrderItems skips
            // them too, which keeps the rows and the cart lines aligned.
            if ((searchProduct(detail.getProduct().getId())) != null) {
                added = false;
                if ((detail.getComment()) != null && (detail.getComment()).equals("")) {
                    found = false;

                    // A line with the same product but different options, or with a comment,
                    // leaves found false, and the scan moves on to later rows.
                    for (int j = 0; !found && j < details.size(); j++) {
                        OrderDetailDetailDAO det = details.get(j);

                        if (det.getProduct().getId().equals(detail.getProduct().getId())) {
                            found = Objects.equals(det.getProductOptionsId(), detail.getProductOptionsId()) && TextUtils.isEmpty(det.getComment());
                            added = found;
                        }

                        if (found) {
                            // The earlier row's own object is changed in place, and by 1, not by
                            // the line's quantity. For example, two lines of the same product at
                            // quantities 2 and 1, both with empty comments, become one row of 3.
                            det.setQuantity(det.getQuantity() + 1);
                            details.set(j, det);
                        }
                    }
                }

                if (!added) {
                    details.add(detail);
                }
            }
        }

        // notAvailableProducts was filled by getOrderItems, which must run first.
        if (!notAvailableProducts.isEmpty() && !showed) {
            showNotAvailableProductsDialog();
            showed = true;
        }

        // From here on, row positions refer to this merged list.
        orderDetails.setDetails(details);

        totalQuantity.setText(ManageCartHelper.concatCurrency(currencySymbol, calculateTotal()));

        BasicData.getInstance().setCartTotal(calculateTotal());

        // The currency symbol shown in the rows comes from the provider's country, while the total
        // uses the stored currencySymbol.
        adapter = new OrderRepeatAdapter(this, orderDetails.getDetails(), orderDetails.getOrderDetailProviderDAO().getName(),
                orderDetails.getOrderDetailProviderDAO().getCountry().getCurrency().getSymbol());

        detailsList.setAdapter(adapter);
    }

    /**
     * A quantity of 0 removes the entry from orderItems and the cart (this.items), which shifts
     * every later position down by one.
     */
    private void saveCart(int position, OrderItem orderItem) {
        if (orderItem.getQuantity() == 0) {
            orderItems.remove(position);
            items.getItems().remove(position);
        } else {
            orderItems.set(position, orderItem);
        }

        // The whole cart is stored after either branch.
        ManageCartHelper.saveCart(this, items);
    }

    private void goCheckout() {
        // Either a login with a client id or a social login with an id counts as logged in.
        if ((ManageUserProfileHelper.getLoginData(this) != null && ManageUserProfileHelper.getLoginData(this).getClientId() != null)
                || (ManageUserProfileHelper.getFacebookLoginData(this) != null && ManageUserProfileHelper.getFacebookLoginData(this).getId() != null)) {

            List<OrderItem> checkoutItems = new ArrayList<>();

            // With no cart lines, the empty-cart dialog is shown instead of checkout.
            if (items != null && items.getItems() != null) {

                for (int i = 0; i < items.getItems().size(); i++) {
                    // Lines with product id 0 are dropped, and items itself is replaced by the
                    // filtered list before it is stored.
                    if (!items.getItems().get(i).getProductId().equals(0)) {
                        checkoutItems.add(items.getItems().get(i));
                    }
                }

                items.setItems(checkoutItems);

                ManageCartHelper.saveCart(this, items);

                Intent intent = new Intent(this, CheckoutActivity.class);

                // The symbol is stored for the checkout screen to read.
                ManageUserProfileHelper.saveCurrencySymbol(this, currencySymbol);

                transitionTo(intent);

            } else {
                showEmptyCartDialog();
            }

        } else {

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle(R.string.atention_tag);
            alertDialogBuilder.setMessage(R.string.need_login);

            alertDialogBuilder.setPositiveButton(getString(R.string.go_login_button), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Intent intent = new Intent(getBaseContext(), RegisterActivity.class);
                    transitionTo(intent);
                }
            });

            alertDialogBuilder.setNegativeButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

            AlertDialog alert = alertDialogBuilder.create();
            // The animation style must be set on the created dialog before show.
            alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            alert.show();
        }
    }

    /**
     * Builds orderItems and this.items from orderDetails' details, which must still be unmerged
     * here. For that reason onSuccessGetMakerDetail calls this before setAdapter.
     */
    private void getOrderItems() {
        orderItems = new ArrayList<>();

        OrderItem orderItem;
        List<OptionItem> optionItems;
        List<OrderItem> items = new ArrayList<>();
        boolean found, added, required;
        int pos;

        for (int i = 0; i < orderDetails.getDetails().size(); i++) {
            OrderDetailDetailDAO detail = orderDetails.getDetails().get(i);

            optionItems = new ArrayList<>();

            ProviderProductDAO product = searchProduct(detail.getProduct().getId());

            if (product == null) {
                // Only type-1 lines are named as not available; missing lines of other types are
                // dropped silently.
                if (detail.getOrderDetailProductTypeDAO().getId().equals(1)) {
                    notAvailableProducts.put(detail.getProductName(), detail.getProductName());
                }
            } else {
                if (detail.getExtras() != null && detail.getExtras().size() > 0) {
                    for (OrderDetailExtrasDAO extra : detail.getExtras()) {
                        OrderDetailValueDAO optionValue = extra.getValues();

                        found = false;
                        required = false;

                        String name = "";

                        // After the scan, required holds the flag of the option where the value
                        // was found. If nothing was found, it holds the flag of the last option in
                        // the list, or false when the product has no options.
                        for (pos = 0; !found && pos < product.getOptions().size(); pos++) {
                            required = product.getOptions().get(pos).getRequired() == 1;

                            for (int j = 0; !found && j < product.getOptions().get(pos).getValues().size(); j++) {
                                // The catalogue's int id is compared as a string with the order's
                                // string id.
                                if (Integer.toString(product.getOptions().get(pos).getValues().get(j).getId()).equals(optionValue.getId())) {
                                    found = true;
                                    name = product.getOptions().get(pos).getValues().get(j).getName();
                                }
                            }
                        }

                        if (found) {
                            // found means the id equalled an Integer.toString result, so parseInt
                            // cannot fail here.
                            OptionItem optionItem = new OptionItem(Integer.parseInt(optionValue.getId()), name, optionValue.getPrice(), optionValue.getQty());
                            optionItems.add(optionItem);
                            // The extra takes the catalogue's name, so the row shows the current
                            // name.
                            extra.getValues().setName(name);
                        } else if (!required) {
                            // A value that is not found is left off the line, and the product is
                            // named in the dialog unless the option last scanned is required.
                            notAvailableProducts.put(detail.getProductName(), detail.getProductName());
                        }
                    }
                }

                orderItem = new OrderItem(detail.getProduct().getId(), detail.getComment(), optionItems, detail.getQuantity(),
                        detail.getProductName(), detail.getPrice(), Integer.toString(orderDetails.getOrderDetailProviderDAO().getId()), searchProduct(detail.getProduct().getId()));

                added = false;

                // Merging mirrors setAdapter. Both comments must be empty, the option counts must
                // match, and the ids must match in order. For example, with options [5, 7] on both
                // lines, the lines merge; with [5] against [5, 7], they do not. A merge adds 1 to
                // the earlier item's quantity.
                for (int j = 0; !added && j < items.size(); j++) {
                    OrderItem item = items.get(j);

                    if (item.getProductId().equals(orderItem.getProductId())) {
                        added = TextUtils.isEmpty(orderItem.getComment()) && TextUtils.isEmpty(item.getComment());

                        if (added && item.getOptions().size() == orderItem.getOptions().size()) {
                            for (int k = 0; added && k < item.getOptions().size(); k++) {
                                if (!item.getOptions().get(k).getId().equals(orderItem.getOptions().get(k).getId())) {
                                    added = false;
                                }
                            }
                        } else {
                            added = false;
                        }
                    }

                    if (added) {
                        item.setQuantity(item.getQuantity() + 1);
                        items.set(j, item);
                    }
                }

                if (!added) {
                    items.add(orderItem);
                    orderItems.add(orderItem);
                }
            }
        }

        // The list is replaced with the merged items, dropping anything added one by one above.
        orderItems.clear();
        orderItems.addAll(items);

        // Without a selling point, this.items is not rebuilt and keeps its previous value, which
        // is null on the first load. Otherwise the first selling point's city is used.
        if (marketDetail.getData().getMarketSellingPointDAOs().size() > 0) {
            this.items = new OrderItems(items, Integer.toString(orderDetails.getOrderDetailProviderDAO().getId()),
                    orderDetails.getOrderDetailProviderDAO().getName(), Integer.toString(marketDetail.getData().getMarketSellingPointDAOs().get(0).getCity().getId()),
                    marketDetail.getData().getCategory().getLabel());
        }
    }

    /**
     * Linear scan that returns the first product with an equal id, or null when none has it.
     */
    private ProviderProductDAO searchProduct(Integer id) {
        ProviderProductDAO product;

        for (int i = 0; i < products.size(); i++) {
            product = products.get(i);
            if (id.equals(product.getId())) {
                return product;
            }
        }

        return null;
    }

    /**
     * Returns true only if every option id on the line is among the values of the product's
     * options. For example, a line with option ids [3, 9] against catalogue values {3, 4} gives
     * false. A line with no options gives true.
     */
    private boolean checkOptionsAvailability(ProviderProductDAO product, OrderItem orderItem) {
        boolean found;

        for (int i = 0; i < orderItem.getOptions().size(); i++) {
            found = false;

            for (int j = 0; !found && j < product.getOptions().size(); j++) {
                for (int k = 0; !found && k < product.getOptions().get(j).getValues().size(); k++) {
                    if (orderItem.getOptions().get(i).getId().equals(product.getOptions().get(j).getValues().get(k).getId())) {
                        found = true;
                    }
                }
            }

            if (!found) {
                return false;
            }
        }

        return true;
    }

    /**
     * Counts only type-1 lines, as ManageCartHelper.calculatePrice does: each line adds price ×
     * quantity, and each extra its price × its qty × the quantity. For example, quantity 2 at 10.0
     * with one extra at 1.5 gives 23.0.
     */
    private String calculateTotal() {
        double total = 0;

        for (int i = 0; i < orderDetails.getDetails().size(); i++) {
            if (orderDetails.getDetails().get(i).getOrderDetailProductTypeDAO().getId().equals(1)) {
                OrderDetailDetailDAO productDetail = orderDetails.getDetails().get(i);
                total += productDetail.getQuantity() * productDetail.getPrice();

                if (productDetail.getExtras() != null) {
                    for (OrderDetailExtrasDAO extra : productDetail.getExtras()) {
                        Integer qty = extra.getValues().getQty();
                        total += productDetail.getQuantity() * extra.getValues().getPrice() * (qty != null ? qty : 1);
                    }
                }
            }
        }

        return ManageCartHelper.doubleToString(total);
    }

    private void showNotAvailableProductsDialog() {
        CustomDialog customDialog = new CustomDialog(this, null, null, this);
        customDialog.setTitle(getString(R.string.atention_tag));

        String name = "";

        for (Map.Entry<String, String> entry : notAvailableProducts.entrySet()) {
            // Each name is followed by a newline. HashMap order is not defined, so the names may
            // appear in any order.
            name = name.concat(entry.getValue()).concat("\n");
        }

        customDialog.setMessage(getString(R.string.products_deleted).concat(":\n ").concat(name).concat(" ").concat(getString(R.string.not_available_product)));
        customDialog.setPositiveButton(getString(R.string.dialog_accept));
        customDialog.show();
    }

    private void showProductDetailDialog(ProviderProductDAO product, String providerId, int position) {
        // The position selects the cart line to edit, and the dialog is handed the same position.
        new ProductDetailDialog(this, product, currencySymbol, this, orderItems.get(position), providerId, position, this, container).productDetailDialog();
    }

    private void showPreviousCartDialog(OrderItems items) {
        // Only this dialog passes the activity in the third CustomDialog argument. The dialog's
        // items parameter is not read; the field items is what positiveClick stores.
        CustomDialog customDialog = new CustomDialog(this, null, this, this);
        customDialog.setTitle(getString(R.string.previous_cart_dialog_alert_title));
        customDialog.setMessage(getString(R.string.previous_cart_dialog_alert_message));
        customDialog.setPositiveButton(getString(R.string.dialog_accept));
        customDialog.setNegativeButton(getString(R.string.dialog_cancel));
        customDialog.show();
    }

    private void showEmptyCartDialog() {
        CustomDialog customDialog = new CustomDialog(this, null, null, this);
        customDialog.setTitle(getString(R.string.atention_tag));
        customDialog.setMessage(getString(R.string.empty_cart));
        customDialog.setPositiveButton(getString(R.string.dialog_accept));
        customDialog.show();
    }

    @Override
    public void positiveClick() {
        // The stored cart is flushed before this order's items are saved, so nothing from the
        // previous cart is kept.
        ManageCartHelper.flushCart(getBaseContext());
        ManageCartHelper.saveCart(getBaseContext(), items);

        goCheckout();
    }

    private void checkRestaurantStatus(MarketDetailDAO restaurantDetail) {
        DateTime dateTime = new DateTime();

        // The alert is shown for any status other than 2, when a schedule exists.
        if (marketStatus.getMarketStatusDataDAO().getStatus() != 2 && restaurantDetail.getData().getMarketSchedulesHoursDAO() != null) {

            DateTime start1 = new DateTime();
            DateTime start2 = new DateTime();

            MarketSchedulesHoursDAO schedule = restaurantDetail.getData().getMarketSchedulesHoursDAO();

            String start, openTime;

            // With two or more slots, today's date at the first slot's start time is compared with
            // now. For example, with slots 09:00 and 17:00, at 08:30 the message shows 09:00, and
            // at 12:30 it shows 17:00. The seconds of the current time are kept in that
            // comparison. Starts are read as "H:mm", split on ':'.
            if (schedule.getHours().size() > 1) {
                start1 = start2.withHourOfDay(Integer.parseInt(schedule.getHours().get(0).getStart().split(":")[0]));
                start = schedule.getHours().get(0).getStart();
                start = start.split(":")[1];
                start2 = start1.withMinuteOfHour(Integer.parseInt(start));

                if (dateTime.isBefore(start2)) {
                    openTime = schedule.getHours().get(0).getStart();
                } else {
                    openTime = schedule.getHours().get(1).getStart();
                }
            } else {
                if (schedule.getHours().size() > 0) {
                    openTime = schedule.getHours().get(0).getStart();
                } else {
                    // With no slots, the message ends with the closed text and an empty time.
                    openTime = "";
                }
            }

            openTime = getString(R.string.closed_restaurant_message).concat(" ").concat(openTime);

            showProviderCloseAlert(openTime);
        }
    }

    private void showProviderCloseAlert(String openTime) {
        CustomDialog customDialog = new CustomDialog(this, null, null, this);
        customDialog.setTitle(getString(R.string.atention_tag));
        customDialog.setMessage(openTime);
        customDialog.setPositiveButton(getString(R.string.dialog_accept));

        // The dialog is created just above, so this check runs on a new instance.
        if (!customDialog.isShowing()) {
            customDialog.show();
        }
    }

    @Override
    public void onSuccessUpdateCart(OrderItem item, int position, boolean anyChanges)
    {
        // When anyChanges is set, orderItems starts over as a new list, and the edited item is
        // appended to it rather than set at position.
        if (anyChanges) {
            orderItems = new ArrayList<>();
        }

        if (item.getQuantity() > 0) {
            if (anyChanges) {
                orderItems.add(item);
            } else {
                orderItems.set(position, item);
            }

            // The row at position takes the item's quantity and comment, and its extras are
            // rebuilt from the item's options. Each extra carries the product id and the product
            // name, and each value carries the option's name, price, id as a string, and quantity.
            orderDetails.getDetails().get(position).setQuantity(item.getQuantity());
            orderDetails.getDetails().get(position).setComment(item.getComment());

            ArrayList<OrderDetailExtrasDAO> extras = new ArrayList<>();

            for (int i = 0; i < item.getOptions().size(); i++) {
                OrderDetailExtrasDAO extra = new OrderDetailExtrasDAO();

                OrderDetailValueDAO values = new OrderDetailValueDAO();

                values.setName(item.getOptions().get(i).getName());
                values.setPrice(item.getOptions().get(i).getPrice());
                values.setId(Integer.toString(item.getOptions().get(i).getId()));
                values.setQty(item.getOptions().get(i).getQuantity());

                extra.setValues(values);
                extra.setId(item.getProductId());
                extra.setName(item.getProductName());

                extras.add(extra);
            }

            orderDetails.getDetails().get(position).setExtras(extras);

            // Replaces the cart line at the same position as the row.
            items.getItems().set(position, item);
        } else {
            // A quantity of 0 or less removes the line from the cart, from orderItems and from the
            // rows at the same position.
            items.getItems().remove(position);
            orderItems.remove(position);
            orderDetails.getDetails().remove(position);
        }

        ManageCartHelper.saveCart(this, items);

        // setAdapter merges the rows again and refreshes both totals.
        setAdapter();
    }

    @Override
    public void onResponse(Call call, Response response) {
        // A body that is not a JsonObject is ignored, and the progress view stays visible.
        if (response.errorBody() == null) {
            if (response.body() instanceof JsonObject) {
                Gson gson = new Gson();

                if (response.raw().request().url().toString().contains("providers")) {
                    // The literal text "schedules_hours":[], (with its trailing comma) is cut from
                    // the JSON before Gson maps it onto MarketDetailDAO.
                    MarketDetailDAO marketDetail = gson.fromJson(response.body().toString().replace("\"schedules_hours\":[],", ""), MarketDetailDAO.class);
                    onSuccessGetMakerDetail(marketDetail);
                } else {
                    OrderDetailDAO orderDetail = gson.fromJson(response.body().toString(), OrderDetailDAO.class);
                    onSuccessGetOrderDetail(orderDetail);
                }
            }
        } else {
            showError();
        }
    }

    public void onSuccessGetOrderDetail(OrderDetailDAO orderDetail)
    {
        // A status of -1, or an order without a city id, ends in the error toast with no further
        // call.
        if (orderDetail.getStatus() != -1) {

            RestoInApiService connection =
                    RetrofitManager.getInstance(this).getRetrofit().create(RestoInApiService.class);

            if (orderDetail.getData().getCity().getId() != null) {

                // cityId being set is later checked in onSuccessGetMakerDetail before the open
                // check.
                cityId = Integer.toString(orderDetail.getData().getCity().getId());

                Call<MarketStatusDAO> callStatus =
                        connection.getProviderStatus(
                                Integer.toString(orderDetail.getData().getOrderDetailProviderDAO().getId()),
                                cityId
                        );

                Call<JsonObject> call = connection.getProviderDetail(
                        Integer.toString(orderDetail.getData().getOrderDetailProviderDAO().getId()),
                        cityId
                );

                // The provider detail is asked for once the status is in. If the status cannot be
                // had, marketStatus stays null and the open check is skipped. enqueue delivers its
                // callbacks on the main thread after this method returns, so orderDetails is
                // already assigned when onSuccessGetMakerDetail runs.
                callStatus.enqueue(new Callback<MarketStatusDAO>() {
                    @Override
                    public void onResponse(Call<MarketStatusDAO> statusCall, Response<MarketStatusDAO> response) {
                        marketStatus = response.body();
                        call.enqueue(OrderRepeatActivity.this);
                    }

                    @Override
                    public void onFailure(Call<MarketStatusDAO> statusCall, Throwable t) {
                        call.enqueue(OrderRepeatActivity.this);
                    }
                });

                orderDetails = orderDetail.getData();

            } else {
                showError();
            }
        } else {
            showError();
        }
    }

    /**
     * Flattens the products of every category into products, the list that searchProduct scans.
     * A status of -1 shows an error and lists nothing.
     */
    public void onSuccessGetMakerDetail(MarketDetailDAO restaurantDetail)
    {
        if (restaurantDetail.getStatus() != -1) {
            marketDetail = restaurantDetail;

            products = new ArrayList<>();
            List<ProviderProductDAO> currentProducts;

            for (int i = 0; i < restaurantDetail.getData().getCategories().size(); i++) {
                currentProducts = restaurantDetail.getData().getCategories().get(i).getProducts();
                for (int j = 0; j < currentProducts.size(); j++) {
                    products.add(currentProducts.get(j));
                }
            }

            // Both the city and the status must be known before the open check runs.
            if (cityId != null && marketStatus != null) {
                checkRestaurantStatus(restaurantDetail);
            }
        } else {
            // Without the provider's catalogue no order line can be matched.
            showError();
            return;
        }

        // Created before getOrderItems fills it and setAdapter reads it.
        notAvailableProducts = new HashMap<>();

        // getOrderItems reads the raw lines, and setAdapter then merges them in place, so this
        // order is required.
        getOrderItems();

        setAdapter();

        // The progress view is hidden only on this path; errors and failures leave it showing.
        progress.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // Any transport failure on either raw-callback request shows the same generic toast.
        showError();
    }

    private void showError() {
        Toast.makeText(this, getString(R.string.generic_error), Toast.LENGTH_SHORT).show();
    }
}
