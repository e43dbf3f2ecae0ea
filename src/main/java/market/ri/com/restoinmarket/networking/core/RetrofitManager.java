/*
 * Builds one shared Retrofit client for the backend. Its OkHttp client uses an interceptor to add
 * User-Agent, basic-auth and channel headers to every request, caches responses on disk and does
 * not follow redirects. getInstance creates it once, from the first Context it receives. The
 * constructor must build the interceptor before getHttpClient registers it. The user agent string
 * and the context are static, so all requests share them.
 */
package market.ri.com.restoinmarket.networking.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Base64;

import com.ri.restoin.R;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import market.ri.com.restoinmarket.CustomApplication;

import okhttp3.Authenticator;
import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit manager for calling the backend web service
 */
public class RetrofitManager {

    private static RetrofitManager instance;
    private Retrofit retrofit;
    /**
     * Built on the first request and reused afterwards; being static, it is shared across the
     * instance's whole lifetime.
     */
    private static String userAgent;

    private Interceptor interceptor;
    /**
     * Set first in the constructor because getBasicAuth, getUserAgent and getHttpClient all read
     * it.
     */
    private static Context context;


    /**
     * Init retrofit instance
     *
     * @param context Context
     */
    private RetrofitManager(Context context) {
        RetrofitManager.context = context;
        // Must run before getHttpClient below, which adds this interceptor field to the client; in
        // the reverse order a null interceptor would be registered.
        getInterceptor();

        Retrofit.Builder builder = new Retrofit.Builder();

        // BASE_URL is read only here, so changing it after the first getInstance call does not
        // affect this client; when it is null the resource URL is used.
        if (CustomApplication.BASE_URL != null) {
            builder.baseUrl(CustomApplication.BASE_URL);
        } else {
            builder.baseUrl(context.getString(R.string.base_url));
        }

        retrofit = builder
                .addConverterFactory(GsonConverterFactory.create())
                .client(getHttpClient())
                .build();
    }

    /**
     * Create a new instance of RetrofitManager if not created
     *
     * @return RetrofitManager instance
     */
    public synchronized static RetrofitManager getInstance(Context context) {
        // Only the first caller's Context is used; later calls ignore their argument and return
        // the same instance.
        if (instance == null) {
            instance = new RetrofitManager(context);
        }
        return instance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * Callers that already obtained the previous Retrofit keep using it.
     */
    public void setRetrofit(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    /**
     * set interceptor for all requests headers
     */
    private void getInterceptor() {
        interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();

                // addHeader appends rather than replaces, so a request already carrying one of
                // these names gets a second value; the Base64 value is trimmed because
                // Base64.DEFAULT ends its output with a newline.
                Request request = original.newBuilder()
                        .addHeader("User-Agent", getUserAgent())
                        .addHeader("Authorization", getBasicAuth().trim())
                        .addHeader("x-channel", "android-client")
                        .build();

                return chain.proceed(request);
            }
        };
    }

    /**
     * Get the basic auth header
     *
     * @return basic auth
     */
    private String getBasicAuth() {
        //Basic Auth
        final String basicAuth = "Basic " + Base64.encodeToString(String.format("%s:%s", context.getString(R.string.basic_auth_user), context.getString(R.string.basic_auth_key)).getBytes(), Base64.DEFAULT);
        // Returned untrimmed; for user "a" and key "b" the encoding of "a:b" is "YTpi\n", so
        // callers call trim() to drop the trailing newline.
        return basicAuth;
    }

    /**
     * Get User Agent
     *
     * @return User Agent
     */
    private String getUserAgent() {
        if (userAgent == null) {
            int apiLevel = Build.VERSION.SDK_INT;
            int versionCode = 0;
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionCode = pInfo.versionCode;

            } catch (Exception e) {
                // version code stays 0 if the package info is unavailable
            }

            // For versionCode 42 on API level 29 this yields "Restoin Driver Android/42/29".
            userAgent = "Restoin Driver Android/" + versionCode + "/" + apiLevel;
        }
        return userAgent;
    }

    /**
     * Get the httpClient
     *
     * @return OkHttpClient
     */
    private OkHttpClient getHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.interceptors().add(interceptor);

        // OkHttp calls this on a 401 response. header() replaces the Authorization value rather
        // than adding a second one. A request refused with these very credentials is not sent
        // again, so the 401 reaches the caller.
        builder.authenticator(new Authenticator() {
            @Override
            public Request authenticate(Route route, Response response) throws IOException {
                if (getBasicAuth().trim().equals(response.request().header("Authorization"))) {
                    return null;
                }
                return response.request().newBuilder().header("Authorization", getBasicAuth().trim()).build();
            }
        });

        File httpCacheDirectory = new File(context.getCacheDir(), "responses");
        // 10 * 1024 * 1024 = 10,485,760 bytes of response cache, kept in a "responses" folder
        // under the app cache directory.
        Cache cache = new Cache(httpCacheDirectory, 10 * 1024 * 1024);
        builder.cache(cache);
        // 15-second limits apply to connecting and to each read.
        builder.readTimeout(15, TimeUnit.SECONDS);
        builder.connectTimeout(15, TimeUnit.SECONDS);
        // With both redirect options off, a 3xx response is returned to the caller instead of
        // being followed.
        builder.followSslRedirects(false);
        builder.followRedirects(false);

        return builder.build();
    }

    /**
     * Returns a new map holding only the x-client-token header, for callers to pass to individual
     * requests, since the interceptor does not add it; a null token is stored as a null value.
     */
    public static Map<String, String> buildRequestHeaders(String clientToken) {
        Map<String, String> headers = new HashMap<>();
        headers.put("x-client-token", clientToken);
        return headers;
    }


}
