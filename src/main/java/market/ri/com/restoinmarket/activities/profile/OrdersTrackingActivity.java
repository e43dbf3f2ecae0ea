/*
 * Shows the signed-in client's orders as a paged list and loads more pages as the user scrolls.
 * Each time the screen comes back to the foreground, onResume resets page to 1 and asks for it.
 * onResponse passes the reply to onSuccessGetClientOrders, which replaces the list on page 1 and
 * appends on later pages. A scroll listener asks for page+1 near the end of the list while
 * mScrollBounce is true, and showError steps the page back when that request fails. When the
 * result holds exactly one order, the screen opens that order's tracking screen and closes itself.
 */
package market.ri.com.restoinmarket.activities.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ri.restoin.R;

import java.util.ArrayList;
import java.util.List;

import market.ri.com.restoinmarket.CustomApplication;
import market.ri.com.restoinmarket.activities.BaseActivity;
import market.ri.com.restoinmarket.activities.cart.OrderTrackingActivity;
import market.ri.com.restoinmarket.adapters.profile.OrderTrackingAdapter;
import market.ri.com.restoinmarket.helper.BasicData;
import market.ri.com.restoinmarket.networking.core.RestoInApiService;
import market.ri.com.restoinmarket.networking.core.RetrofitManager;
import market.ri.com.restoinmarket.networking.dao.order.OrderDAO;
import market.ri.com.restoinmarket.networking.dao.order.OrdersDAO;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * OrdersTrackingActivity class
 */
public class OrdersTrackingActivity extends BaseActivity implements Callback {

    /**
     * Number of rows before the last one at which the next page is requested. With 20 rows loaded,
     * the trigger index is 20-1-7 = 12, so the request fires once row 12 is visible.
     */
    private static final int SCROLL_PAGINATION_TRIGGER = 7;
    /**
     * Flag to avoid requesting another page while one is loading
     */
    private boolean mScrollBounce = true;
    /**
     * Page being requested. onResume, the scroll listener and showError all change it.
     */
    private int page = 1;
    /**
     * Reported page count plus one. With a count of 3 it is 4, so the listener keeps requesting
     * while page is below 4, and its last request is for page 4. Until a response reports a count
     * it stays 1, which blocks scroll loading.
     */
    private int totalPage = 1;
    /**
     * Kept so the scroll listener can read the last visible position.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Read from the launching intent and passed to the adapter and to the single-order screen.
     */
    private boolean push;
    private String clientId;
    private OrderTrackingAdapter adapter;
    /**
     * Only cleared and appended to after onCreate, never reassigned. The adapter is told of
     * changes through notifyDataSetChanged.
     */
    private List<OrderDAO> orders;
    @BindView(R.id.orders_list)
    RecyclerView ordersList;
    @BindView(R.id.progressContainer)
    FrameLayout progress;
    /**
     * Empty state shown in place of the list when no orders come back.
     */
    @BindView(R.id.no_orders)
    LinearLayout noOrders;
    @BindView(R.id.back_image)
    ImageView backImage;

