/*
 * Shows the cart before checkout. It loads the stored cart, merges duplicate lines, totals the
 * price and compares that total with the minimum order amount to style the checkout button.
 * Swipe-to-dismiss and the product detail dialog change quantities, and each change is saved
 * through ManageCartHelper. setAdapter then rebuilds the list from storage, and it finishes the
 * screen when the cart is empty. items, price and adapter are replaced on each rebuild, so list
 * positions always index the merged list that setAdapter last built. Checkout leads to the
 * checkout screen or to registration, and only when the total reaches the minimum.
 */
package market.ri.com.restoinmarket.activities.cart;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.appevents.AppEventsLogger;
import com.ri.restoin.R;

import java.util.ArrayList;
import java.util.List;

import market.ri.com.restoinmarket.CustomApplication;
import market.ri.com.restoinmarket.activities.BaseActivity;
import market.ri.com.restoinmarket.activities.profile.RegisterActivity;
import market.ri.com.restoinmarket.activities.providers.ProductDetailDialog;
import market.ri.com.restoinmarket.activities.providers.ProvidersActivity;
import market.ri.com.restoinmarket.adapters.cart.PreOrderAdapter;
import market.ri.com.restoinmarket.adapters.swipetodismiss.OnItemClickListener;
import market.ri.com.restoinmarket.adapters.swipetodismiss.RecyclerViewAdapter;
import market.ri.com.restoinmarket.adapters.swipetodismiss.SwipeToDismissTouchListener;
import market.ri.com.restoinmarket.adapters.swipetodismiss.SwipeableItemClickListener;
import market.ri.com.restoinmarket.customviews.ProgressDialog;
import market.ri.com.restoinmarket.helper.BasicData;
import market.ri.com.restoinmarket.helper.CustomDialog;
import market.ri.com.restoinmarket.helper.ManageCartHelper;
import market.ri.com.restoinmarket.helper.listeners.DialogPositiveListener;
import market.ri.com.restoinmarket.helper.listeners.UpdateCartListener;
import market.ri.com.restoinmarket.networking.dao.order.OrderItem;
import market.ri.com.restoinmarket.networking.dao.order.OrderItems;
import market.ri.com.restoinmarket.networking.dao.provider.ProviderProductDAO;

public class PreOrderActivity extends BaseActivity implements UpdateCartListener {
    @BindView(R.id.back_image)
    ImageView backImage;
    @BindView(R.id.delete_image)
    ImageView deleteImage;
    @BindView(R.id.items)
    RecyclerView itemsView;
    @BindView(R.id.total_quantity)
    TextView totalPrice;
    @BindView(R.id.min_amount_order_message)
    TextView minAmountOrderMessage;
    @BindView(R.id.checkout_tag)
    TextView checkoutTag;
    @BindView(R.id.container)
    RelativeLayout container;
    /**
     * Replaced by each setAdapter call with the stored cart, whose item list is then swapped for
     * the merged list. Adapter positions index this list.
     */
    private OrderItems items;
    private PreOrderAdapter adapter;
    private String currencySymbol;
    private String countryId;
    private AlertDialog progress;
    private CountDownTimer refreshTimer;
    private LinearLayoutManager listLayoutManager;
    private AppEventsLogger logger;
    /**
     * Read from BasicData in getIntentParams. When it is null the screen finishes, and
     * updateCheckoutButton does nothing.
     */
    private Double minAmountOrder;

    /**
     * Set only by setAdapter, as the sum over every stored entry. It stays null until a non-empty
     * cart has been read.
     */
    private Double price;

    @OnClick(R.id.back_icon)
    public void back() {
        backImage.setSelected(true);
        backImage.setSelected(false);

        // With the GO_PROVIDERS extra set, back opens the providers screen instead of just closing
        // this one.
        if (getIntent().getBooleanExtra(CustomApplication.GO_PROVIDERS, false)) {
            Intent intent = new Intent(this, ProvidersActivity.class);
            transitionTo(intent);
        } else {
            myFinish();
        }
    }

