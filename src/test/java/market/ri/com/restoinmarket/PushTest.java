/*
 * Exercises push handling by feeding MyFcmListenerService one intent per delivery, then checking
 * the notification manager, where the notification's content intent leads, or the backend's device
 * list. A message whose text is JSON with promo set opens ProvidersActivity filtered by the ids it
 * carries, and falls back to the signed-in client's city when it has no cityId. Plain text opens
 * OrdersTrackingActivity with the PUSH flag. A delivery with no message posts nothing. A new-token
 * delivery reaches the backend whether the client signs in before or after it arrives. Each test
 * starts from FindProviderTest.freshProcess.
 */
package market.ri.com.restoinmarket;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.gson.JsonObject;
import com.ri.restoin.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import market.ri.com.restoinmarket.activities.profile.OrdersTrackingActivity;
import market.ri.com.restoinmarket.activities.providers.FindProviderTest;
import market.ri.com.restoinmarket.activities.providers.ProviderDetailActivity;
import market.ri.com.restoinmarket.activities.providers.ProvidersActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HostRunner.class)
public class PushTest {

    /**
     * HostRunner creates the application again for each test, so this field holds that test's own
     * application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        FindProviderTest.freshProcess();
    }

    /** The host hands the service one intent per delivery; it gives back what the notification bar shows. */
    private List<Notification> deliver(Intent delivery) {
        // create runs onCreate and startCommand hands over the intent with flags 0 and start id 1,
        // as the host does for one delivery.
        Robolectric.buildService(MyFcmListenerService.class, delivery).create().startCommand(0, 1);
        // Returns every notification posted so far in this test, so a test that delivered twice
        // would see both.
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private static Intent push(String message) {
        // Each push carries a sender under from and its text under PUSH_MESSAGE_PARAM; the text is
        // either plain or a JSON string.
        return new Intent().putExtra("from", "restoin").putExtra(CustomApplication.PUSH_MESSAGE_PARAM, message);
    }

    /** Opens the notification's screen as the system would, and waits for its grid. */
    private static ProvidersActivity open(Notification notification) {
        // getSavedIntent gives the intent wrapped by the PendingIntent, so the activity is built
        // exactly as a tap on the notification starts it.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        ProvidersActivity providers = Robolectric.buildActivity(ProvidersActivity.class, intent).setup().get();
        // The grid fills only after the backend answers, so at least one provider name is waited
        // for.
        HostRunner.waitFor(() -> FindProviderTest.names(providers).size() > 0);
        return providers;
    }

    @Test
    public void promoPushOpensTheProvidersWithItsCategoryAndProvider() {
        // The payload is a JSON string carrying a city, a category and a provider id, all as
        // strings.
        List<Notification> shown = deliver(push("{\"promo\":true,\"message\":\"Burgers 2x1 tonight\",\"notification_type\":\"promo\","
                + "\"cityId\":\"2\",\"categoryId\":\"12\",\"providerId\":\"7\"}"));
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        // The channel must exist on the manager as well as be named on the notification, as
        // channels are required for a notification to show on Android 8 and later.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(MyFcmListenerService.CHANNEL_ID));
        assertEquals(MyFcmListenerService.CHANNEL_ID, notification.getChannelId());
        assertEquals(R.drawable.logo, notification.getSmallIcon().getResId());
        assertEquals(app.getString(R.string.app_name), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Burgers 2x1 tonight", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        ProvidersActivity providers = open(notification);
        // The list first fills and then narrows to one provider under the push's filters, so the
        // wait is on that exact single-name list rather than on any non-empty one.
        HostRunner.waitFor(() -> FindProviderTest.names(providers).equals(Collections.singletonList("Le Burger Marais")));
        // The providers screen opens the detail screen for the push's provider by itself, so the
        // next started activity must carry the id 7 from the payload.
        Intent detail = shadowOf(providers).getNextStartedActivity();
        assertEquals(ProviderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("7", detail.getStringExtra(CustomApplication.MARKET_ID));
    }

    @Test
    public void orderPushOpensTheOngoingOrders() {
        // Text that is not JSON is handled as an order update, whose notification leads to the
        // ongoing orders.
        Notification notification = deliver(push("Your order is on its way")).get(0);
        assertEquals("Your order is on its way", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(OrdersTrackingActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra(CustomApplication.PUSH, false));
    }

    @Test
    public void promoPushWithoutCityUsesTheUsualCity() {
        FindProviderTest.signIn("ben@example.co.uk", "secret2");
        // The payload has no cityId, so the providers come from the signed-in client's city;
        // signing in first is what makes that city known.
        ProvidersActivity providers = open(deliver(push("{\"promo\":true,\"message\":\"New shops near you\"}")).get(0));
        // Ben's own city, London.
        assertTrue(FindProviderTest.names(providers).contains("Camden Pizza"));
    }

    @Test
    public void dataMessageWithoutTextShowsNothing() {
        // The intent has no message extra, so there is no text to show and nothing is posted.
        assertEquals(0, deliver(new Intent().putExtra("from", "restoin").putExtra("promo", "true")).size());
    }

    @Test
    public void theTokenReachesClientsDeviceAtSignIn() {
        // nanoTime gives a token unique to this run, so a device record left by another test
        // cannot match.
        String token = "fcm-" + System.nanoTime();
        // The token arrives while signed out; only the sign-in below can tie it to a client.
        deliver(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra(FirebaseMessagingService.EXTRA_TOKEN, token));
        FindProviderTest.signIn("ben@example.co.uk", "secret2");
        // The token is sent to the backend asynchronously, so its record is waited for rather than
        // read at once.
        HostRunner.waitFor(() -> device(token) != null);
        assertEquals("2", device(token).get("clientId").getAsString());
    }

    @Test
    public void aTokenRefreshedWhileSignedInReachesClientsDevice() {
        FindProviderTest.signIn("ben@example.co.uk", "secret2");
        String token = "fcm-" + System.nanoTime();
        deliver(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra(FirebaseMessagingService.EXTRA_TOKEN, token));
        HostRunner.waitFor(() -> device(token) != null);
        assertEquals("2", device(token).get("clientId").getAsString());
    }

    private static JsonObject device(String token) {
        // The backend stub answers requests while holding its own monitor, so locking it keeps the
        // device list from changing during the scan.
        synchronized (HostRunner.backend()) {
            for (JsonObject device : HostRunner.backend().accounts.devices) {
                // A device record may hold a JSON null token, on which getAsString throws, so
                // those are skipped first.
                if (!device.get("token").isJsonNull() && token.equals(device.get("token").getAsString())) {
                    return device;
                }
            }
        }
        return null;
    }
}
