/*
 * Shows one market's catalogue with a collapsing header, category tabs and a cart total bar.
 * onCreate binds views, prepares both layout managers and the scroll listener, then starts the
 * detail and status calls, which both return to onResponse. Once the detail arrives,
 * manageCategories flattens the categories into products, setAdapter adds placeholder rows at the
 * top and attaches the adapter, and setCategoriesPager wires two tab pagers. List scrolling drives
 * the header through overallYScroll and picks the matching tab when idle, while picking a tab
 * scrolls the list. Force flags keep the pagers and the list from re-triggering each other.
 */
package market.ri.com.restoinmarket.activities.providers;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ri.restoin.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import market.ri.com.restoinmarket.CustomApplication;
import market.ri.com.restoinmarket.activities.cart.PreOrderActivity;
import market.ri.com.restoinmarket.adapters.providers.CategoriesPagerAdapter;
import market.ri.com.restoinmarket.adapters.providers.DetailSpacesItemDecoration;
import market.ri.com.restoinmarket.adapters.providers.ProviderDetailAdapter;
import market.ri.com.restoinmarket.customviews.CircleTransform;
import market.ri.com.restoinmarket.customviews.SlidingTabLayout;
import market.ri.com.restoinmarket.helper.BasicData;
import market.ri.com.restoinmarket.helper.CustomDialog;
import market.ri.com.restoinmarket.helper.ManageCartHelper;
import market.ri.com.restoinmarket.helper.listeners.UpdateCartListener;
import market.ri.com.restoinmarket.networking.core.RestoInApiService;
import market.ri.com.restoinmarket.networking.core.RetrofitManager;
import market.ri.com.restoinmarket.networking.dao.market.MarketDetailDAO;
import market.ri.com.restoinmarket.networking.dao.market.MarketSchedulesHoursDAO;
import market.ri.com.restoinmarket.networking.dao.market.MarketStatusDAO;
import market.ri.com.restoinmarket.networking.dao.market.MarketUnavailableOptionsDAO;
import market.ri.com.restoinmarket.networking.dao.market.MarketUnavailableProductDAO;
import market.ri.com.restoinmarket.networking.dao.order.OrderItem;
import market.ri.com.restoinmarket.networking.dao.order.OrderItems;
import market.ri.com.restoinmarket.networking.dao.provider.ProviderProductDAO;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the cart listener handed to the adapter and as the single raw Retrofit callback for both
 * market calls, so onResponse tells the two replies apart by body type.
 */
public class ProviderDetailActivity extends FragmentActivity implements UpdateCartListener, Callback {

    /**
     * Shimmer placeholder, started in onCreate and stopped once the market detail arrives.
     */
    @BindView(R.id.progressContainer)
    ShimmerFrameLayout progress;
    @BindView(R.id.container)
    public RelativeLayout container;
    @BindView(R.id.quantity_container)
    RelativeLayout quantityContainer;
    @BindView(R.id.total_price)
    TextView totalPriceText;
    /**
     * Second tab pager with the same categories as pager; it is kept on the same page so either
     * tab strip can lead.
     */
    @BindView(R.id.static_pager)
    ViewPager staticPager;
    @BindView(R.id.items_quantity)
    TextView itemsQuantity;
    @BindView(R.id.product_list)
    RecyclerView productList;
    @BindView(R.id.static_product_name)
    TextView staticProviderName;
    @BindView(R.id.header_divider)
    View headerDivider;


    @BindView(R.id.pager)
    ViewPager pager;
    
    /**
     * Its measured height is stored on every layout pass and is the top of the collapse range in
     * expandOrCollapseSearchMask.
     */
    @BindView(R.id.header_expanded)
    LinearLayout headerExpanded;
    @BindView(R.id.header_collapsed)
    LinearLayout headerCollapsed;
    @BindView(R.id.header_container)
    RelativeLayout headerContainer;

    @BindView(R.id.static_back_image)
    ImageView backImage;

    @BindView(R.id.switch_mode_icon)
    ImageView switchModeIcon;

    /**
     * Background of the collapsed header; its alpha follows the same collapse fraction as
     * headerCollapsed.
     */
    @BindView(R.id.searchMaskCollapsedBackground)
    View mSearchMaskCollapsedBackground;

    @BindView(R.id.static_sliding)
    SlidingTabLayout staticSliding;

    /**
     * Covering view, faded out when the detail arrives and hidden again before a close alert is
     * shown.
     */
    @BindView(R.id.block)
    View blockView;



