package market.ri.com.restoinmarket.activities.profile;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ri.restoin.R;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import market.ri.com.restoinmarket.HostRunner;
import market.ri.com.restoinmarket.helper.BasicData;
import market.ri.com.restoinmarket.helper.ManageCartHelper;
import market.ri.com.restoinmarket.networking.core.RestoInApiService;
import market.ri.com.restoinmarket.networking.core.RetrofitManager;
import market.ri.com.restoinmarket.networking.dao.order.OptionItem;
import market.ri.com.restoinmarket.networking.dao.order.OrderItem;

import okhttp3.FormBody;
import okhttp3.Request;
import retrofit2.Retrofit;

import static org.robolectric.Shadows.shadowOf;

/** A new Madrid client signed in on SignInActivity, its orders placed as checkout places them, and touches on lists. */
public final class OrderFixture {
    static final String LAT = "40.4154", LNG = "-3.7074";
    /** The address the orders go to. */
    private static int addressId;

    private OrderFixture() {
    }

    public static RestoInApiService api() {
        return RetrofitManager.getInstance(RuntimeEnvironment.getApplication()).getRetrofit().create(RestoInApiService.class);
    }

    /** Registers a new client through the app's API, signs it in, adds its address and returns the account menu. */
    public static UserMenuActivity signIn() throws IOException {
        String email = "orders-" + UUID.randomUUID() + "@example.com";
        api().doRegister("1", "1", email, "Olga", "Ruiz", "secret9", "+34600000018", null, 1, 0).execute();
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) signIn.findViewById(R.id.email)).setText(email);
        ((EditText) signIn.findViewById(R.id.password)).setText("secret9");
        click(signIn, R.id.done_icon);
        UserMenuActivity menu = HostRunner.waitForNext(signIn);
        addressId = api().addAddress(BasicData.getInstance().getClientId(menu), "1", "Home", "Calle Mayor 10, 28013 Madrid", LNG, "", "28013",
                "+34600000018", "0", "ES", LAT).execute().body().getData().getId();
        return menu;
    }

    /** Places an order, paid cash, for the provider's first delivery slot; a line is {product, quantity, option values...}. */
    public static int place(int providerId, int[]... lines) throws IOException {
        return placeAt(0, providerId, lines);
    }

    /** Places an order as place does, booked for the provider's delivery slot of that index. */
    public static int placeAt(int slotIndex, int providerId, int[]... lines) throws IOException {
        List<OrderItem> items = new ArrayList<>();
        for (int[] line : lines) {
            List<OptionItem> options = new ArrayList<>();
            for (int i = 2; i < line.length; i++) {
                options.add(new OptionItem(line[i], "", 0.0, 1));
            }
            items.add(new OrderItem(line[0], "", options, line[1], "", 0.0, Integer.toString(providerId), null));
        }
        String slot = api().getProviderDeliveryTime(Integer.toString(providerId), LAT, LNG).execute().body().getData().get(slotIndex);
        JSONObject order = ManageCartHelper.createJSONOrder(addressId, slot, items, 0,
                Integer.valueOf(BasicData.getInstance().getClientId(RuntimeEnvironment.getApplication())), "", null, null, null, 1, null, providerId, false, null, null, null);
        return api().createOrder(order).execute().body().getData().getId();
    }

    /** Posts a form to the stand-in as the app's API client does; answers the body. */
    public static String post(String path, String field, String value) throws IOException {
        Retrofit retrofit = RetrofitManager.getInstance(RuntimeEnvironment.getApplication()).getRetrofit();
        Request request = new Request.Builder().url(retrofit.baseUrl() + path).post(new FormBody.Builder().add(field, value).build()).build();
        return retrofit.callFactory().newCall(request).execute().body().string();
    }

    /** Opens the screen that the given one started last, keeping its lifecycle at hand. */
    public static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper a while, for answers that should not change the screen. */
    public static void settle() {
        long end = System.currentTimeMillis() + 1000;
        HostRunner.waitFor(() -> System.currentTimeMillis() > end);
    }

    static View row(RecyclerView list, int position) {
        HostRunner.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger on the row at x, moved by dx and lifted, as the list sees it. */
    static void touch(RecyclerView list, View row, float x, float dx) {
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; dx != 0 && step <= 4; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * step, MotionEvent.ACTION_MOVE, x + dx * step / 4, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x + dx, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
