/*
 * Shows a modal detail dialog for one provider product, where the user sets a quantity, picks
 * option values and writes a comment before the item is added to or updated in the cart through a
 * listener. The constructor only stores its inputs, and productDetailDialog does all the work: it
 * fills the product view, builds one row per option value, sizes and shows the dialog, and blurs
 * the container behind it. Check boxes and plus/minus buttons all go through updateOptionLimit and
 * updateSingleChoiceCheckBox, which keep several HashMaps keyed by option id and value id; these
 * maps hold limits, required flags, counts and which values are included. Tapping the cart tag
 * checks required options, asks before replacing a cart saved for another provider, and then
 * builds an OrderItem from those maps for the listener.
 */
package market.ri.com.restoinmarket.activities.providers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.renderscript.Allocation;
import androidx.renderscript.Element;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptIntrinsicBlur;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.AddToCartEvent;
import com.crashlytics.android.answers.Answers;
import com.ri.restoin.R;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.blurry.Blurry;
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import market.ri.com.restoinmarket.helper.BasicData;
import market.ri.com.restoinmarket.helper.ManageCartHelper;
import market.ri.com.restoinmarket.helper.listeners.UpdateCartListener;
import market.ri.com.restoinmarket.networking.dao.order.OptionItem;
import market.ri.com.restoinmarket.networking.dao.order.OrderItem;
import market.ri.com.restoinmarket.networking.dao.order.OrderItems;
import market.ri.com.restoinmarket.networking.dao.provider.ProviderProductDAO;
import market.ri.com.restoinmarket.networking.dao.provider.ProviderProductOptionDAO;
import market.ri.com.restoinmarket.networking.dao.provider.ProviderProductOptionValueDAO;

/**
 * One instance serves one product and may be shown more than once; its selection maps are rebuilt
 * on each showing by addOptions.
 */
public class ProductDetailDialog {
    private AlertDialog dialog;
    private TextView productQuantity;
    /**
     * Value id to chosen count; the option's own id is also stored here with the value 1 while any
     * of its values is counted, and checkRequieredItems reads that entry.
     */
    private HashMap<Integer, Integer> selectedItems;
    /**
     * Value id to the OptionItem built for it in createOptionItem; createOrderItem hands these
     * same instances to the order item after setting their quantity.
     */
    private HashMap<Integer, OptionItem> options;
    /**
     * Option id to whether the option has required == 1.
     */
    private HashMap<Integer,Boolean> requiredItems;
    /**
     * Option id to its limit: the option's own limit for multi-choice options, and 1 for
     * single-choice options.
     */
    private HashMap<Integer,Integer> itemLimit;
    /**
     * Id to whether it goes into the order; value ids and option ids share this map, and
     * createOrderItem collects the entries set to true.
     */
    private HashMap<Integer,Boolean> optionsIds;
    /**
     * Product quantity; starts at 1 for a new item and is replaced by the stored quantity when an
     * existing order item is edited.
     */
    private int quantity = 1;
    private ProviderProductDAO productDAO;
    private UpdateCartListener listener;
    private Context context;
    private final String currencySymbol;
    private RelativeLayout container;
    /**
     * Cart entry being edited, or null for a new product; it decides the button label and the
     * options restored, and createOrderItem replaces it with the item sent to the listener.
     */
    private OrderItem orderItem;
    private final String marketId;
    private EditText commentView;
    private String comment;
    private int position;
    /**
     * Set only after the user agrees to clear another provider's cart; it is passed to the
     * listener and then reset in confirmAddToCart.
     */
    private boolean flush = false;
    private TextView cartTag;
    /**
     * Set just before the previous box of a single-choice option is unchecked in code, so that
     * box's listener skips its logic once and clears the flag.
     */
    private boolean forceChecked = false;
    /**
     * Inflated once and reused across showings.
     */
    private View detailView;
    /**
     * Option id to the check box most recently handled for that option.
     */
    private HashMap<Integer,CheckBox> checkBoxes;
    /**
     * Option id to the value id of the box stored in checkBoxes.
     */
    private HashMap<Integer,Integer> checkBoxesId;
    private Activity activity;