    @BindView(R.id.sliding)
    SlidingTabLayout sliding;
    /**
     * Used to prefetch the main image so setHeader can load it without waiting.
     */
    private Picasso picasso;
    private MarketDetailDAO marketDetail;
    private String marketId;
    private AppEventsLogger logger;
    /**
     * Flattened rows for the adapter: one placeholder row at the top in list mode and two in grid
     * mode, then for each category a header row followed by its available products.
     */
    private List<ProviderProductDAO> products;
    private CategoriesPagerAdapter pagerAdapter;
    private CategoriesPagerAdapter staticPagerAdapter;
    private List<String> categories;
    /**
     * Maps a category name to products.size() right after its header row was added, so the value
     * is the header index plus one before placeholders are inserted. "empty category" holds the
     * placeholder count.
     */
    private HashMap<String, Integer> categoriesIndex;
    /**
     * Maps products.size() after each product was added to that product's 1-based category number;
     * rows with no entry are headers or placeholders.
     */
    private HashMap<Integer, Integer> categoriesSmooth;
    /**
     * The grid and list managers are both created once, and setAdapter swaps them on the
     * RecyclerView when the mode changes.
     */
    private StaggeredGridLayoutManager gridLayoutManager;
    private LinearLayoutManager listLayoutManager;
    /**
     * Must be true before setHeader and checkRestaurantHour run from either response handler.
     */
    public boolean transitionEnd = false;


    /**
     * Gives every tab the same indicator color, whatever its position.
     */
    SlidingTabLayout.TabColorizer tabColorizer = new SlidingTabLayout.TabColorizer() {
        @Override
        public int getIndicatorColor(int position) {
            return getResources().getColor(R.color.tabsScrollColor);
        }
    };

    private ProviderDetailAdapter adapter;
    /**
     * True for grid display; set from the detail's display type and flipped by switchMode.
     */
    private boolean gridMode;
    /**
     * Ensures the spacing decoration is added only once, since RecyclerView stacks every
     * decoration it is given.
     */
    private boolean addDecoration = true;
    private int quantity = 0;
    private double price = 0;
    /**
     * Cart items; rebuilt from storage on each resume and edited by onSuccessUpdateCart.
     */
    private List<OrderItem> items;
    private String cityId;
    /**
     * True between onResume and onPause; pager sync and close alerts run only while it holds.
     */
    private boolean visible = true;
    /**
     * Set before a programmatic page change caused by list scrolling, so the next listener call
     * clears it instead of scrolling the list.
     */
    private boolean forcePager = false;
    private boolean forceScroll = false;
    /**
     * Sum of every dy reported by the list, reset to 0 by switchMode and set to 0 or 600 when a
     * tab is picked.
     */
    private float overallYScroll = 0;
    /**
     * Makes the first onScrolled callback leave the header untouched.
     */
    private boolean first = true;
    private ImageView providerImage;
    private String currencySymbol;
    private CustomDialog closedDialog;
    private MarketStatusDAO marketStatus;
    private boolean back = false;
    /**
     * -1 when no product should be opened on load.
     */
    private int productId;
    private String countryId;
    /**
     * staticForce and pagerForce are each set just before the code moves that pager, so its
     * listener swallows exactly one selection.
     */
    private boolean staticForce = false;
    private boolean pagerForce = false;
    private float mExpandedSearchMaskHeight;
    /**
     * -1 when the intent carries no delivery time, which hides the delivery tag.
     */
    private int estimatedDeliveryTime;
    private View header;
    private boolean headerVisible = true;

