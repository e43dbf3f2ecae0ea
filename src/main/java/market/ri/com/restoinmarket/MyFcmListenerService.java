/*
 * Turns incoming push messages into a notification on the channel that CustomApplication
 * registers. onMessageReceived reads the text from the data payload under
 * CustomApplication.PUSH_MESSAGE_PARAM. createNotification then tries to parse that text as JSON,
 * and a promo flag in it decides which screen opens on tap: the providers screen with city,
 * provider and category extras, or order tracking. Text that is not JSON is shown unchanged and
 * opens order tracking.
 */
package market.ri.com.restoinmarket;

import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ri.restoin.R;

import java.util.Map;

import market.ri.com.restoinmarket.activities.profile.OrdersTrackingActivity;
import market.ri.com.restoinmarket.activities.providers.ProvidersActivity;
import market.ri.com.restoinmarket.helper.ManageAddDevicesHelper;
import market.ri.com.restoinmarket.helper.ManageUserProfileHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFcmListenerService extends FirebaseMessagingService {

    /**
     * CustomApplication uses these to create the channel, so the ids here and there must match.
     */
    public static final  String CHANNEL_ID = "CHANNEL_ID_RESTOIN";
    public static final  String CHANNEL_NAME = "CHANNEL_RESTOIN";
    public static final  String CHANNEL_DESCRIPTION = "CHANNEL_RESTOIN_NOTIFICATION";
    /**
     * A fixed id means each new push replaces the one already shown instead of adding a second
     * notification.
     */
    public static final int MESSAGE_NOTIFICATION_ID = 435345;


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        remoteMessage.getFrom();
        // Only the data payload is read, so a message that carries just a notification payload
        // shows nothing here.
        Map<String, String> data = remoteMessage.getData();
        Log.d("Push received", "Push received");
        String message = data.get(CustomApplication.PUSH_MESSAGE_PARAM);
        // Without a text there is nothing to show.
        if (message != null) {
            createNotification(message);
        }
    }

    /**
     * Keeps the push token, which ManageAddDevicesHelper sends when the device is registered; with
     * a client signed in, registers the device again with it.
     */
    @Override
    public void onNewToken(String token) {
        ManageUserProfileHelper.saveGCMToken(this, token);
        new ManageAddDevicesHelper().addDevice(this);
    }

    private void createNotification(String message) {
        // Defaults for plain text: not a promo, and the raw message is shown.
        boolean isPromoPush=false;
        String pushMessage=message;
        JSONObject messageObject= null;
        // If parsing fails, messageObject stays null, so the raw text is shown and order tracking
        // opens.
        try {
            messageObject = new JSONObject(message);
        } catch (JSONException e) {

        }
        if (messageObject!=null) {
            // A missing "promo" key gives false and a missing "message" key gives "". For example,
            // {"promo":true,"message":"Hi"} shows Hi and opens providers, while {"promo":true}
            // shows empty text.
            isPromoPush = messageObject.optBoolean("promo");
            pushMessage = messageObject.optString("message");
            messageObject.optString("notification_type");
        }
        Intent intent=null;
        if (!isPromoPush){
            intent= new Intent(this,OrdersTrackingActivity.class);
        }
        else{
            intent= new Intent(this,ProvidersActivity.class);
            // A missing provider or category id becomes an empty string extra; a missing city
            // stays null, so the providers screen picks the city as usual.
            if (messageObject!=null){
                intent.putExtra(CustomApplication.CITY_ID,messageObject.optString("cityId", null));
                intent.putExtra(CustomApplication.PROVIDER_ID, messageObject.optString("providerId"));
                intent.putExtra(CustomApplication.CATEGORY_ID, messageObject.optString("categoryId"));
            }
        }
        // This extra tells the opened screen that it was launched from a push.
        intent.putExtra(CustomApplication.PUSH, true);
        // With request code 0 and FLAG_UPDATE_CURRENT, pushes that target the same screen share
        // one PendingIntent, and its extras are replaced with those of the latest push.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // The channel id is required on API 26+; older versions ignore it and use the priority set
        // below.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(pushMessage)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        NotificationManagerCompat notificationManager= NotificationManagerCompat.from(this);
        // notificationId is a unique int for each notification that you must define
        notificationManager.notify(MESSAGE_NOTIFICATION_ID, notificationBuilder.build());

    }




}
