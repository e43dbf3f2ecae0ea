/*
 * Retrofit interface with one call that fetches a ConfigDAO from a caller-supplied full or
 * relative URL.
 */
package market.ri.com.restoinmarket.networking.core;

import market.ri.com.restoinmarket.networking.dao.config.ConfigDAO;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface RestoInConfigApiService {

    @GET
    Call<ConfigDAO> getConfig(@Url String propertiesUrl);
}
