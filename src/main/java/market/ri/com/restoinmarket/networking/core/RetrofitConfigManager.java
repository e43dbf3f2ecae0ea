/*
 * Builds and holds one shared Retrofit instance whose OkHttp client stamps every request with a
 * user agent, a Basic authorization header and a channel header. The constructor first creates the
 * interceptor and then builds the client from it, adding a 10 MiB response cache, 15-second
 * timeouts and disabled redirects. The Context passed to the first getInstance call is stored
 * statically and used afterwards for string resources, package info and the cache directory.
 */
package market.ri.com.restoinmarket.networking.core;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.ri.restoin.R;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Authenticator;
import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitConfigManager {
    private static RetrofitConfigManager instance;
    private static Context context;

    private Retrofit retrofit;
    private Interceptor interceptor;
    private static String USER_AGENT;


    /**
     * Lazily creates the single instance under the class lock; the Context argument of any later
     * call is ignored.
     */
    public static synchronized RetrofitConfigManager getInstance(Context context) {
        if (instance == null)
            instance = new RetrofitConfigManager(context);
        return instance;
    }

    private RetrofitConfigManager(Context context) {
        RetrofitConfigManager.context = context;
        // Must run before getHttpClient, which adds the interceptor field to the client.
        getInterceptor();
        // Get Retrofit instance
        Retrofit.Builder builder = new Retrofit
                .Builder()
                .baseUrl("https://www.shop-api.example");
        retrofit = builder.addConverterFactory(GsonConverterFactory.create()).client(getHttpClient()).build();
    }


    public Retrofit getRetrofit() {
        return retrofit;
    }

    public void setRetrofit(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    private void getInterceptor() {
        interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {

                Request originalRequest = chain.request();
                Request requestWithUserAgent = originalRequest.newBuilder()
                        .addHeader("User-Agent", getUserAgent())
                        .addHeader("Authorization", getBasicAuth().trim())
                        .addHeader("x-channel", "android-client")
                        .build();
                return chain.proceed(requestWithUserAgent);
            }
        };


    }

    private String getBasicAuth() {
        String credentials = String.format("%s:%s",
                context.getString(R.string.basic_auth_user),
                context.getString(R.string.basic_auth_key));
        String basicAuth = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.DEFAULT);
        return basicAuth;
    }

    private String getUserAgent() {
        // Computed once and cached statically; if the package lookup fails, the version stays 0,
        // giving for example Restoin Driver Android/0/30 on SDK 30.
        if (USER_AGENT == null) {
            int usedSDKVersion = android.os.Build.VERSION.SDK_INT;
            int versionCode = 0;
            try {
                versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (Exception e) {
            }
            USER_AGENT = "Restoin Driver Android/" + versionCode + "/" + usedSDKVersion;
        }
        return USER_AGENT;
    }

    private OkHttpClient getHttpClient() {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient().newBuilder();
        okHttpClientBuilder.interceptors().add(interceptor);
        okHttpClientBuilder.authenticator(new Authenticator() {
            @Override
            public Request authenticate(Route route, Response response) throws IOException {
                // The interceptor has already sent these credentials, so a challenge on a request
                // carrying the same header returns null, and OkHttp stops instead of retrying
                // forever.
                if (getBasicAuth().trim().equals(response.request().header("Authorization"))) {
                    return null;
                }
                return response.request().newBuilder()
                        .header("Authorization", getBasicAuth().trim())
                        .build();
            }
        });
        File cacheDirectory = new File(context.getCacheDir(), "responses");
        okHttpClientBuilder.cache(new Cache(cacheDirectory, 10 * 1024 * 1024)); // 10 MB
        okHttpClientBuilder.readTimeout(15, TimeUnit.SECONDS);
        okHttpClientBuilder.connectTimeout(15, TimeUnit.SECONDS);
        // With redirects disabled, a 3xx reply is handed to the caller as the final response.
        okHttpClientBuilder.followSslRedirects(false);
        okHttpClientBuilder.followRedirects(false);

        return okHttpClientBuilder.build();
    }
}
