package market.ri.com.restoinmarket.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.ri.restoin.BuildConfig;
import com.ri.restoin.R;

import market.ri.com.restoinmarket.helper.listeners.DialogNegativeListener;
import market.ri.com.restoinmarket.helper.listeners.DialogPositiveListener;
import market.ri.com.restoinmarket.networking.core.RestoInApiService;
import market.ri.com.restoinmarket.networking.core.RetrofitConfigManager;
import market.ri.com.restoinmarket.networking.dao.config.AppVersionDao;

/**
 * The splash's version check. The constructor asks the backend, synchronously, for the current
 * release and compares it with this build. When a newer one exists it shows a dialog: its
 * negative button calls the negative listener (the app goes on), its positive one opens the
 * store page and then calls the positive listener.
 */
public class UpdateRunnable implements DialogPositiveListener {

    private final Activity activity;
    private final DialogPositiveListener positiveListener;
    private boolean update_available;

    public UpdateRunnable(Activity activity, DialogNegativeListener negativeListener, DialogPositiveListener positiveListener) {
        this.activity = activity;
        this.positiveListener = positiveListener;
        try {
            // A copy of the config client on base_url: RetrofitManager reads BASE_URL only once,
            // and the splash sets it only after this check.
            AppVersionDao appVersion = RetrofitConfigManager.getInstance(activity).getRetrofit().newBuilder()
                    .baseUrl(activity.getString(R.string.base_url)).build().create(RestoInApiService.class)
                    .getAppVersion(BuildConfig.APPLICATION_ID).execute().body();
            update_available = appVersion != null && appVersion.data != null
                    && isNewer(appVersion.data.version, appVersion.data.build);
        } catch (Exception e) {
            // No answer or an unreadable one: the app goes on without asking.
            update_available = false;
        }
        if (update_available) {
            CustomDialog dialog = new CustomDialog(activity, negativeListener, this);
            dialog.setTitle(activity.getString(R.string.atention_tag));
            dialog.setMessage(activity.getString(R.string.update_app_message));
            dialog.setPositiveButton(activity.getString(R.string.update_app_button));
            dialog.setNegativeButton(activity.getString(R.string.dialog_cancel));
            dialog.show();
        }
    }

    /**
     * Compares dotted versions number by number (e.g. "2.10" after "2.9"); on equal versions a
     * higher build number counts as newer.
     */
    private static boolean isNewer(String version, String build) {
        if (version != null) {
            String[] remote = version.trim().split("\\.");
            String[] local = BuildConfig.VERSION_NAME.split("\\.");
            for (int i = 0; i < Math.max(remote.length, local.length); i++) {
                int remotePart = i < remote.length ? Integer.parseInt(remote[i]) : 0;
                int localPart = i < local.length ? Integer.parseInt(local[i]) : 0;
                if (remotePart != localPart) {
                    return remotePart > localPart;
                }
            }
        }
        return build != null && Integer.parseInt(build.trim()) > BuildConfig.VERSION_CODE;
    }

    public boolean isUpdate_available() {
        return update_available;
    }

    @Override
    public void positiveClick() {
        String store = "details?id=" + activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + store)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/" + store)));
        }
        positiveListener.positiveClick();
    }
}