    public ProductDetailDialog(Context context, ProviderProductDAO dish, String currency, UpdateCartListener listener,
                        OrderItem orderItem, String marketId, int position, Activity activity, RelativeLayout container){
        this.context = context;
        this.productDAO = dish;
        this.currencySymbol = currency;
        this.listener = listener;
        this.orderItem = orderItem;
        this.marketId = marketId;
        this.position = position;
        this.activity = activity;
        this.container = container;
    }

    /**
     * Order matters: retrieveViews reads the edited order item's quantity and comment first, then
     * addOptions resets the selection maps and restores the stored option choices into them.
     */
    public void productDetailDialog(){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

        //Precarga la imagen
        if (productDAO.getImageAppList() != null){
            // fetch() only warms Picasso's cache so the later load into the image view can be
            // served from it.
            Picasso.with(context)
                    .load(productDAO.getImageAppList())
                    .fetch();
        }
        // The inflated view is kept and reused if this method is called again; it is taken out of
        // the earlier dialog first, which still holds it.
        if (detailView == null) {
            // A null parent is passed because the view is attached to the dialog through setView
            // instead of to a parent layout.
            detailView = LayoutInflater.from(context).inflate(R.layout.provider_product_detail, null);
        } else if (detailView.getParent() != null) {
            ((ViewGroup) detailView.getParent()).removeView(detailView);
        }
        retrieveViews(detailView);

        addOptions(detailView);
        // Crash reports sent while the dialog is open carry the provider, product and city.
        Crashlytics.setString("providerId", marketId);
        Crashlytics.setString("productName", productDAO.getName());
        Crashlytics.setString("cityId", BasicData.getInstance().getCityId());

        dialogBuilder.setView(detailView);
        dialog = dialogBuilder.create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        // The dialog is sized to 90% of the display in each direction; for a 1080x1920 display
        // that gives 972x1728.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        int modalWidth = (int) (0.90 * size.x);
        int modalHeight = (int) (0.90 * size.y);

        dialog.getWindow().setLayout(modalWidth, modalHeight);
        // The layout supplies the visible background, so the window's own background is made
        // transparent.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.R.color.transparent));

        dialog.show();
        // The container is blurred only on KitKat and later, and only after show(); a failure
        // while blurring is ignored so the dialog still works unblurred.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Blurry.with(context)
                        .radius(25)
                        .sampling(2)
                        .onto(container);
            } catch (Exception e){
                // Catch for blurred errors
            }
        }
        // Dismissing by back press or an outside tap must also remove the blur, as the close
        // button and confirmAddToCart do.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
                Blurry.delete(container);
            }
        });

    }

    /**
     * Reads the detailView field, not a parameter, so detailView must already be set when
     * retrieveViews runs.
     */
    private void setCommentTextView(){
        commentView = (EditText) detailView.findViewById(R.id.comment);
        commentView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int action, KeyEvent keyEvent) {
                // Search, done, or an Enter key press hides the soft keyboard; returning false
                // leaves the editor's default handling in place.
                if (action == EditorInfo.IME_ACTION_SEARCH ||
                        action == EditorInfo.IME_ACTION_DONE ||
                        (keyEvent != null &&
                                keyEvent.getAction() == KeyEvent.ACTION_DOWN &&
                                keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager in = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                }
                return false;
            }
        });
        // Fills in the comment only when the edited order item had a non-empty one; otherwise the
        // field stays as it is.
        if (comment != null && !comment.equals("")){
            commentView.setText(comment);
        }
    }

    private void retrieveViews(View view){
            ImageView productImage = (ImageView) view.findViewById(R.id.product_image);
            TextView productName = (TextView) view.findViewById(R.id.product_name);
            TextView productPrice = (TextView) view.findViewById(R.id.product_price);
            TextView productDescription = (TextView) view.findViewById(R.id.product_description);
            ImageView imageAdd = (ImageView) view.findViewById(R.id.add_icon);
            ImageView imageDelete = (ImageView) view.findViewById(R.id.delete_icon);
            FrameLayout frameClose = (FrameLayout) view.findViewById(R.id.close_icon);
            ImageView imageClose = (ImageView) view.findViewById(R.id.close_image);
            productQuantity = (TextView) view.findViewById(R.id.quantity);
            cartTag = (TextView) view.findViewById(R.id.cart_tag);

            // When editing a cart entry, its quantity and comment replace the defaults and the
            // button shows the update label.
            if (orderItem != null){
                quantity = orderItem.getQuantity();
                comment = orderItem.getComment();
                cartTag.setText(R.string.update_cart_product_dialog_tag);
            }

            //Set comment
            setCommentTextView();

            if (productDAO.getImageAppList() != null) {
                Picasso.with(context)
                        .load(productDAO.getImageAppList())
                        .fit()
                        .transform(new RoundedCornersTransformation(context.getResources().getDimensionPixelSize(R.dimen.rounded_corners_size), 0))
                        .into(productImage);
            }
            productName.setText(productDAO.getName());
            // Shows the product's final price with the currency symbol from the constructor.
            String formattedPrice = ManageCartHelper.concatCurrency(currencySymbol, ManageCartHelper.doubleToString(productDAO.getFinalPrice()));
            productPrice.setText(formattedPrice);
            // An empty description hides its text view instead of leaving a blank line.
            if (!productDAO.getDescription().equals("")) {
                productDescription.setText(productDAO.getDescription());
            }else{
                productDescription.setVisibility(View.GONE);
            }
            productQuantity.setText(Integer.toString(quantity));

            // The add icon is marked selected only while updateQuantity runs.
            imageAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                            imageAdd.setSelected(true);
                            updateQuantity(true);
                            imageAdd.setSelected(false);
                }
            });
            imageDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
            updateQuantity(false);
                }
            });
            frameClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        imageClose.setSelected(true);
                        imageClose.setSelected(false);
                        dialog.dismiss();
                        Blurry.delete(container);
                }
            });
            cartTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Required options are checked only when the quantity is above zero; at zero
                    // the item goes to the listener with quantity 0, which matches the delete
                    // label set by updateQuantity.
                    if (quantity > 0 && checkRequieredItems() != null){
                        // checkRequieredItems returns the first message that applies, so only one
                        // problem is shown at a time.
                        Toast.makeText(context, checkRequieredItems(), Toast.LENGTH_SHORT).show();
                    } else {
                        OrderItems cart = ManageCartHelper.retrieveCart(context);

                        // The prompt appears only when a saved cart exists and belongs to a
                        // different provider; with no saved cart, or one for this provider, the
                        // item is added directly.
                        if (cart != null && (cart == null || !cart.getProviderId().equals(marketId))){
                            showPreviousCartDialog(cart.getProviderName());
                        } else {
                            confirmAddToCart();
                        }
                    }
                }
            });
    }

    /**
     * createOrderItem must run first, since the listener and the analytics event both read the new
     * orderItem.
     */
    private void confirmAddToCart(){
        createOrderItem();
        listener.onSuccessUpdateCart(orderItem, position, flush);
        // The add-to-cart event always reports its price in EUR, whatever currency symbol the
        // dialog shows.
        Answers.getInstance().logAddToCart(new AddToCartEvent()
                .putItemPrice(BigDecimal.valueOf(orderItem.getPrice()))
                .putCurrency(Currency.getInstance("EUR"))
                .putItemName(orderItem.getProductName())
                .putItemId(String.valueOf(orderItem.getProductId())));
        // Reset so that a later confirm from the same instance does not flush the cart again.
        flush = false;
        dialog.dismiss();
        Blurry.delete(container);
    }

    private void showPreviousCartDialog(String providerName){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.previous_cart_dialog_alert_title));
        // The message template takes the other provider's name as its single format argument.
        builder.setMessage(String.format(context.getString(R.string.previous_cart_dialog_alert_message), providerName));

        // Accepting clears the saved cart before adding this item, and flush tells the listener
        // the cart was emptied; cancelling leaves the detail dialog open and unchanged.
        builder.setPositiveButton(R.string.dialog_accept, (dialog, which) -> {
            flush = true;
            ManageCartHelper.flushCart(context);
            confirmAddToCart();
        });
        builder.setNegativeButton(R.string.dialog_cancel, null);
        builder.show();
    }

    /**
     * Goes through the product's options in order and returns the first error message, or null
     * when every required option passes.
     */
    private String checkRequieredItems(){
        int id = 0;

        for (int index = 0; index < productDAO.getOptions().size(); index++){
            id = productDAO.getOptions().get(index).getId();

            // A required option fails when its option-id entry in selectedItems is missing or
            // zero, meaning none of its values is counted; for example, a required size option
            // with nothing picked returns the required_items string.
            if (requiredItems.get(id) && (selectedItems.get(id) == null || selectedItems.get(id) == 0)){
                    return context.getString(R.string.required_items);
            } else if (requiredItems.get(id) && itemLimit.get(id) != null && itemLimit.get(id) > 0 && selectedItems.get(id) > itemLimit.get(id)) {
                // The message for an exceeded limit names the option it applies to.
                return context.getString(R.string.option_limit_not_reached) + " " + productDAO.getOptions().get(index).getName();
            }

        }
        return null;
    }

    /**
     * Builds the order item from the current selections, the comment field, the quantity and the
     * product's final price.
     */
    private void createOrderItem(){
        List<OptionItem> selectedOptions = new ArrayList<>();

        if (optionsIds != null){
            // HashMap iteration order is unspecified, so the options in the order item do not
            // follow the order shown on screen.
            for (Map.Entry<Integer, Boolean> selectedId : optionsIds.entrySet()) {
                if (selectedId.getValue()) {
                    // A counted value gets its count from selectedItems as its quantity, and an
                    // OptionItem that cannot be found is left out.
                    if (selectedItems.containsKey(selectedId.getKey())) {
                        OptionItem option = options.get(selectedId.getKey());
                        if (option != null) {
                            option.setQuantity(selectedItems.get(selectedId.getKey()));
                            selectedOptions.add(option);
                        }
                    } else {
                        selectedOptions.add(options.get(selectedId.getKey()));
                    }
                }
            }
        }

        // The comment is read at confirm time so that text typed since the last showing is kept.
        comment = commentView.getText().toString();

        orderItem = new OrderItem(productDAO.getId(), comment, selectedOptions, quantity, productDAO.getName(), productDAO.getFinalPrice(), marketId, productDAO);
    }

    /**
     * Increments have no upper bound, and decrements stop at zero.
     */
    private void updateQuantity(boolean isAdd){
        if (isAdd){
            quantity++;
        } else if (quantity > 0){
            quantity--;
        }

        productQuantity.setText(Integer.toString(quantity));
        // The label follows the quantity: zero means delete, an edited entry means update, and
        // anything else means add to cart.
        if (quantity == 0){
            cartTag.setText(context.getString(R.string.product_detail_delete_tag));
        } else if (orderItem != null){
            cartTag.setText(context.getString(R.string.update_cart_product_dialog_tag));
        } else {
            cartTag.setText(context.getString(R.string.product_detail_cart_tag));
        }
    }

    private void addOptions(View view) {
        LinearLayout optionsContainer = (LinearLayout) view.findViewById(R.id.product_options_container);
        // All selection maps and option rows are recreated on every call, so state from an earlier
        // showing is discarded.
        optionsContainer.removeAllViews();
        // Option id maps and value id maps are rebuilt together, because the listeners of the new
        // rows read and write all of them.
        itemLimit = new HashMap<>();
        requiredItems = new HashMap<>();
        options = new HashMap<>();
        selectedItems = new HashMap<>();
        optionsIds = new HashMap<>();
        checkBoxes = new HashMap<>();
        checkBoxesId = new HashMap<>();
        if (productDAO.getOptions().size() > 0) {
            //Recorro los options del producto
            for (int i = 0; i < productDAO.getOptions().size(); i++) {
                // A single-choice option gets a limit of 1 whatever limit it declares; a
                // multi-choice option keeps its own.
                if(productDAO.getOptions().get(i).getSingleChoice() == 0){
                    itemLimit.put(productDAO.getOptions().get(i).getId(), productDAO.getOptions().get(i).getLimit());
                } else {
                    itemLimit.put(productDAO.getOptions().get(i).getId(), 1);
                }
                requiredItems.put(productDAO.getOptions().get(i).getId(), (productDAO.getOptions().get(i).getRequired() == 1));
                createOptionItem(productDAO.getOptions().get(i), optionsContainer);
            }
        }
    }

    /**
     * Builds one option block and one row per value; each row's controls work on the shared maps
     * for that option and value.
     */
    private void createOptionItem(ProviderProductOptionDAO optionDAO, LinearLayout optionsContainer){
        View optionView = LayoutInflater.from(context).inflate(R.layout.provider_product_detail_option, null);
        LinearLayout containerItems = (LinearLayout) optionView.findViewById(R.id.items_container);

        setOptionData(optionView, optionDAO);

        for (int x = 0; x < optionDAO.getValues().size(); x++){
            // Copy of the loop counter that the listeners below can capture.
            int index = x;
            ProviderProductOptionValueDAO optionItemDAO = optionDAO.getValues().get(x);
            OptionItem selectedOption = new OptionItem(optionItemDAO.getId(),optionItemDAO.getName(),optionItemDAO.getPrice(), optionItemDAO.getQty());

            // Registered before any selection, so every value of every option has an OptionItem
            // ready for createOrderItem.
            options.put(optionItemDAO.getId(), selectedOption);

            View optionItemView = LayoutInflater.from(context).inflate(R.layout.provider_product_detail_check_item, null);
            CheckBox optionCheck = (CheckBox) optionItemView.findViewById(R.id.option_check);
            TextView optionCounter = (TextView) optionItemView.findViewById(R.id.option_counter);
            TextView optionItemDescription = (TextView) optionItemView.findViewById(R.id.option_description);
            TextView optionItemPrice = (TextView) optionItemView.findViewById(R.id.option_price);
            ImageView imageAdd = (ImageView) optionItemView.findViewById(R.id.option_plus);
            ImageView imageDelete = (ImageView) optionItemView.findViewById(R.id.option_minus);

            //Si no es selectable el checkbox se muestra la cantidad
            if (optionDAO.getSingleChoice() == 0 && optionDAO.getLimit() > 1) {
                optionCounter.setVisibility(View.VISIBLE);
                optionCheck.setVisibility(View.GONE);
            }

            if (optionDAO.getSingleChoice() == 1 || (optionDAO.getLimit() <= 1)){
                imageAdd.setVisibility(View.GONE);
                imageDelete.setVisibility(View.GONE);
            }

            optionItemDescription.setText(optionDAO.getValues().get(x).getName());
            // The price is shown only for values that add to the cost.
            if (optionDAO.getValues().get(x).getPrice() > 0) {
                String optionPrice = ManageCartHelper.concatCurrency(currencySymbol, ManageCartHelper.doubleToString(optionDAO.getValues().get(x).getPrice()));
                optionItemPrice.setText(optionPrice);
            }

            // Runs before the listener is attached, so restoring a checked state does not run the
            // selection logic again.
            checkDefaultOption(optionDAO, optionCheck, x, optionCounter);

            optionCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean selected) {
                    // A change forced by updateSingleChoiceCheckBox only clears forceChecked and
                    // skips everything else.
                    if (!forceChecked) {
                        int optionId = optionDAO.getValues().get(index).getId();
                        if (selected) {
                            // Choosing a value of a single-choice option replaces the earlier
                            // choice: its entries are cleared, the previous box is unchecked, and
                            // this value is counted as 1.
                            if (optionDAO.getSingleChoice() == 1){
                                updateSingleChoiceCheckBox(optionDAO, optionCheck, index);
                                updateOptionLimit(optionId, optionDAO, true, optionCheck, optionCounter);
                            } else if (optionDAO.getLimit() != null && optionDAO.getLimit() > 0 && selectedItems.get(optionId) != null && selectedItems.get(optionId) >= optionDAO.getLimit()) {
                                updateSingleChoiceCheckBox(optionDAO, optionCheck, index);
                                Toast.makeText(context, R.string.items_limit_reached, Toast.LENGTH_SHORT).show();
                            } else {
                                optionsIds.put(optionDAO.getValues().get(index).getId(), true);
                                updateOptionLimit(optionDAO.getValues().get(index).getId(), optionDAO, true, optionCheck, optionCounter);
                                // An add refused at the option's limit leaves the value uncounted:
                                // it is taken out of the order and its box unchecked again (a
                                // change made inside this listener does not call it back).
                                if (selectedItems.get(optionId) == null || selectedItems.get(optionId) == 0) {
                                    optionsIds.put(optionId, false);
                                    optionCheck.setChecked(false);
                                }
                            }
                        } else {
                            // Unchecking first lowers the count through updateOptionLimit and then
                            // records the value as excluded.
                            updateOptionLimit(optionDAO.getValues().get(index).getId(), optionDAO, false, optionCheck, optionCounter);
                            // For optional options this box is recorded as the option's latest and
                            // its value is excluded.
                            if (optionDAO.getRequired() != 1){
                                checkBoxes.put(optionDAO.getId(), optionCheck);
                                checkBoxesId.put(optionDAO.getId(), optionDAO.getValues().get(index).getId());
                                optionsIds.put(optionDAO.getValues().get(index).getId(), false);
                            } else if (optionDAO.getSingleChoice() == 1){
                                CheckBox checkBox = checkBoxes.get(optionDAO.getId());
                                int count = 0;
                                for(ProviderProductOptionValueDAO value : optionDAO.getValues()){
                                    if (optionsIds.containsKey(value.getId())) {
                                        count++;
                                    }
                                }
                                // Present keys are counted whether their flag is true or false,
                                // since updateSingleChoiceCheckBox removes the other values' keys
                                // outright.
                                if (count > 1){
                                    optionsIds.put(optionDAO.getValues().get(index).getId(), false);
                                    checkBox.setChecked(false);
                                } else {
                                    optionsIds.put(optionDAO.getValues().get(index).getId(), true);
                                    checkBox.setChecked(true);
                                }
                            } else {
                                // Required multi-choice options just exclude the value;
                                // checkRequieredItems catches it if nothing is left.
                                optionsIds.put(optionDAO.getValues().get(index).getId(), false);
                            }
                        }
                    } else {
                        forceChecked = false;
                    }
                }
            });

            // The plus and minus buttons change this value's count through the same limit logic as
            // the check box.
            imageAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
            int optionId = optionDAO.getValues().get(index).getId();
            updateOptionLimit(optionId, optionDAO, true, optionCheck, optionCounter);
                }
            });
            imageDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
            int optionId = optionDAO.getValues().get(index).getId();
            updateOptionLimit(optionId, optionDAO, false, optionCheck, optionCounter);
                }
            });

            containerItems.addView(optionItemView);
        }
        optionsContainer.addView(optionView);
    }

    /**
     * Required options get a suffix on the header and bold text, so they stand out from optional
     * ones.
     */
    private void setOptionData(View view, ProviderProductOptionDAO optionDAO){
        TextView optionTag = (TextView) view.findViewById(R.id.option_tag);
            if (optionDAO.getRequired() == 1) {
                String text = optionDAO.getName().concat(" ").concat(context.getString(R.string.required_option));
                optionTag.setText(text);
                optionTag.setTypeface(null, Typeface.BOLD);
            } else {
                optionTag.setText(optionDAO.getName());
            }
    }

    /**
     * When editing a cart entry, finds the stored option whose id matches this value and restores
     * it into the row and the maps.
     */
    private void checkDefaultOption(ProviderProductOptionDAO optionDAO, CheckBox optionCheck, int index, TextView optionCounter){
        if (orderItem != null) {
            boolean found = false;
            for (int i = 0; (!found && i < orderItem.getOptions().size()); i++) {
                if (orderItem.getOptions().get(i) != null && orderItem.getOptions().get(i).getId().equals(optionDAO.getValues().get(index).getId())){
                    // A visible check box goes through updateOptionLimit, which counts the value
                    // as 1; a counter row instead copies the stored quantity directly.
                    if (optionCheck.getVisibility() == View.VISIBLE){
                        optionCheck.setChecked(true);
                        optionsIds.put(orderItem.getOptions().get(i).getId(), true);
                        updateOptionLimit(optionDAO.getValues().get(index).getId(), optionDAO, true, optionCheck, optionCounter);
                    } else {
                        if (orderItem.getOptions().get(i).getQuantity() != null) {
                            // For example, a stored quantity of 3 shows "3" on the counter, sets
                            // this value's count to 3 and sets the option-id marker to 1.
                            optionCounter.setText(String.valueOf(orderItem.getOptions().get(i).getQuantity()));
                            selectedItems.put(optionDAO.getValues().get(index).getId(), orderItem.getOptions().get(i).getQuantity());
                            selectedItems.put(optionDAO.getId(), 1);
                        }
                        optionsIds.put(orderItem.getOptions().get(i).getId(), true);
                    }
                    found = true;
                }
            }
        }
    }

    /**
     * Makes this value the only selected one of its single-choice option: every value entry is
     * removed from both maps, then the option id and this value are marked and this box is
     * recorded.
     */
    private void updateSingleChoiceCheckBox(ProviderProductOptionDAO optionDAO, CheckBox optionCheck, int index){
        for(ProviderProductOptionValueDAO option : optionDAO.getValues()){
            optionsIds.remove(option.getId());
            selectedItems.remove(option.getId());
        }

        // The earlier box is read before checkBoxes is overwritten with this one.
        CheckBox previousChecked =  checkBoxes.get(optionDAO.getId());
        optionsIds.put(optionDAO.getId(), true);
        optionsIds.put(optionDAO.getValues().get(index).getId(), true);
        checkBoxes.put(optionDAO.getId(), optionCheck);
        checkBoxesId.put(optionDAO.getId(), optionDAO.getValues().get(index).getId());
        // forceChecked is set before unchecking so the earlier box's listener does nothing and
        // just clears the flag.
        if (previousChecked != null && previousChecked.isChecked()){
            forceChecked = true;
            previousChecked.setChecked(false);
        }
    }

    /**
     * Adds or removes one unit of a value's count while keeping the option's total within its
     * limit, and updates the counter text.
     */
    private void updateOptionLimit(int optionId, ProviderProductOptionDAO optionDAO, boolean isAdd, CheckBox optionCheck, TextView optionCounter){
        // Single-choice options always go on; multi-choice options go on for an add, or for a
        // removal only while this value's count is above zero, so removing at zero does nothing.
        if (optionDAO.getSingleChoice() != 0 || (isAdd || (!isAdd && selectedItems.containsKey(optionId) && selectedItems.get(optionId) > 0))) {
            int selectedOptions = 0;
            // The total is summed over all of the option's values; for example, with a limit of 3
            // and counts A=2 and B=1, the total is 3 and another add is refused. A limit of 0
            // means no limit, and a total of 0 never blocks.
            if (isAdd && optionDAO != null && optionDAO.getValues() != null){
                for(ProviderProductOptionValueDAO value : optionDAO.getValues()){
                    if (selectedItems.containsKey(value.getId())){
                        selectedOptions += selectedItems.get(value.getId());
                    }
                }
                if (selectedOptions != 0 && selectedOptions >= optionDAO.getLimit() && optionDAO.getLimit() != 0){
                    Toast.makeText(context, R.string.items_limit_reached, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // The box is recorded as the option's latest even when the change came from a
            // plus/minus button.
            checkBoxes.put(optionDAO.getId(), optionCheck);
            checkBoxesId.put(optionDAO.getId(), optionId);
            // Single-choice options always take the set-to-1 path, so their count never goes above
            // 1.
            if (selectedItems.get(optionId) != null && optionDAO.getSingleChoice() != 1) {
                if (isAdd) {
                    selectedItems.put(optionId, selectedItems.get(optionId) + 1);
                    optionsIds.put(optionId, true);
                    selectedItems.put(optionDAO.getId(), 1);
                } else {
                    selectedItems.put(optionId, selectedItems.get(optionId) - 1);
                    // The value stays included only while its count is above zero.
                    optionsIds.put(optionId, selectedItems.get(optionId) > 0);
                    int totalItems = 0;
                    for(ProviderProductOptionValueDAO value : optionDAO.getValues()){
                        if (selectedItems.containsKey(value.getId())){
                            totalItems += selectedItems.get(value.getId());
                        }
                    }
                    // The option-id marker is dropped once none of the option's values is counted,
                    // which makes a required option fail checkRequieredItems again.
                    if (totalItems == 0){
                        selectedItems.remove(optionDAO.getId());
                    }
                }
            } else {
                if (isAdd) {
                    selectedItems.put(optionId, 1);
                    optionsIds.put(optionId, true);
                    selectedItems.put(optionDAO.getId(), 1);
                }
            }
            optionCounter.setText(String.valueOf(selectedItems.get(optionId)));
        }
    }

    /**
     * False before the first showing, when no dialog has been created yet.
     */
    public boolean isShowing(){
        return dialog != null && (dialog.isShowing());
    }

    /**
     * Blurs a bitmap with the RenderScript blur intrinsic and returns a new bitmap of the same
     * size. The input is converted to ARGB_8888 first to match the four-byte U8_4 element; if that
     * conversion throws, the original bitmap is used instead.
     */
    @SuppressLint("NewApi")
    private Bitmap blurRenderScript(Bitmap smallBitmap, int radius) {
        try {
            smallBitmap = RGB565toARGB888(smallBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Bitmap bitmap = Bitmap.createBitmap(
                smallBitmap.getWidth(), smallBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);

        // A RenderScript context is created for each call and destroyed once the result has been
        // copied out.
        RenderScript renderScript = RenderScript.create(context);

        Allocation blurInput = Allocation.createFromBitmap(renderScript, smallBitmap);
        Allocation blurOutput = Allocation.createFromBitmap(renderScript, bitmap);

        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript,
                Element.U8_4(renderScript));
        blur.setInput(blurInput);
        blur.setRadius(radius); // radius must be 0 < r <= 25
        blur.forEach(blurOutput);

        // The blurred pixels are copied from the output allocation back into the bitmap that is
        // returned.
        blurOutput.copyTo(bitmap);
        renderScript.destroy();

        return bitmap;

    }

    /**
     * Copies every pixel as a packed ARGB int into a new ARGB_8888 bitmap of the same size; for
     * example, a 100x50 image passes through a 5000-int array. The input bitmap is left unchanged.
     */
    private Bitmap RGB565toARGB888(Bitmap img) throws Exception {
        int numPixels = img.getWidth() * img.getHeight();
        int[] pixels = new int[numPixels];

        //Get pixels.  Each int is the color values for one pixel.
        img.getPixels(pixels, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());

        //Create a Bitmap of the appropriate format.
        Bitmap result = Bitmap.createBitmap(img.getWidth(), img.getHeight(), Bitmap.Config.ARGB_8888);

        //Set RGB pixels.
        result.setPixels(pixels, 0, result.getWidth(), 0, 0, result.getWidth(), result.getHeight());
        return result;
    }

}