    @OnClick(R.id.delete_icon)
    public void deleteCart() {
        deleteImage.setSelected(true);
        deleteImage.setSelected(false);
        showPreviousCartDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preorder);
        ButterKnife.bind(this);
        getIntentParams();
        setLayoutManagers();
        setAdapter();
        updateCheckoutButton();
        // Any dialog shown here is dismissed again in onResume. doCheckout shows it again until
        // showError or the next onResume dismisses it.
        progress = ProgressDialog.showDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this);
        logger = AppEventsLogger.newLogger(this);
        // Clears a progress dialog left showing by doCheckout when the user returns from checkout
        // or registration.
        if (progress != null) {
            progress.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    @OnClick(R.id.checkout_tag)
    public void doCheckout() {
        // updateCheckoutButton restyles from the current price, and goCheckout then decides
        // whether the checkout may go ahead.
        progress.show();
        updateCheckoutButton();
        goCheckout();
    }


    private void updateCheckoutButton() {
        // Both values must be set. Example: a price of 8.5 against a minimum of 10.0 turns the
        // total red and shows not_minimum_order followed by the currency and "10.0", formatted
        // with Double.toString.
        if (price != null && minAmountOrder != null) {
            if (price >= minAmountOrder) {
                totalPrice.setTextColor(ContextCompat.getColor(this, R.color.black_color));
                minAmountOrderMessage.setVisibility(View.GONE);
                checkoutTag.setBackground(ContextCompat.getDrawable(this, R.drawable.green_button_selector));
            } else {
                totalPrice.setTextColor(ContextCompat.getColor(this, R.color.red_color));
                minAmountOrderMessage.setText(getString(R.string.not_minimum_order).concat(" ").concat(ManageCartHelper.concatCurrency(BasicData.getInstance().getCurrencySymbol(), Double.toString(minAmountOrder))));
                minAmountOrderMessage.setVisibility(View.VISIBLE);
                checkoutTag.setBackgroundColor(ContextCompat.getColor(this, R.color.grey_color));
                minAmountOrderMessage.animate().alpha(1.0f).setInterpolator(new AccelerateInterpolator(1.0f)).setDuration(500).start();
            }
        }
    }

    private void getIntentParams() {
        currencySymbol = BasicData.getInstance().getCurrencySymbol();
        countryId = BasicData.getInstance().getCountryId();
        minAmountOrder = BasicData.getInstance().getMinOrderAmount();

        // Sends the user to the providers screen with a backward slide. onCreate still goes on to
        // run the rest of its setup.
        if (minAmountOrder == null) {
            startActivity(new Intent(this, ProvidersActivity.class));
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        }
    }

    private void setLayoutManagers() {
        listLayoutManager = new LinearLayoutManager(this);
        itemsView.setLayoutManager(listLayoutManager);

        final SwipeToDismissTouchListener<RecyclerViewAdapter> touchListener =
                new SwipeToDismissTouchListener<>(
                        new RecyclerViewAdapter(itemsView),
                        new SwipeToDismissTouchListener.DismissCallbacks<RecyclerViewAdapter>() {
                            @Override
                            public boolean canDismiss(int position) {
                                return true;
                            }

                            @Override
                            public void onDismiss(RecyclerViewAdapter view, int position) {
                                // The position refers to the merged list. The item is zeroed so
                                // saveCart removes it, and setAdapter then rebuilds from storage,
                                // finishing the screen if nothing is left.
                                OrderItem item = items.getItems().get(position);
                                item.setQuantity(0);
                                saveCart(position, item);
                                adapter.remove(position);
                                setAdapter();
                                updateCheckoutButton();
                            }
                        });
        itemsView.setOnTouchListener(touchListener);

        itemsView.addOnScrollListener(touchListener.makeScrollListener());
        itemsView.addOnItemTouchListener(new SwipeableItemClickListener(this,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The delete and undo labels of a swiped row commit or cancel the pending
                        // dismissal. A tap anywhere else opens the product dialog.
                        if (view.getId() == R.id.txt_delete) {
                            touchListener.processPendingDismisses();
                        } else if (view.getId() == R.id.txt_undo) {
                            touchListener.undoPendingDismiss();
                        } else {
                            // Rows whose product id equals 0 do not open the detail dialog.
                            if (!items.getItems().get(position).getProductId().equals(0)) {
                                showProductDetailDialog(items.getItems().get(position).getProductDAO(), items.getItems().get(position).getMarketId(), position);
                            }
                        }
                    }
                }));
    }

    public void showProductDetailDialog(ProviderProductDAO item, String categoryTitle, int position) {
        // Passes this activity as the UpdateCartListener, so edits made in the dialog come back
        // through onSuccessUpdateCart.
        ProductDetailDialog productDetailDialog = new ProductDetailDialog(this, item, currencySymbol, this, items.getItems().get(position), categoryTitle, position, this, container);
        productDetailDialog.productDetailDialog();
    }

    private void setAdapter() {
        items = ManageCartHelper.retrieveCart(this);
        List<OrderItem> mergedItems = new ArrayList<OrderItem>();

        // A missing cart only finishes the screen. An empty cart is also flushed from storage
        // first.
        if (items == null || items.getItems() == null) {
            myFinish();
        } else {
            if (items.getItems().size() == 0) {
                ManageCartHelper.flushCart(this);
                myFinish();
            } else {

                price = 0.0;
                for (int i = 0; i < items.getItems().size(); i++) {
                    OrderItem item = items.getItems().get(i);
                    // The total is summed before merging, so merging rows never changes it.
                    price += ManageCartHelper.calculatePrice(item.getPrice(), item.getOptions(), item.getQuantity());

                    boolean merge = false;
                    for (int j = 0; !merge && j < mergedItems.size(); j++) {
                        OrderItem mergedItem = mergedItems.get(j);

                        if (mergedItem.getProductId().equals(item.getProductId())) {

                            // Two entries merge only when they have the same product id, both
                            // comments are empty, the option lists are the same size and the
                            // option ids match position by position. Example: product 7 twice with
                            // no comment and options [3,5] gives one row whose quantity is the
                            // sum. Options [5,3] stay as a separate row.
                            merge = (item.getComment().equals("")) && (mergedItem.getComment().equals(""));

                            if (merge && (mergedItem.getOptions().size() == item.getOptions().size())) {
                                for (int k = 0; merge && k < mergedItem.getOptions().size(); k++) {
                                    if (!mergedItem.getOptions().get(k).getId().equals(item.getOptions().get(k).getId())) {
                                        merge = false;
                                    }
                                }
                            } else {
                                merge = false;
                            }
                        } else {
                            merge = false;
                        }

                        if (merge) {
                            // Each merged entry adds its own quantity to the first matching row.
                            // That row is the stored object itself, so the change reaches the
                            // saved list.
                            mergedItem.setQuantity(mergedItem.getQuantity() + item.getQuantity());
                            mergedItems.set(j, mergedItem);
                        }
                    }

                    if (!merge) {
                        mergedItems.add(item);
                    }
                }

                // The formatted total is also stored in BasicData for use outside this screen.
                BasicData.getInstance().setCartTotal(ManageCartHelper.doubleToString(price));
                totalPrice.setText(ManageCartHelper.concatCurrency(currencySymbol, ManageCartHelper.doubleToString(price)));
                // The merged list replaces the stored one only in memory. It reaches storage on
                // the next saveCart call.
                items.setItems(mergedItems);
                adapter = new PreOrderAdapter(this, mergedItems, currencySymbol, this);
                itemsView.setAdapter(adapter);
            }
        }
    }

    private void goCheckout() {
        if (BasicData.getInstance().getClientId(this) != null) {
            // Requires price and minAmountOrder to be set, because both are unboxed here. A
            // signed-in client goes to checkout, and anyone else goes to registration with the
            // CHECKOUT extra.
            if (price < minAmountOrder) {
                showError(getString(R.string.not_minimum_order));
            } else {
                Intent intent = new Intent(getBaseContext(), CheckoutActivity.class);
                intent.putExtra(CustomApplication.CHECKOUT, true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                transitionTo(intent);
            }
        } else {
            if (price < minAmountOrder) {
                showError(getString(R.string.not_minimum_order));
            } else {
                Intent intent = new Intent(getBaseContext(), RegisterActivity.class);
                intent.putExtra(CustomApplication.CHECKOUT, true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                transitionTo(intent);
            }
        }
    }

    private void showPreviousCartDialog() {
        CustomDialog customDialog = new CustomDialog(this, null, new DialogPositiveListener() {
            @Override
            public void positiveClick() {
                // Flushes the stored cart and closes the screen only when the user accepts. Cancel
                // leaves the cart as it is.
                ManageCartHelper.flushCart(getBaseContext());
                myFinish();
            }
        }, this);
        customDialog.setTitle(getString(R.string.previous_cart_dialog_alert_title));
        customDialog.setMessage(getString(R.string.delete_all_cart_items_text));
        customDialog.setPositiveButton(getString(R.string.dialog_accept));
        customDialog.setNegativeButton(getString(R.string.dialog_cancel));
        customDialog.show();
    }

    @Override
    public void onSuccessUpdateCart(OrderItem item, int position, boolean isNewItem) {

        // For a new item, the list starts over empty but keeps the provider fields, so the new
        // item becomes its only entry.
        if (isNewItem)
            items = new OrderItems(new ArrayList<OrderItem>(), items.getProviderId(), items.getProviderName(), items.getCityId(), items.getProviderCategoryLabel());

        if (item.getQuantity() > 0) {

            if (isNewItem)
                items.getItems().add(item);
            else
                items.getItems().set(position, item);

            Bundle parameters = new Bundle();
            // This bundle is filled but not passed to any call in this method. The currency is GBP
            // for the pound sign and EUR for any other symbol.
            parameters.putDouble("fb_content_type", item.getPrice());
            if (currencySymbol.equals("\u00a3")) {
                parameters.putString("fb_currency", "GBP");
            } else {
                parameters.putString("fb_currency", "EUR");
            }
            parameters.putString("fb_description", items.getProviderCategoryLabel());
        } else {
            // A quantity of 0 or below removes the row at that position of the merged list.
            items.getItems().remove(position);
        }

        ManageCartHelper.saveCart(this, items);
        setAdapter();
        updateCheckoutButton();
    }

    private void saveCart(int position, OrderItem item) {
        // Called from onDismiss with the quantity already set to 0, so the removal branch is the
        // one taken there.
        if (item.getQuantity() == 0)
            items.getItems().remove(position);
        else
            items.getItems().set(position, item);

        ManageCartHelper.saveCart(this, items);
    }

    private void showError(String message) {
        // Closes the checkout progress dialog before the message dialog opens.
        if (progress != null) {
            progress.dismiss();
        }

        CustomDialog customDialog = new CustomDialog(this, null, null, this);
        customDialog.setMessage(message);
        customDialog.setPositiveButton(getString(R.string.dialog_accept));
        customDialog.show();
    }

}