    /**
     * Return user to previous view
     */
    @OnClick(R.id.back_icon)
    public void goBack() {
        backImage.setSelected(true);
        backImage.setSelected(false);
        myFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_tracking);
        // Must run before any call below that touches the bound views.
        ButterKnife.bind(this);
        // Created before any reply can arrive, because onSuccessGetClientOrders appends to it.
        orders = new ArrayList<>();
        getIntentParams();
        setLayoutManager();
        // The listener is attached here, but the first load only starts in onResume.
        preparePagination();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Orders are reloaded from the first page every time the screen returns to the foreground.
        page = 1;
        getOrders();
    }

    private void getIntentParams() {
        // The client id comes from stored user data, not the intent. push is false when the extra
        // is absent.
        clientId = BasicData.getInstance().getClientId(this);
        push = getIntent().getBooleanExtra(CustomApplication.PUSH, false);
    }

    /**
     * Gets user order list
     */
    private void getOrders() {
        // Asks for one page for this client, with "0" as the second argument and the page number
        // sent as a string. Retrofit delivers the reply to this activity's onResponse or
        // onFailure.
        RetrofitManager.getInstance(this).getRetrofit().create(RestoInApiService.class).getClientOrders(clientId, "0", Integer.toString(page)).enqueue(this);
    }

    private void setLayoutManager() {
        layoutManager = new LinearLayoutManager(this);
        ordersList.setLayoutManager(layoutManager);
    }

    @Override
    public void onResponse(Call call, Response response) {
        // A non-null error body means an HTTP error status. A successful body of any other type is
        // ignored without feedback.
        if (response.errorBody() == null) {
            if (response.body() instanceof OrdersDAO) {
                onSuccessGetClientOrders((OrdersDAO) response.body());
            }
        } else {
            showError();
        }
    }

    /**
     * Callback method for getOrders() request
     *
     * @param response the list of orders
     */
    public void onSuccessGetClientOrders(OrdersDAO response) {
        // A status of -1 marks a failure at the API level and is handled like a network error.
        if (response.getStatus() != -1) {
            progress.setVisibility(View.GONE);
            // pageCount is boxed. When it is null, the previous totalPage is kept.
            if (response.getData().getPageCount() != null) {
                totalPage = response.getData().getPageCount() + 1;
            }
            // Page 1 replaces the list, which also drops rows loaded before an onResume reload.
            // Later pages append.
            if (page == 1) {
                orders.clear();
            }
            orders.addAll(response.getData().getOrderDAOs());
            if (orders.size() > 0) {
                // The check is on the total number of orders loaded so far. Exactly one opens that
                // order's tracking screen with FLAG_ACTIVITY_CLEAR_TOP and closes this one.
                if (orders.size() == 1) {
                    Intent intent = new Intent(this, OrderTrackingActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra(CustomApplication.ORDER_ID, Integer.toString(orders.get(0).getId()));
                    intent.putExtra(CustomApplication.SPLASH, true);
                    intent.putExtra(CustomApplication.PUSH, push);
                    transitionTo(intent);
                    myFinish();
                } else {
                    noOrders.setVisibility(View.GONE);
                    ordersList.setVisibility(View.VISIBLE);
                    // Built on the first result with several orders, then reused for later pages.
                    if (adapter == null) {
                        adapter = new OrderTrackingAdapter(this, orders, push, this);
                        ordersList.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // Pagination is re-armed after a page has been added to the list, or when
                    // its request fails (showError).
                    mScrollBounce = true;
                }
            } else {
                noOrders.setVisibility(View.VISIBLE);
                ordersList.setVisibility(View.GONE);
            }
        } else {
            showError();
        }
    }

    /**
     * Checks if user has reached the pagination trigger point.
     */
    private void preparePagination() {
        ordersList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Trigger index counted back from the last row. With 30 rows it is 30-1-7 = 22, so
                // the next page is requested once row 22 or a later row is visible.
                int lastItem = adapter.getItemCount() - 1 - SCROLL_PAGINATION_TRIGGER;
                if (mScrollBounce && layoutManager.findLastVisibleItemPosition() >= lastItem) {
                    if (page < totalPage) {
                        page++;
                        // Same as setting false. It stays false until the page is added or
                        // showError restores it, so later scroll events do not ask for the same
                        // page again.
                        mScrollBounce = !mScrollBounce;
                        getOrders();
                    }
                }
            }
        });
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // Network failures and replies that cannot be converted take the same path as an error
        // body.
        showError();
    }

    private void showError() {
        // Hides the loading overlay here as well as on the success path.
        progress.setVisibility(View.GONE);
        // A page asked for by scrolling that failed is asked for again on the next scroll.
        if (!mScrollBounce) {
            // A failed first-page load leaves page at 1, because mScrollBounce is still true at
            // that point.
            page--;
            mScrollBounce = true;
        }
        Toast.makeText(this, getString(R.string.generic_error), Toast.LENGTH_SHORT).show();
    }

}
