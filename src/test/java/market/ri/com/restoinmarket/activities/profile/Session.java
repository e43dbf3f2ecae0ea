package market.ri.com.restoinmarket.activities.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ri.restoin.R;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import market.ri.com.restoinmarket.HostRunner;
import market.ri.com.restoinmarket.helper.BasicData;
import market.ri.com.restoinmarket.helper.ManageCartHelper;
import market.ri.com.restoinmarket.helper.ManageUserProfileHelper;
import market.ri.com.restoinmarket.networking.core.RestoInApiService;
import market.ri.com.restoinmarket.networking.core.RetrofitManager;
import market.ri.com.restoinmarket.networking.dao.client.ClientDataDAO;
import market.ri.com.restoinmarket.networking.dao.order.OrderItem;
import market.ri.com.restoinmarket.networking.dao.order.OrderItems;

import static org.robolectric.Shadows.shadowOf;

/** Helpers for the address and card tests: signing in, taps and swipes on lists, a cart. */
final class Session {

    private Session() {
    }

    static RestoInApiService api() {
        return RetrofitManager.getInstance(RuntimeEnvironment.getApplication()).getRetrofit().create(RestoInApiService.class);
    }

    /** Registers a new Madrid client through the app's API and signs it in; returns the account menu. */
    static UserMenuActivity signInNew() throws IOException {
        String email = "cards-" + UUID.randomUUID() + "@example.com";
        api().doRegister("1", "1", email, "Lena", "Kart", "secret9", "+34600000009", null, 1, 0).execute();
        return signIn(email, "secret9");
    }

    /** Signs in on SignInActivity; the city of the profile becomes the current one, as on the providers screen. */
    static UserMenuActivity signIn(String email, String password) {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) signIn.findViewById(R.id.email)).setText(email);
        ((EditText) signIn.findViewById(R.id.password)).setText(password);
        click(signIn, R.id.done_icon);
        UserMenuActivity menu = HostRunner.waitForNext(signIn);
        ClientDataDAO profile = ManageUserProfileHelper.getProfileData(menu);
        BasicData.getInstance().setCityId(Integer.toString(profile.getCity().getId()));
        BasicData.getInstance().setCountryId(Integer.toString(profile.getCountry().getId()));
        return menu;
    }

    /** Opens the screen that the given one started last, keeping its controller. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> openNext(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
    }

    /** No request of the app's is running or waiting. */
    static boolean settled() {
        Dispatcher dispatcher = ((OkHttpClient) RetrofitManager.getInstance(RuntimeEnvironment.getApplication()).getRetrofit().callFactory()).dispatcher();
        return dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0;
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A cart with two of one product of Pizzeria Sol (Madrid), as the provider screen saves it. */
    static void fillCart() {
        JsonObject p = HostRunner.backend().catalogue.product(1, 103);
        List<OrderItem> items = new ArrayList<>(Collections.singletonList(new OrderItem(103, "", new ArrayList<>(), 2,
                p.get("name").getAsString(), p.get("price").getAsDouble(), null, null)));
        ManageCartHelper.saveCart(RuntimeEnvironment.getApplication(), new OrderItems(items, "1", "Pizzeria Sol", "1", null));
    }

    static View row(RecyclerView list, int position) {
        HostRunner.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger down on the row and, after the given time, moved by dx and up. */
    static void touch(RecyclerView list, int position, long holdMillis, float dx) {
        View row = row(list, position);
        float x = row.getLeft() + row.getWidth() / 4f, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        long now = SystemClock.uptimeMillis();
        if (dx != 0) {
            for (int step = 1; step <= 4; step++) {
                list.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_MOVE, x + dx * step / 4, y, 0));
            }
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_UP, x + dx, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static void tap(RecyclerView list, int position) {
        touch(list, position, 50, 0);
    }

    /** A tap on a view inside a list (a row's undo buttons, a header), as the list sees it. */
    static void tapIn(ViewGroup list, View view) {
        int[] at = new int[2], origin = new int[2];
        view.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        float x = at[0] - origin[0] + view.getWidth() / 2f, y = at[1] - origin[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types a card on the add-card screen once its Braintree client is ready, and taps done. */
    static void enterCard(AddCreditCardActivity screen, String number, String expiry, String cvv) {
        // as a person takes a moment to type, the Braintree fragment has its configuration by then
        HostRunner.waitFor(() -> configured(screen.getFragmentManager().getFragments()));
        type(screen, R.id.card_number, number);
        type(screen, R.id.card_expiration_date, expiry);
        type(screen, R.id.card_cvc, cvv);
        click(screen, R.id.done_icon);
    }

    private static boolean configured(List<android.app.Fragment> fragments) {
        try {
            for (android.app.Fragment fragment : fragments) {
                if (fragment instanceof com.braintreepayments.api.BraintreeFragment) {
                    java.lang.reflect.Field configuration = com.braintreepayments.api.BraintreeFragment.class.getDeclaredField("mConfiguration");
                    configuration.setAccessible(true);
                    return configuration.get(fragment) != null;
                }
            }
            return false;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The messages of the app's error dialogs now showing. */
    static List<String> dialogMessages() {
        List<String> out = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(com.facebook.R.id.message);
            if (dialog.isShowing() && message != null) {
                out.add(message.getText().toString());
            }
        }
        return out;
    }
}
