/*
 * Sets up the app process once at start. It installs multidex before anything else loads, then
 * starts the analytics, crash reporting, chat and time libraries, resets two stored user settings
 * and registers the notification channel that pushes are posted on. The static string fields are
 * shared keys for intent extras and stored settings, and other code, such as the push service,
 * reads them. getInstance returns this object only once onCreate has finished, and
 * getDefaultTracker builds one analytics tracker on first use and reuses it.
 */
package market.ri.com.restoinmarket;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.multidex.MultiDex;

import com.appsflyer.AppsFlyerLib;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.ri.restoin.R;
import com.zopim.android.sdk.api.ZopimChat;

import io.fabric.sdk.android.Fabric;

import market.ri.com.restoinmarket.helper.ManageUserProfileHelper;

import net.danlew.android.joda.JodaTimeAndroid;

public class CustomApplication extends Application {

    public static String BASE_URL;

    public static String FIRSTNAME = "firstName";
    public static String LASTNAME = "lastName";
    public static String EMAIL = "email";
    public static String PASSWORD = "password";
    public static String CITY_ID = "cityId";

    public static String LATITUDE = "latitude";
    public static String LONGITUDE = "longitude";
    public static String ADDRESS = "address";
    public static String REGISTRATION_NEEDED = "registrationNeeded";
    public static String REGISTRATION_EMAIL = "registrationEmail";

    public static String LOCATION = "location";
    public static String COMMENTS = "comments";
    public static String ADDRESSES = "addresses";
    public static String CHECKOUT = "checkout";
    public static String CREDIT_CARDS = "credit_cards";

    public static String GOOGLE_PLAY_RATE = "google_play_rating";

    public static String PRODUCT_ID = "productId";
    public static String PROVIDER_ID = "provider_id";
    public static String CATEGORY_ID = "category_id";
    public static String ADDRESS_ID = "addressId";
    public static String ORDER_ID = "orderId";

    public static String CLOSEST_CITY_ID = "closestCityId";
    public static String GO_PROVIDERS = "goProviders";
    public static String MARKET_ID = "marketId";

    public static String ESTIMATED_DELIVERY_TIME = "estimatedDeliveryTime";


    public static String PUSH_MESSAGE_PARAM = "message";
    public static String PUSH = "push";
    public static String SPLASH = "splash";
    public static String FINISH = "finish";


    public static String FROM_ADDRESS_SELECTION = "fromAddressSelection";


    public static String GPS_PERMISSION = "gps_permission";

    /**
     * Set as the last step of onCreate, so getInstance returns null to any caller that runs before
     * that point.
     */
    private static CustomApplication instance;

    private Tracker mTracker;


    /**
     * Runs before onCreate, so multidex is ready before the libraries started there load classes
     * from secondary dex files.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Joda-Time's time-zone data is loaded first, before any code that handles dates can run.
        JodaTimeAndroid.init(this);
        AppsFlyerLib.setAppsFlyerKey(getString(R.string.apps_flyer_key));
        AppsFlyerLib.sendTracking(getApplicationContext());
        // Crash reporting starts here, so a failure in the later setup steps is still recorded.
        Fabric.with(this, new Crashlytics());
        ZopimChat.DefaultConfig zendeskConfig = (ZopimChat.DefaultConfig) ZopimChat.init(
                getString(R.string.zendesk_api_key))
                .department("");
        zendeskConfig.build();
        trackEvent();
        // Each launch clears the forced lat/lon search flag and the chosen promo code, so neither
        // carries over from an earlier run.
        ManageUserProfileHelper.saveForceLatLonSearch(this, false);
        ManageUserProfileHelper.saveSelectedPromoCode(this,"","");
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        // The channel must exist before MyFcmListenerService posts on CHANNEL_ID, because on API
        // 26+ a notification on an unregistered channel is not shown.
        createNotificationChannel();
        instance = this;
    }

    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Default importance lets the notification make a sound but does not pop up over the
            // screen.
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(MyFcmListenerService.CHANNEL_ID, MyFcmListenerService.CHANNEL_NAME, importance);
            channel.setDescription(MyFcmListenerService.CHANNEL_DESCRIPTION);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    private void trackEvent() {
        AppsFlyerLib.sendTrackingWithEvent(this, "af_app_launched", "af_app_launched");
        AppEventsLogger.activateApp(this);
    }

    public static synchronized CustomApplication getInstance() {
        return instance;
    }

    /**
     * Synchronized so that two threads calling at the same moment get one shared tracker instead
     * of each building its own.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            // Built from the global_tracker XML resource; later calls return this same instance.
            mTracker = analytics.newTracker(R.xml.global_tracker);

        }
        return mTracker;
    }
}
