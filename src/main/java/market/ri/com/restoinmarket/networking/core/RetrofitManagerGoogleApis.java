package market.ri.com.restoinmarket.networking.core;

import com.ri.restoin.R;

import market.ri.com.restoinmarket.CustomApplication;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit manager for calling the Google Maps APIs
 */


public class RetrofitManagerGoogleApis  {

    private static RetrofitManagerGoogleApis instance;
    private Retrofit retrofit;

    /**
     * Init retrofit instance
     *
     */
    private RetrofitManagerGoogleApis() {

        Retrofit.Builder builder = new Retrofit.Builder();

        // Retrofit needs the base URL to end with "/" so relative endpoint paths resolve under it.
        builder.baseUrl(CustomApplication.getInstance().getString(R.string.google_apis_url));

        retrofit = builder
                .addConverterFactory(GsonConverterFactory.create())
                .client(getHttpClient())
                .build();
    }

    /**
     * Create a new instance of RetrofitManagerGoogleApis if not created
     *
     * @return RetrofitManagerGoogleApis instance
     */
    public synchronized static RetrofitManagerGoogleApis getInstance() {
        // Lazy singleton, guarded by synchronized so concurrent first calls build only one.
        if (instance == null) {
            instance = new RetrofitManagerGoogleApis();
        }
        return instance;
    }

    public Retrofit getRetrofit() {
        return retrofit;

    }

    /**
     * Get the httpClient
     *
     * @return OkHttpClient
     */
    private OkHttpClient getHttpClient() {
        // A plain client with no interceptor or authenticator, so the backend auth and channel
        // headers never go to this host.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        return builder.build();
    }

}
