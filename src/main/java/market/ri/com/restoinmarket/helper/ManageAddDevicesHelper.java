/*
 * Registers this installation with the backend. It gathers the language, package name, push token
 * and app version and sends them asynchronously through Retrofit, with this object as the
 * callback. The request is sent only when a non-empty client id is stored. The success and failure
 * hooks do nothing here.
 */
package market.ri.com.restoinmarket.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Locale;

import market.ri.com.restoinmarket.networking.core.RestoInApiService;
import market.ri.com.restoinmarket.networking.core.RetrofitManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManageAddDevicesHelper implements Callback{

    public ManageAddDevicesHelper(){}

    public void addDevice(Context context) {
        String locale = Locale.getDefault().getLanguage();
        String packageName = context.getPackageName();
        String token =  ManageUserProfileHelper.getGCMToken(context);
        String platform = "android";
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {}
        String version = pInfo.versionName;
        String environment = "production";
        String clientKey = BasicData.getInstance().getClientId(context);
        // With no client id, no call is made and neither callback runs.
        if (clientKey!=null && !clientKey.equals("")) {
            RestoInApiService service =
                    RetrofitManager.getInstance(context).getRetrofit().create(RestoInApiService.class);
            Call call =
                    service.addDevice("1", locale, token, platform, packageName, version, environment, token, clientKey);
            // The result arrives later in onResponse or onFailure on this same object.
            call.enqueue(this);
        }
    }


    private void onFailureAddDevice() {

    }

    @Override
    public void onResponse(Call call, Response response) {
        // Counts as success only when there is no error body and the body was converted to a
        // String.
        if (response.errorBody()==null && response.body() instanceof String) {
                onSuccessAddDevice();
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        onFailureAddDevice();
    }

    /**
     * Public and empty, so a subclass can override it to react to registration.
     */
    public void onSuccessAddDevice(){

    }
}