    /**
     * Opens the pre-order screen. With FLAG_ACTIVITY_CLEAR_TOP an instance already in the task is
     * brought forward and the activities above it are closed.
     */
    @OnClick(R.id.quantity_container)
    public void goCheckout(){
        Intent intent = new Intent(this,PreOrderActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        transitionTo(intent);
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Serves both the back key and the back icon, and closes with the reverse of the slide used by
     * transitionTo.
     */
    @OnClick(R.id.static_back_icon)
    public void goBack() {
        backImage.setSelected(true);
        backImage.setSelected(false);
        back = true;
        this.finish();
        this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


    /**
     * Removes this mode's placeholder rows first (one in list, two in grid) so setAdapter can add
     * the right count for the new mode. Going from grid to list removes two rows and setAdapter
     * then adds one. The header is reset to expanded afterwards.
     */
    @OnClick(R.id.static_switch_mode)
    public void switchMode() {
        switchModeIcon.setSelected(true);
        products.remove(0);
        if (gridMode) {
            products.remove(0);
        }
        gridMode = !gridMode;
        if (!gridMode) {
            switchModeIcon.setImageResource(R.drawable.grid_selector);
        } else {
            switchModeIcon.setImageResource(R.drawable.lista_selector);
        }
        setAdapter();
        overallYScroll = 0;
        expandOrCollapseSearchMask();
        switchModeIcon.setSelected(false);
    }

    /**
     * Order matters: layout managers and the scroll listener exist before any data, and
     * getIntentExtras must run before getMarketDetail because the calls use marketId and cityId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.provider_detail);
        ButterKnife.bind(this);
        this.picasso = Picasso.with(this);
        LinearLayout rootLayout = (LinearLayout) findViewById(R.id.root_container);

        // Runs on every layout pass, so the stored expanded height follows later size changes of
        // the header.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                mExpandedSearchMaskHeight = headerExpanded.getHeight();
            }
        });

        setTransitions();
        setLayoutManagers();
        setRecyclerScrollListener();
        getIntentExtras();
        getMarketDetail();
        progress.setVisibility(View.VISIBLE);
        progress.startShimmer();
    }

    /**
     * Rebuilds the cart from storage each time so changes made on other screens show up. Totals
     * are zeroed before retrieveCart adds to them, and products is non-null only once the detail
     * has built the adapter.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this);
        logger = AppEventsLogger.newLogger(this);
        visible = true;
        items = new ArrayList<>();
        quantity = 0;
        price = 0;
        retrieveCart();
        if (products != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Stops alerts and pager sync while the screen is not in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
        visible = false;
    }

    /**
     * City, currency and country come from the BasicData singleton, and the market and product
     * from the intent. Missing ints default to -1.
     */
    private void getIntentExtras() {
        cityId = BasicData.getInstance().getCityId();

        marketId = getIntent().getStringExtra(CustomApplication.MARKET_ID);
        productId = getIntent().getIntExtra(CustomApplication.PRODUCT_ID, -1);
        estimatedDeliveryTime = getIntent().getIntExtra(CustomApplication.ESTIMATED_DELIVERY_TIME, -1);
        currencySymbol = BasicData.getInstance().getCurrencySymbol();
        countryId = BasicData.getInstance().getCountryId();

        // These keys are attached to crash reports. An absent product shows as "-1".
        Crashlytics.setString("cityId", cityId);
        Crashlytics.setString("providerId", marketId);
        Crashlytics.setString("productId", Integer.toString(productId));
        Crashlytics.setString("currencySymbol", currencySymbol);
        Crashlytics.setString("countryId", countryId);
    }

    /**
     * Both calls share this callback and may answer in either order, so each success handler
     * checks whether the other reply has arrived before building the header.
     */
    private void getMarketDetail() {
        RestoInApiService providerService = RetrofitManager.getInstance(this).getRetrofit().create(RestoInApiService.class);
        providerService.getProviderDetail(marketId, cityId).enqueue(this);
        providerService.getProviderStatus(marketId, cityId).enqueue(this);

    }

    /**
     * Sets the flag at once, so the header may be built as soon as both replies are in.
     */
    private void setTransitions() {
        transitionEnd = true;
    }

    private void setLayoutManagers() {
        listLayoutManager = new LinearLayoutManager(this);
        // The column count comes from resources. GAP_HANDLING_NONE stops the staggered grid from
        // moving items to fill gaps after scrolling.
        gridLayoutManager = new StaggeredGridLayoutManager(getResources().getInteger(R.integer.grid_columns), StaggeredGridLayoutManager.VERTICAL);
        gridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        productList.setLayoutManager(gridLayoutManager);
    }

    /**
     * Needs both marketDetail and marketStatus, which is why it is called only once both replies
     * have arrived. The views are found by id in the activity layout.
     */
    private void setHeader() {
        providerImage = (ImageView) findViewById(R.id.provider_photo);
        TextView hours = (TextView) findViewById(R.id.schedule_hour);
        TextView timeTag = (TextView) findViewById(R.id.delivery_tag);
        ImageView providerLogo = (ImageView) findViewById(R.id.provider_logo);

        Picasso.with(this).load(marketDetail.getData().getProvidersAppMain()).into(providerImage);
        Picasso.with(this).load(marketDetail.getData().getLogoUrl()).transform(new CircleTransform(false, null)).into(providerLogo);
        hours.setText(prepareScheduleText());

        // The tag shows only when the status is 2 and a delivery time was passed. For 30 the text
        // is "25-35 Min".
        if (marketStatus.getMarketStatusDataDAO().getStatus() == 2 && estimatedDeliveryTime != -1) {
            int min = estimatedDeliveryTime - 5;
            String minutes = Integer.toString(min)
                    .concat("-")
                    .concat(Integer.toString(estimatedDeliveryTime + 5))
                    .concat(" ")
                    .concat("Min");
            SpannableString deliveryTime = new SpannableString(minutes);
            // indexOf("Min") ends the number span. In "25-35 Min" that is 6, so "25-35 " becomes
            // bold and 1.2 times larger while "Min" keeps normal size.
            deliveryTime.setSpan(new RelativeSizeSpan(1.2f), 0, minutes.indexOf("Min"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            deliveryTime.setSpan(new StyleSpan(Typeface.BOLD), 0, minutes.indexOf("Min"), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            deliveryTime.setSpan(new RelativeSizeSpan(1.0f), minutes.indexOf("Min"), minutes.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            timeTag.setText(deliveryTime);
        } else {
            // GONE rather than INVISIBLE, so the hidden tag takes no room in the header.
            timeTag.setVisibility(View.GONE);
        }

    }


    /**
     * The loop stops at the first row found with an id, and null-id rows checked before it are
     * removed. This strips old placeholders before the new ones are added.
     */
    private void setAdapter() {
        int initial = 0;
        for (int i = 0; initial == 0 && i < products.size(); i++) {
            if (products.get(i).getId() == null) {
                products.remove(i);
            } else {
                initial = 1;
            }
        }
        // Grid mode switches to the grid manager and its background color, and list mode to the
        // list manager on white.
        if (gridMode) {
            productList.setBackgroundResource(R.color.grids_background_color);
            productList.setLayoutManager(gridLayoutManager);
            if (addDecoration) {
                productList.addItemDecoration(new DetailSpacesItemDecoration(getResources().getDimensionPixelSize(R.dimen.provider_detail_grid_item_padding)));
                addDecoration = false;
            }
        } else {
            productList.setBackgroundResource(R.color.white_color);
            productList.setLayoutManager(listLayoutManager);
        }
        // Adds one placeholder row in list mode and two in grid mode. "empty category" records
        // that count so it matches the shift of every row below.
        products.add(0, new ProviderProductDAO());
        if (gridMode) {
            products.add(0, new ProviderProductDAO());
            categoriesIndex.put("empty category", 2);
        } else {
            categoriesIndex.put("empty category", 1);
        }
        // A new adapter is built on each call, so a mode switch rebinds all rows. This activity is
        // passed both as context and as its listeners.
        adapter = new ProviderDetailAdapter(this, products, gridMode, currencySymbol, this, marketId, this);
        productList.setAdapter(adapter);
        // Opens the requested product's detail at once. searchProduct returns null when no row
        // matches, and indexOf then gives -1.
        if (productId != -1) {
            ProviderProductDAO product = searchProduct();
            adapter.showProductDetailDialog(product, products.indexOf(product));
        }
    }

    /**
     * onScrolled keeps the running offset and redraws the header. onScrollStateChanged picks the
     * matching tab only once the list comes to rest.
     */
    private void setRecyclerScrollListener() {
        productList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                overallYScroll += dy;
                // Calls the adapter's notLoadImage with null on every scroll step, which clears
                // any value set there when a tab was picked.
                adapter.notLoadImage(null);
                if (!first) {
                    expandOrCollapseSearchMask();
                } else {
                    first = false;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && visible) {
                    // synchronize pager with product list
                    syncronizePagerWithScroll();
                }
            }
        });
    }

    /**
     * Derives header position and alphas from the accumulated scroll. The expanded part fades at
     * twice the collapsed part's rate. Example: expanded 400, collapsed 100, toolbar 56 gives
     * numerator 300. At a scroll of 150, fraction is 0.5, expandedFraction is 0, and the header moves up
     * 150 - 56 = 94. Past 300 the shift stays at 244.
     */
    private void expandOrCollapseSearchMask() {
        final int border = getResources().getDimensionPixelOffset(R.dimen.toolbar_height);
        // The collapse range is the expanded height minus the collapsed height, so it stays 0
        // until a layout pass has measured the header.
        final int numerator = (int) (mExpandedSearchMaskHeight - headerCollapsed.getHeight());
        final float diff = numerator - border;
        float denominator = numerator;
        float fraction = overallYScroll / denominator;

        // Flipped so that 1 means fully expanded and 0 fully collapsed.
        fraction = 1 - fraction;

        // The expanded part is gone at half the way and stays at 0 beyond it, never below.
        float expandedFraction = Math.max(0, 1 - (2 * (1 - fraction)));
        float translationY;
        if (overallYScroll <= numerator) {
            translationY = overallYScroll - border;
        } else {
            translationY = diff;
        }
        final float finalTranslation;
        // While the scroll is still within the toolbar height the header stays put and fully
        // expanded. For example, 40 against a toolbar of 56 gives -16, which is clamped here.
        if (translationY <= 0){
            translationY = 0;
            finalTranslation = 0;
            headerVisible = true;
            fraction = 1;
            expandedFraction = 1;
        } else {
            finalTranslation = -translationY;
        }

        headerContainer.setTranslationY(finalTranslation);
        headerDivider.setTranslationY(finalTranslation);

        headerExpanded.setAlpha(expandedFraction);
        // The collapsed parts fade in as fraction drops, opposite to the expanded part.
        mSearchMaskCollapsedBackground.setAlpha(1 - fraction);
        headerCollapsed.setAlpha(1 - fraction);
        staticProviderName.setAlpha(1 - fraction);

        // INVISIBLE keeps a fully faded part's space in the layout but stops it from drawing.
        if (headerExpanded.getAlpha()==0){
            headerExpanded.setVisibility(View.INVISIBLE);
        } else {
            headerExpanded.setVisibility(View.VISIBLE);
        }

        if (headerCollapsed.getAlpha()==0){
            headerCollapsed.setVisibility(View.INVISIBLE);
        } else {
            headerCollapsed.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Linear scan for the first row whose id equals productId; rows with a null id are skipped.
     */
    private ProviderProductDAO searchProduct(){
        int position=0;
        while (position<products.size()){
            if (products.get(position).getId() != null && products.get(position).getId()==productId) {
                break;
            }
            position++;
        }
        if (position<products.size()) {
            return products.get(position);
        } else {
            return null;
        }
    }

    /**
     * Copies the saved items into items. The total bar is hidden when there is no saved cart or it
     * is empty, and setOrderData shows it again only if the totals are positive.
     */
    private void retrieveCart() {
        OrderItems orderItems = ManageCartHelper.retrieveCart(this);
        if (orderItems != null) {
            if (orderItems.getItems().size() > 0) {
                for (int i = 0; i < orderItems.getItems().size(); i++) {
                    OrderItem orderItem = orderItems.getItems().get(i);
                    items.add(orderItem);
                }

            } else {
                quantityContainer.setVisibility(View.GONE);
            }

        } else {
            quantityContainer.setVisibility(View.GONE);
        }
        setOrderData(items);
    }

    /**
     * Adds up each item's price through calculatePrice, which takes its options and quantity, and
     * skips items whose product id is 0. Two items of quantity 2 and 1 give 3. The bar is only
     * shown here and never hidden.
     */
    private void setOrderData(List<OrderItem> cartItems) {
        double totalPrice = 0;
        int totalQuantity = 0;
        for (int i = 0; i < cartItems.size(); i++) {
            OrderItem orderitem = cartItems.get(i);
            if (orderitem.getProductId() != 0) {
                totalPrice += ManageCartHelper.calculatePrice(orderitem.getPrice(), orderitem.getOptions(), orderitem.getQuantity());
                totalQuantity += orderitem.getQuantity();
            }
        }
        if (totalPrice > 0 || totalQuantity > 0) {
            quantityContainer.setVisibility(View.VISIBLE);
            this.quantity = totalQuantity;
            itemsQuantity.setText(Integer.toString(quantity));
            this.price = totalPrice;
            totalPriceText.setText(ManageCartHelper.concatCurrency(currencySymbol, ManageCartHelper.doubleToString(price)));
        }
    }

    /**
     * Joins each range as "start - end" with " / " between ranges, for example "08:00 - 12:00 /
     * 14:00 - 20:00". Returns an empty string when the schedules object is null.
     */
    private String prepareScheduleText() {
        String result = "";
        MarketSchedulesHoursDAO schedules = marketDetail.getData().getMarketSchedulesHoursDAO();
        if (schedules != null) {
            for (int i = 0; i < schedules.getHours().size(); i++) {
                if(i>0){
                    result=result.concat(" / ");
                }
                result=result.concat(schedules.getHours().get(i).getStart().concat(" - ").concat(schedules.getHours().get(i).getEnd())    );
            }
        }
        return result;
    }

    /**
     * Raises at most one alert for an open market, when closing is near, and one for a closed
     * market, giving the next opening time. Both parsed times keep the offset written in the
     * string.
     */
    private void checkRestaurantHour() {
        DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZ");
        DateTime now = new DateTime();
        DateTime next = formatter.withOffsetParsed().parseDateTime(marketDetail.getData().getNextDelivery());
        LocalDateTime local = new LocalDateTime(next.getMillis());
        local.toDateTime(DateTimeZone.forTimeZone(TimeZone.getDefault()));
        if(marketDetail.getData().getNextClosing()!=null) {
            DateTime closing = formatter.withOffsetParsed().parseDateTime(marketDetail.getData().getNextClosing());
            // Changing the zone keeps the same instant, so the millisecond difference below does
            // not depend on it.
            now = now.withZone(closing.getZone());
            // The difference is in milliseconds, and 600000 is ten minutes. Closing at 21:00 with
            // now at 20:55 gives 300000, which raises the closing alert.
            long difference = closing.getMillis() - now.getMillis();
            if (marketStatus.getMarketStatusDataDAO().getStatus() == 2 && (difference <= 600000 && difference > 0)) {
                showProviderCloseAlert(getString(R.string.closing_restaurant_message));
            }
        }


        if (marketStatus.getMarketStatusDataDAO().getStatus() != 2 && marketDetail.getData().getMarketSchedulesHoursDAO() != null) {
            DateTime today = new DateTime();
            String nextHour;
            MarketSchedulesHoursDAO schedules = marketDetail.getData().getMarketSchedulesHoursDAO();
            // With two or more ranges, the first start is used if now is before today's first
            // start or past the second one (it opens again the next day), and the second start
            // otherwise. Starts are parsed as "HH:mm", for example "08:30".
            if (schedules.getHours().size() > 1) {
                String[] hours = schedules.getHours().get(0).getStart().split(":");
                DateTime firstChange = today.withHourOfDay(Integer.parseInt(hours[0])).withMinuteOfHour(Integer.parseInt(hours[1]));
                String[] second = schedules.getHours().get(1).getStart().split(":");
                DateTime secondChange = today.withHourOfDay(Integer.parseInt(second[0])).withMinuteOfHour(Integer.parseInt(second[1]));
                if (now.isBefore(firstChange) || now.isAfter(secondChange)) {
                    nextHour = schedules.getHours().get(0).getStart();
                } else {
                    nextHour = schedules.getHours().get(1).getStart();
                }
            } else {
                nextHour = schedules.getHours().get(0).getStart();
            }
            showProviderCloseAlert(getString(R.string.closed_restaurant_message).concat(" ").concat(nextHour));
        }
    }

    /**
     * Shown only while the screen is visible. The block view is hidden first so the dialog appears
     * over the catalogue.
     */
    private void showProviderCloseAlert(String messageAlert) {
        if (visible) {
            blockView.setVisibility(View.GONE);
            closedDialog = new CustomDialog(this, null, null, this);
            closedDialog.setTitle(getString(R.string.atention_tag));
            closedDialog.setMessage(messageAlert);
            closedDialog.setPositiveButton(getString(R.string.dialog_accept));
            if (!closedDialog.isShowing()) {
                closedDialog.show();
            }
        }
    }


    /**
     * Builds the category names and one header row per category. The first header gets id -2 and
     * the rest get -1. Example: a first category "A" with three available products puts its header
     * at 0, "A" maps to 1, and its products fill rows 1 to 3 with categoriesSmooth keys 2, 3 and 4
     * mapped to 1.
     */
    private void manageCategories() {
        categories = new ArrayList<>();
        categoriesIndex = new HashMap<>();
        categoriesSmooth = new HashMap<>();
        for (int i = 0; i < marketDetail.getData().getCategories().size(); i++) {
            String category = marketDetail.getData().getCategories().get(i).getName();
            categories.add(category);
            ProviderProductDAO providerProductDAO = new ProviderProductDAO();
            if (i == 0) {
                providerProductDAO.setId(-2);
            } else {
                providerProductDAO.setId(-1);
            }

            providerProductDAO.setDescription(category);
            products.add(products.size(), providerProductDAO);
            categoriesIndex.put(category, products.size());
            // categories.size() is passed after the add, so category numbers start at 1, and
            // syncronizePagerWithScroll subtracts one to get a tab index.
            addCategoryProducts(marketDetail.getData().getCategories().get(i).getProducts(), categories.size(), marketDetail.getData().getUnavailableProducts(), marketDetail.getData().getUnavailableOptions());
        }
    }

    /**
     * The products parameter is the category's own list, while this.products is the flattened list
     * being built. A product is left out when its id appears in any unavailable-product entry.
     */
    private void addCategoryProducts(List<ProviderProductDAO> products, int index, List<MarketUnavailableProductDAO> marketUnavailableProductDAOList, List<MarketUnavailableOptionsDAO> marketUnavailableOptionsDAOList) {
        for (int i = 0; i < products.size(); i++) {
            try {
                boolean markedAsDeleted = false;
                int j = 0;
                while (!markedAsDeleted && j < marketUnavailableProductDAOList.size()) {
                    int k = 0;
                    while (!markedAsDeleted && k < marketUnavailableProductDAOList.get(j).getProducts().size()) {
                        if (marketUnavailableProductDAOList.get(j).getProducts().get(k).equals(products.get(i).getId())) {
                            markedAsDeleted = true;
                        }
                        k++;
                    }
                    j++;
                }

                // Finds only the first option of this product that is listed as unavailable, and
                // removes at most that one. Any exception in this scan is swallowed, so the
                // product is still checked for adding.
                int optionIndex = -1;
                try {
                    int l = 0;

                    while (optionIndex == -1 && l<marketUnavailableOptionsDAOList.size()){
                        int m = 0;
                        while (optionIndex == -1 && m < marketUnavailableOptionsDAOList.get(l).getOptions().size()){
                            int n = 0;
                            while (optionIndex == -1 && n<products.get(i).getOptions().size()){
                                if (marketUnavailableOptionsDAOList.get(l).getOptions().get(m).equals(products.get(i).getOptions().get(n).getId())){
                                    optionIndex=n;
                                }
                                n++;
                            }
                            m++;
                        }
                        l++;
                    }
                    if (optionIndex != -1) {
                        products.get(i).getOptions().remove(optionIndex);
                    }
                } catch (Exception e) {
                }
                if (!markedAsDeleted) {
                    this.products.add(products.get(i));
                    categoriesSmooth.put(this.products.size(), index);
                }
            } catch (Exception e) {
                this.products.add(products.get(i));
                categoriesSmooth.put(this.products.size(), index);
            }
        }
    }

    /**
     * Saves a copy of items with the market id, name, first selling point's city id and category
     * label. Nothing is saved unless the detail, its data, a first selling point and that point's
     * city are all present.
     */
    private void saveCart() {
        List<OrderItem> orderItems = new ArrayList<OrderItem>();
        for (int j = 0; j < items.size(); j++) {
            orderItems.add(items.get(j));
        }
        if (marketDetail != null) {
            if (marketDetail.getData() != null) {
                if (marketDetail.getData().getMarketSellingPointDAOs() != null && marketDetail.getData().getMarketSellingPointDAOs().size() > 0 && marketDetail.getData().getMarketSellingPointDAOs().get(0) != null) {
                    if (marketDetail.getData().getMarketSellingPointDAOs().get(0).getCity() != null) {
                        ManageCartHelper.saveCart(this, new OrderItems(orderItems, marketId, marketDetail.getData().getName(), Integer.toString(marketDetail.getData().getMarketSellingPointDAOs().get(0).getCity().getId()), marketDetail.getData().getCategory().getLabel()));
                    }
                }
            }
        }
    }

    /**
     * Forward navigation slides in from the right, matching the left slide used when going back.
     */
    private void transitionTo(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Both pagers get their own adapter over the same category list. Tabs are sized to their text
     * rather than spread evenly, and each tab strip follows its own pager.
     */
    private void setCategoriesPager() {
        sliding.setDistributeEvenly(false);
        staticSliding.setDistributeEvenly(false);
        sliding.setCustomTabColorizer(tabColorizer);
        staticSliding.setCustomTabColorizer(tabColorizer);
        pagerAdapter = new CategoriesPagerAdapter(getSupportFragmentManager(), this, categories);
        staticPagerAdapter = new CategoriesPagerAdapter(getSupportFragmentManager(), this, categories);
        staticPager.setAdapter(staticPagerAdapter);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(pageChangeListener);
        staticPager.addOnPageChangeListener(staticPageChangeListener);
        sliding.setViewPager(pager);
        staticSliding.setViewPager(staticPager);
    }

    /**
     * Maps the first visible row to its tab. In grid mode the first visible position of each
     * column is tried, and otherwise the next row is tried, since header and placeholder rows have
     * no entry. In list mode, a first visible row of 2 maps to category 1 and so to tab 0.
     */
    private void syncronizePagerWithScroll() {
        if (categoriesSmooth != null) {
            Integer index = null;

            if (gridMode) {
                int[] positions = new int[2];
                gridLayoutManager.findFirstVisibleItemPositions(positions);
                index = categoriesSmooth.get(positions[0]);
                if (index == null) {
                    index = categoriesSmooth.get(positions[1]);
                }
            } else {
                index = categoriesSmooth.get(listLayoutManager.findFirstVisibleItemPosition());
                if (index == null) {
                    index = categoriesSmooth.get(listLayoutManager.findFirstVisibleItemPosition() + 1);
                }
            }

            if (index != null) {
                index = index - 1;
            }

            if (index != null) {
                // forcePager marks the coming page selection as coming from the scroll, so the
                // page listener clears the flag instead of scrolling the list back. It is set only
                // where a selection follows. While the collapsed header shows, the static pager
                // leads. pagerForce is set before moving the other pager so its listener ignores
                // that change.
                if (headerCollapsed.getAlpha() > 0 && index != staticPager.getCurrentItem()) {
                    forcePager = true;
                    staticPager.setCurrentItem(index);
                    pagerForce = true;
                    pager.setCurrentItem(index);
                } else {
                    if (index != pager.getCurrentItem()) {
                        forcePager = true;
                        pager.setCurrentItem(index);
                        staticForce = true;
                        staticPager.setCurrentItem(index);
                    }
                }
            }
        }
    }

    /**
     * A tab picked on the main pager, with neither flag set, scrolls the list to that category's
     * header, sets the header state and moves the static pager to match.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (!pagerForce) {
                if (!forcePager) {
                    forceScroll = true;
                    adapter.notLoadImage(null);
                    // The value comes from categoriesIndex. In grid mode 2 is added for the scroll
                    // target, and in list mode it is used as it is.
                    int scrollPosition = categoriesIndex.get(categories.get(position)).intValue();
                    if (gridMode) {
                        if (position != 0) {
                            adapter.notLoadImage(scrollPosition);
                            int offset = getResources().getDimensionPixelOffset(R.dimen.provider_detail_scroll_offset);
                            // The collapsed-header offset is used for the second tab or whenever
                            // the collapsed header is showing, and the general scroll offset
                            // otherwise.
                            if (headerCollapsed.getAlpha() > 0 || position == 1) {
                                offset = getResources().getDimensionPixelOffset(R.dimen.provider_detail_collapsed_header);
                            }
                            gridLayoutManager.scrollToPositionWithOffset(scrollPosition + 2, offset);
                        } else {
                            gridLayoutManager.scrollToPositionWithOffset(scrollPosition + 2, getResources().getDimensionPixelOffset(R.dimen.provider_detail_collapsed_header));
                        }
                    } else {
                        listLayoutManager.scrollToPositionWithOffset(scrollPosition, getResources().getDimensionPixelOffset(R.dimen.provider_detail_list_scroll_offset));
                    }
                    // The first tab shows the header fully expanded. 600 puts any other tab past
                    // the collapse range, which is 300 in the javadoc example.
                    if (position == 0) {
                        overallYScroll = 0;
                    } else {
                        overallYScroll = 600;
                    }

                    // staticForce makes the static pager's listener ignore the selection it is
                    // about to receive.
                    staticForce = true;
                    staticPager.setCurrentItem(position);
                    expandOrCollapseSearchMask();
                } else {
                    forcePager = false;
                }
            } else {
                pagerForce = false;
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Mirror of pageChangeListener for the static pager. It differs in always using the
     * collapsed-header offset and in scrolling to position 0 itself for the first tab in grid
     * mode.
     */
    ViewPager.OnPageChangeListener staticPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (!staticForce) {
                if (!forcePager) {
                    forceScroll = true;
                    adapter.notLoadImage(null);
                    int scrollPosition = categoriesIndex.get(categories.get(position)).intValue();
                    if (gridMode) {
                        if (position != 0) {
                            adapter.notLoadImage(scrollPosition);
                            int offset = getResources().getDimensionPixelOffset(R.dimen.provider_detail_collapsed_header);
                            gridLayoutManager.scrollToPositionWithOffset(scrollPosition + 2, offset);
                        } else {
                            gridLayoutManager.scrollToPositionWithOffset(position, getResources().getDimensionPixelOffset(R.dimen.provider_detail_collapsed_header));
                        }
                    } else {
                        listLayoutManager.scrollToPositionWithOffset(scrollPosition, getResources().getDimensionPixelOffset(R.dimen.provider_detail_list_scroll_offset));
                    }
                    if (position == 0) {
                        overallYScroll = 0;
                    } else {
                        overallYScroll = 600;
                    }

                    // pagerForce makes the main pager's listener ignore the selection that
                    // follows.
                    pagerForce = true;
                    pager.setCurrentItem(position);
                    expandOrCollapseSearchMask();
                } else {
                    forcePager = false;
                }
            } else {
                staticForce = false;
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    /**
     * An error body on either call shows the generic error and closes the screen. A JsonObject
     * body is the detail, and a MarketStatusDAO body is the status.
     */
    @Override
    public void onResponse(Call call, Response response) {
        if (response.errorBody() == null) {
            if (response.body() instanceof JsonObject) {
                JsonObject body = (JsonObject) response.body();

                Gson gson = new Gson();
                // an empty schedules array is dropped before parsing
                MarketDetailDAO marketDetailDAO = gson.fromJson(body.toString().replace("\"schedules_hours\":[],", ""),MarketDetailDAO.class);
                onSuccessGetMakerDetail(marketDetailDAO);
            } else if (response.body() instanceof MarketStatusDAO) {
                onSuccessGetMarketStatus((MarketStatusDAO) response.body());
            }
        } else {
            showGenericError();
        }
    }

    /**
     * A status of -1 is ignored without feedback. The header is built here only if the detail has
     * already arrived.
     */
    public void onSuccessGetMarketStatus(MarketStatusDAO body) {
        if (body.getStatus() != -1) {
            marketStatus = body;
            if (transitionEnd) {
                if (marketDetail != null) {
                    checkRestaurantHour();
                    setHeader();
                }
            }
        }
    }

    /**
     * A status of -1 shows the generic error and closes the screen. Otherwise the steps run in
     * order: products is reset, manageCategories fills it and categoriesIndex, setAdapter needs
     * both, and setCategoriesPager comes last.
     */
    public void onSuccessGetMakerDetail(MarketDetailDAO body) {
        if (body.getStatus() != -1) {
            // Prefetches the main image into Picasso's cache so setHeader's later load of the same
            // URL can use it.
            picasso.load(body.getData().getProvidersAppMain()).fetch();
            marketDetail = body;
            products = new ArrayList<>();
            progress.setVisibility(View.GONE);
            progress.stopShimmer();
            Animation fadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out);
            blockView.startAnimation(fadeOut);
            blockView.setVisibility(View.GONE);
            header = getLayoutInflater().inflate(R.layout.provider_detail_header, null, false);
            // Builds the header now only if the status reply came first.
            if (marketStatus != null && transitionEnd) {
                checkRestaurantHour();
                setHeader();
            }
            // Display type 1 starts in grid mode, and any other value starts in list mode.
            gridMode = body.getData().getDisplayType() == 1;
            manageCategories();
            header = getLayoutInflater().inflate(R.layout.provider_detail_header, null, false);
            staticProviderName.setText(body.getData().getName());
            setAdapter();
            setCategoriesPager();
        } else {
            showGenericError();
        }

    }

    /**
     * clean starts a new cart. An item with a known product id replaces the old entry, and any
     * other item is appended. A zero-quantity update removes the product's entry (an emptied cart
     * is flushed). The row is refreshed either way.
     */
    @Override
    public void onSuccessUpdateCart(OrderItem orderItem, int position, boolean clean) {
        if (clean) {
            quantity = 0;
            price = 0;
            items = new ArrayList<>();
        }
        if (orderItem.getQuantity() > 0) {
            int itemIndex = -1;
            // totalQuantity adds the quantities held before this update, including the old amount
            // of the item being replaced. setOrderData then works the quantity out again from the
            // updated items.
            int totalQuantity = 0;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getProductId().intValue() == orderItem.getProductId().intValue()) {
                    itemIndex = i;
                }
                totalQuantity += items.get(i).getQuantity();
            }
            if (itemIndex != -1) {
                items.set(itemIndex, orderItem);
                quantity = totalQuantity;
            } else {
                items.add(orderItem);
            }
            saveCart();
            setOrderData(items);
        } else {
            // Walks backwards so that removing an entry does not shift the indexes still to be
            // checked.
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i).getProductId().intValue() == orderItem.getProductId().intValue()) {
                    items.remove(i);
                }
            }
            if (items.isEmpty()) {
                ManageCartHelper.flushCart(this);
                quantityContainer.setVisibility(View.GONE);
            } else {
                saveCart();
                setOrderData(items);
            }
        }
        // Redraws only the row that sent the update.
        adapter.notifyItemChanged(position);
    }

    /**
     * Toasts the error and closes the screen with the backward slide.
     */
    private void showGenericError() {
        Toast.makeText(this, getString(R.string.generic_error), Toast.LENGTH_SHORT).show();
        this.finish();
        this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


    /**
     * Covers a failure of either call, such as no connection, the same way as an error reply.
     */
    @Override
    public void onFailure(Call call, Throwable t) {
        showGenericError();
    }


}
