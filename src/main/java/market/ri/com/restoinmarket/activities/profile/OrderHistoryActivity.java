/*
 * Lists the client's past orders page by page in a RecyclerView and loads more as the user nears
 * the end. onCreate reads ids from BasicData, sets a linear layout manager, requests page 1 and
 * installs a scroll listener. The first response is only stored, and page 2 is requested at once.
 * From the second response on, the progress view is hidden and the adapter is built or refreshed.
 * page, totalPage, first and mScrollBounce are shared by the response callback, the scroll
 * listener and showError, which steps page back when a scroll-triggered request fails.
 */
package market.ri.com.restoinmarket.activities.profile;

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

import market.ri.com.restoinmarket.activities.BaseActivity;
import market.ri.com.restoinmarket.adapters.profile.OrderHistoryAdapter;
import market.ri.com.restoinmarket.helper.BasicData;
import market.ri.com.restoinmarket.networking.core.RestoInApiService;
import market.ri.com.restoinmarket.networking.core.RetrofitManager;
import market.ri.com.restoinmarket.networking.dao.order.OrderDAO;
import market.ri.com.restoinmarket.networking.dao.order.OrdersDAO;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Callback type is raw, so onResponse checks the body's type before casting it.
 */
public class OrderHistoryActivity extends BaseActivity implements Callback {
    /**
     * How many items before the last one the next page is requested.
     */
    private static final int SCROLL_PAGINATION_TRIGGER = 7;
    @BindView(R.id.progressContainer)
    FrameLayout progress;
    @BindView(R.id.orders_list)
    RecyclerView ordersList;
    @BindView(R.id.no_orders)
    LinearLayout noOrders;
    @BindView(R.id.back_image)
    ImageView backImage;
    private List<OrderDAO> orders;
    private OrderHistoryAdapter adapter;
    private String clientId;
    private String countryId;
    private String cityId;
    private LinearLayoutManager layoutManager;
    /**
     * This is false while a scroll-triggered page request is pending. It is set back to true only
     * after a later page leaves the list non-empty, or when that request fails.
     */
    private boolean mScrollBounce = true;
    /**
     * Set to the server's page count plus one; the scroll listener keeps requesting while page is
     * at most this.
     */
    private int totalPage;
    /**
     * Number of the page last requested; the first-response path and the scroll listener both
     * increment it before sending.
     */
    private int page = 1;
    /**
     * True until page 1 arrives; it decides whether a response is shown or only stored.
     */
    private boolean first = true;

    @SuppressWarnings("unused")
    @OnClick(R.id.back_icon)
    public void goBack() {
        backImage.setSelected(true);
        backImage.setSelected(false);
        myFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_history);
        ButterKnife.bind(this);
        orders = new ArrayList<>();
        getIntentParams();
        setLayoutManager();
        getOrders();
        preparePagination();
    }

    private void getIntentParams() {
        clientId = BasicData.getInstance().getClientId(this);
        countryId = BasicData.getInstance().getCountryId();
        cityId = BasicData.getInstance().getCityId();
    }

    private void getOrders() {
        RetrofitManager.getInstance(this)
                .getRetrofit()
                .create(RestoInApiService.class)
                .getClientOrders(clientId, "1", Integer.toString(page))
                .enqueue(this);
    }

    private void setLayoutManager() {
        layoutManager = new LinearLayoutManager(this);
        ordersList.setLayoutManager(layoutManager);
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.errorBody() == null) {
            // A body of any other type is ignored, and the progress view stays visible.
            if (response.body() instanceof OrdersDAO) {
                onSuccessGetClientOrders((OrdersDAO) response.body());
            }
        } else {
            showError();
        }
    }

    public void onSuccessGetClientOrders(OrdersDAO body) {
        if (body.getStatus() != -1) {
            if (first) {
                // After the first page arrives, the second one is requested right away
                page++;
                first = false;
                // A page count of 3 gives totalPage 4, so scrolling can keep requesting while page
                // is 4 or less.
                totalPage = body.getData().getPageCount() + 1;
                orders.addAll(body.getData().getOrderDAOs());
                RetrofitManager.getInstance(this)
                        .getRetrofit()
                        .create(RestoInApiService.class)
                        .getClientOrders(clientId, "1", Integer.toString(page))
                        .enqueue(this);
            } else {
                // The list is shown only from the second response onward, so the first page
                // appears together with the second.
                progress.setVisibility(View.GONE);
                totalPage = body.getData().getPageCount() + 1;
                orders.addAll(body.getData().getOrderDAOs());
                // The check is on the whole list, so an empty later page still leaves the earlier
                // orders on screen.
                if (orders.size() > 0) {
                    noOrders.setVisibility(View.GONE);
                    ordersList.setVisibility(View.VISIBLE);
                    // The adapter is created once over this same orders list, so later pages
                    // appended to it need only a change notice.
                    if (adapter == null) {
                        adapter = new OrderHistoryAdapter(this, orders, clientId, countryId, cityId, this);
                        ordersList.setAdapter(adapter);
                    } else {
                        // An empty page skips the refresh, since the shared list did not change.
                        if (body.getData().getOrderDAOs().size() > 0) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    mScrollBounce = true;
                } else {
                    noOrders.setVisibility(View.VISIBLE);
                    ordersList.setVisibility(View.GONE);
                }
            }

        } else {
            showError();
        }
    }

    private void preparePagination() {
        ordersList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // With 20 items and a trigger of 7, the trigger position is 20 - 1 - 7 = 12.
                int triggerPosition = adapter.getItemCount() - 1 - SCROLL_PAGINATION_TRIGGER;
                // A request is sent only if none is pending, the last visible item has reached the
                // trigger, and page has not passed totalPage.
                if (mScrollBounce && layoutManager.findLastVisibleItemPosition() >= triggerPosition && page <= totalPage) {
                    page++;
                    // Since the flag was true, this always sets it to false, which blocks more
                    // requests until a response or an error resets it.
                    mScrollBounce = !mScrollBounce;
                    getOrders();
                }
            }
        });
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        showError();
    }

    private void showError() {
        // A page asked for by scrolling that failed is asked for again on the next scroll.
        if (!mScrollBounce) {
            // Undoing the increment makes the next scroll request the same page number again.
            page--;
            mScrollBounce = true;
        }
        Toast.makeText(this, getString(R.string.generic_error), Toast.LENGTH_SHORT).show();
    }
}
