/*
 * Declares, as Retrofit annotations, the HTTP endpoints the app calls: login and registration,
 * client addresses, orders and tracking, credit cards, ratings, profile, catalogue and search,
 * push devices and configuration. Retrofit turns each method into a Call whose relative path
 * resolves against the base URL of the Retrofit instance that creates this interface, and the
 * response body is converted into the declared type. Methods marked FormUrlEncoded send their
 * Field arguments as a form body, while Path arguments are substituted into the URL and Query
 * arguments are appended to it. Nothing is sent until a caller executes or enqueues the returned
 * Call, and each Call can run only once.
 */
package market.ri.com.restoinmarket.networking.core;

import com.google.gson.JsonObject;

import java.util.Map;

import market.ri.com.restoinmarket.networking.dao.braintree.BrainTreeTokenDAO;
import market.ri.com.restoinmarket.networking.dao.client.ClientDAO;
import market.ri.com.restoinmarket.networking.dao.client.ClientNewsletterDAO;
import market.ri.com.restoinmarket.networking.dao.client.IsClientNewDAO;
import market.ri.com.restoinmarket.networking.dao.closest.ClosestCityDAO;
import market.ri.com.restoinmarket.networking.dao.common.AddAddressDAO;
import market.ri.com.restoinmarket.networking.dao.common.AddressesDAO;
import market.ri.com.restoinmarket.networking.dao.common.CitiesDAO;
import market.ri.com.restoinmarket.networking.dao.common.DeleteAddressDAO;
import market.ri.com.restoinmarket.networking.dao.common.GeoAddress;
import market.ri.com.restoinmarket.networking.dao.config.AppVersionDao;
import market.ri.com.restoinmarket.networking.dao.config.CityPaymentMethodsDAO;
import market.ri.com.restoinmarket.networking.dao.config.ConfigDAO;
import market.ri.com.restoinmarket.networking.dao.createorder.CreateOrderDAO;
import market.ri.com.restoinmarket.networking.dao.creditcard.AddCreditCardDAO;
import market.ri.com.restoinmarket.networking.dao.creditcard.CreditCardsDAO;
import market.ri.com.restoinmarket.networking.dao.creditcard.DeleteCardDAO;
import market.ri.com.restoinmarket.networking.dao.creditcard.EditCreditCardDAO;
import market.ri.com.restoinmarket.networking.dao.creditcard.RefreshCreditCardNonceDAO;
import market.ri.com.restoinmarket.networking.dao.invite.InviteFriendsDAO;
import market.ri.com.restoinmarket.networking.dao.login.FacebookLoginDAO;
import market.ri.com.restoinmarket.networking.dao.login.LoginForgotPasswordDAO;
import market.ri.com.restoinmarket.networking.dao.login.LoginResponseDAO;
import market.ri.com.restoinmarket.networking.dao.login.PaymentMethodsDAO;
import market.ri.com.restoinmarket.networking.dao.market.MarketStatusDAO;
import market.ri.com.restoinmarket.networking.dao.market.MarketsDAO;
import market.ri.com.restoinmarket.networking.dao.order.OrdersDAO;
import market.ri.com.restoinmarket.networking.dao.provider.ProviderDeliveryTimeDAO;
import market.ri.com.restoinmarket.networking.dao.order.RatingDAO;
import market.ri.com.restoinmarket.networking.dao.register.RegisterChecksDAO;
import market.ri.com.restoinmarket.networking.dao.register.RegisterDAO;
import market.ri.com.restoinmarket.networking.dao.search.SearchDAO;
import market.ri.com.restoinmarket.networking.dao.tracking.TrackingDAO;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface RestoInApiService {

    //    ########################################### log in - register methods ###########################################
    @FormUrlEncoded
    @POST("clients/login?brandId=1")
    Call<LoginResponseDAO> doLogin(@Field("login") String email, @Field("password") String psw);

    /**
     * Registers an account as a form post; gdpr_accept and news are Integers, so passing null for
     * either drops that field from the body instead of sending an empty value.
     */
    @FormUrlEncoded
    @POST("clients/registers")
    Call<RegisterDAO> doRegister(
            @Field("brandId") String brandId,
            @Field("cityId") String cityId,
            @Field("email") String email,
            @Field("first_name") String first_name,
            @Field("last_name") String last_name,
            @Field("password") String password,
            @Field("phone") String phone,
            @Field("referralKey") String referralKey,
            @Field("gdpr_accept") Integer gdpr_accept,
            @Field("news") Integer news
    );

    /**
     * The login value travels as a query parameter next to the brandId fixed in the relative URL,
     * so this is a plain GET with no body.
     */
    @GET("clients/recovery?brandId=1")
    Call<LoginForgotPasswordDAO> doForgotPassword(@Query("login") String email);

    /**
     * The country segment and onlyMobile flag are fixed in the relative URL; only the client id
     * varies, appended as a query parameter.
     */
    @GET("countries/1/paymentmethods?onlyMobile=1")
    Call<PaymentMethodsDAO> getPaymentMethods(@Query("clientId") String clientId);

    /**
     * Posts brand, email and password as form fields to the checks endpoint and parses the reply
     * as RegisterChecksDAO, not the RegisterDAO that doRegister returns.
     */
    @FormUrlEncoded
    @POST("clients/checks")
    Call<RegisterChecksDAO> doRegisterChecks(
            @Field("brandId") String brandId,
            @Field("email") String email,
            @Field("password") String password
    );

    /**
     * Posts the new password with the reset token and parses the reply with the same
     * LoginResponseDAO type that doLogin uses.
     */
    @FormUrlEncoded
    @POST("clients/password-reset")
    Call<LoginResponseDAO> doRecoveryPassword(
            @Field("newPass") String newPassword,
            @Field("resetToken") String token
    );

    //    ########################################### git client addresses methods ###########################################
    @GET("clients/{clientId}/addresses")
    Call<AddressesDAO> getAddresses(@Path("clientId") String clientId);

    /**
     * Adds an address under the client in the path, with every other argument sent as a form
     * field; lng comes before lat in the signature, so positional callers must keep that order,
     * and any null argument is left out of the body.
     */
    @FormUrlEncoded
    @POST("clients/{clientId}/addresses")
    Call<AddAddressDAO> addAddress(@Path("clientId") String clientId,
                                   @Field("city") String city,
                                   @Field("name") String name,
                                   @Field("address") String address,
                                   @Field("lng") String lng,
                                   @Field("comments") String comments,
                                   @Field("zipcode") String zipCode,
                                   @Field("phone1") String phone1,
                                   @Field("bis") String bis,
                                   @Field("code") String code,
                                   @Field("lat") String lat);

    /**
     * Sends the same field set as addAddress, but with PUT to the address-specific URL, so both
     * ids must be non-null because Retrofit rejects a null Path value.
     */
    @FormUrlEncoded
    @PUT("clients/{clientId}/addresses/{addressId}")
    Call<AddAddressDAO> editAddress(@Path("clientId") String clientId,
                                    @Path("addressId") String addressId,
                                    @Field("city") String city,
                                    @Field("name") String name,
                                    @Field("address") String address,
                                    @Field("lng") String lng,
                                    @Field("comments") String comments,
                                    @Field("zipcode") String zipCode,
                                    @Field("phone1") String phone1,
                                    @Field("bis") String bis,
                                    @Field("code") String code,
                                    @Field("lat") String lat);


    /**
     * A DELETE with no body; the address is identified only by the two path segments.
     */
    @DELETE("clients/{clientId}/addresses/{addressId}")
    Call<DeleteAddressDAO> deleteAddress(@Path("clientId") String clientId, @Path("addressId") String addressId);


    //    ########################################### client orders methods ###########################################
    @GET("clients/{clientId}/orders")
    Call<OrdersDAO> getClientOrders(@Path("clientId") String clientId,
                                    @Query("delivered") String delivered,
                                    @Query("page") String page);

    /**
     * Returns the raw Gson JsonObject rather than a typed DAO, so callers read the order detail
     * fields themselves.
     */
    @GET("clients/{clientId}/orders/{orderId}")
    Call<JsonObject> getOrderDetail(@Path("clientId") String clientId, @Path("orderId") String orderId);


    /**
     * Typed tracking lookup for one order, built from a path template, unlike getOrderTrackingPath
     * below.
     */
    @GET("clients/{clientId}/orders/{orderId}/tracking")
    Call<TrackingDAO> getOrderTracking(@Path("clientId") String clientId, @Path("orderId") String orderId);

    /**
     * The Url argument replaces the relative path: an absolute URL is called as given, and a
     * relative one resolves against the base URL.
     */
    @GET
    Call<JsonObject> getOrderTrackingPath(@Url String url);

    //    ########################################### client credit cards methods ###########################################
    @GET("clients/{clientId}/creditcards")
    Call<CreditCardsDAO> getCreditCards(@Path("clientId") String clientId);

    /**
     * Posts card data as form fields together with a nonce and device data; any null argument is
     * omitted from the body rather than sent empty.
     */
    @FormUrlEncoded
    @POST("clients/{clientId}/creditcards")
    Call<AddCreditCardDAO> addCreditCard(@Path("clientId") String clientId,
                                         @Field("credct_type_id") String credct_type_id,
                                         @Field("credit_card_pan") String credit_card_pan,
                                         @Field("cvv") String cvv,
                                         @Field("expiring_month") String expiring_month,
                                         @Field("expiring_year") String expiring_year,
                                         @Field("name") String name,
                                         @Field("nonce") String nonce,
                                         @Field("device_data") String device_data);

    /**
     * Removes one stored card; both ids come from the path and no body is sent.
     */
    @DELETE("clients/{clientId}/creditcards/{creditCardId}")
    Call<DeleteCardDAO> deleteCreditCard(@Path("clientId") String clientId, @Path("creditCardId") String creditCardId);

    /**
     * A POST with neither FormUrlEncoded nor a body parameter: the new nonce travels in the URL
     * path, and Retrofit sends an empty request body.
     */
    @POST("clients/{clientId}/creditcards/{creditCardId}/nonces/{new_nonce}")
    Call<EditCreditCardDAO> editCreditCard(@Path("clientId") String clientId,
                                           @Path("creditCardId") String creditCardId,
                                           @Path("new_nonce") String newNonce);

    /**
     * A GET keyed by the client and card ids in the path, whose reply is parsed as
     * RefreshCreditCardNonceDAO.
     */
    @GET("clients/{clientId}/creditcards/{creditCardId}/nonce")
    Call<RefreshCreditCardNonceDAO> refreshNonce(@Path("clientId") String clientId, @Path("creditCardId") String creditCardId);

    /**
     * The country id is a query parameter, and the token reply is parsed into BrainTreeTokenDAO.
     */
    @GET("braintree/token")
    Call<BrainTreeTokenDAO> getBrainTreeToken(@Query("countryId") String countryId);


    //    ########################################### ratings methods ###########################################
    @FormUrlEncoded
    @POST("clients/{clientId}/orders/{orderId}/ratings")
    Call<RatingDAO> postProviderRating(@Path("clientId") String clientId,
                                       @Path("orderId") String orderId,
                                       @Field("comments") String comments,
                                       @Field("note") String note);

    /**
     * Takes the same comments and note fields as postProviderRating, but posts the rating under
     * the deliverymen path, keyed by that id and the order id.
     */
    @FormUrlEncoded
    @POST("deliverymen/{deliveryMenId}/orders/{orderId}/ratings")
    Call<RatingDAO> postDriverRating(@Path("deliveryMenId") String deliveryMenId,
                                     @Path("orderId") String orderId,
                                     @Field("comments") String comments,
                                     @Field("note") String note);


    //    ########################################### client profile methods ###########################################
    @GET("clients/{clientId}")
    Call<ClientDAO> getClientProfile(@HeaderMap Map<String, String> token, @Path("clientId") String clientId);


    /**
     * The photo argument is sent as text in a single form field, and the reply is parsed with the
     * same ClientDAO used for the profile.
     */
    @FormUrlEncoded
    @POST("clients/{clientId}/photos")
    Call<ClientDAO> uploadPhoto(@Path("clientId") String clientId, @Field("photo") String encodedPhoto);

    /**
     * Posts to the clients collection with the client id as a form field rather than in the path;
     * news, sms and gdpr_accept are Strings here, unlike the Integer flags in doRegister.
     */
    @FormUrlEncoded
    @POST("clients")
    Call<ClientNewsletterDAO> updateNewsletter(@Field("clientId") String id,
                                               @Field("email") String email,
                                               @Field("first_name") String first_name,
                                               @Field("last_name") String last_name,
                                               @Field("news") String news,
                                               @Field("sms") String sms,
                                               @Field("gdpr_accept") String gdpr_accept,
                                               @Field("phone") String phone);


    //    ########################################### manage orders methods ###########################################
    @FormUrlEncoded
    @POST("orders/validations")
    Call<JsonObject> validateOrder(@Field("order") JSONObject orderData);

    /**
     * As in validateOrder, Retrofit turns the JSONObject into text with toString and sends it as
     * the single order form field, but the reply is parsed as CreateOrderDAO instead of raw JSON.
     */
    @FormUrlEncoded
    @POST("orders")
    Call<CreateOrderDAO> createOrder(@Field("order") JSONObject orderData);

    /**
     * A GET with no parameters for the city list; no client or location data is sent.
     */
    @GET("cities")
    Call<CitiesDAO> getCities();


    //    ########################################### new providers methods ###########################################
    @GET("categories/all/market")
    Call<MarketsDAO> getCityCategories(@Query("cityId") String cityId, @Query("latitude") String latitude, @Query("longitude") String longitude);

    /**
     * Looks up the closest city from latitude and longitude passed as string query parameters.
     */
    @GET("cities/closest")
    Call<ClosestCityDAO> getCitiesClosest(@Query("latitude") String latitude, @Query("longitude") String longitude);

    /**
     * City, keyword and coordinates are all query parameters, and a null one is dropped from the
     * URL rather than sent empty.
     */
    @GET("search/market")
    Call<SearchDAO> searchProviders(@Query("cityId") String cityId, @Query("keyword") String keyword, @Query("latitude") String latitude, @Query("longitude") String longitude);

    /**
     * The reply stays raw JsonObject, and the client id is sent alongside the city id as query
     * parameters.
     */
    @GET("providers/market")
    Call<JsonObject> getProviders(@Query("cityId") String cityId, @Query("clientId") String clientId);

    /**
     * brandId=1 is fixed in the relative URL and the city id is appended as a further query
     * parameter; the reply stays raw JSON.
     */
    @GET("providers/{providerId}/market?brandId=1")
    Call<JsonObject> getProviderDetail(@Path("providerId") String providerId, @Query("cityId") String cityId);

    /**
     * orderTotal=20 is fixed in the relative URL, so every request uses that total and only the
     * provider id, lat and lng vary.
     */
    @GET("providers/{providerId}/deliverytime?orderTotal=20")
    Call<ProviderDeliveryTimeDAO> getProviderDeliveryTime(@Path("providerId") String providerId, @Query("lat") String lat, @Query("lng") String lng);

    /**
     * Status lookup with brandId=1 fixed in the URL and the city id added as a query parameter.
     */
    @GET("providers/{providerId}/status?brandId=1")
    Call<MarketStatusDAO> getProviderStatus(@Path("providerId") String providerId, @Query("cityId") String cityId);

    //    ########################################### manage devices for push ###########################################
    @FormUrlEncoded
    @POST("clients/device")
    Call<String> addDevice(
            @Field("brandId") String brandId,
            @Field("lang") String lang,
            @Field("token") String token,
            @Field("appOs") String appOs,
            @Field("appBundleId") String appBundleId,
            @Field("appVersion") String appVersion,
            @Field("appMode") String appMode,
            @Field("platformId") String platformId,
            @Field("clientId") String clientId);

    //### Invite friends Methods
    @GET("invite/app/{clientId}")
    Call<InviteFriendsDAO> getInviteCode(@Path("clientId") String clientId);

    //    ######## Is client new
    @GET("clients/{clientId}/is/new")
    Call<IsClientNewDAO> isClientNew(@Path("clientId") String clientId);

//    ######## FacebookLogin

    @GET("clients/facebook?brandId=1")
    Call<FacebookLoginDAO> doFacebookLogin(@Query("token") String token);


    //    ########################################### change address Method ###########################################
    @GET("maps/api/geocode/json?")
    Call<GeoAddress> getAddressFromLatLng(@Query("latlng") String latLng, @Query("key") String apiKey);


    //    ######## Get app config
    @GET
    Call<ConfigDAO> getConfig(@Url String propertiesUrl);

    /**
     * The leading slash makes this path absolute, so it replaces any path in the base URL and
     * keeps only its scheme and host.
     */
    @GET("/api/v2/app/releases/{appCode}/current.json")
    Call<AppVersionDao> getAppVersion(@Path("appCode") String appCode);

    /**
     * A relative path ending in .json, with the city id substituted and the client id appended as
     * a query parameter.
     */
    @GET("cities/{cityId}/paymentmethods.json")
    Call<CityPaymentMethodsDAO> getCityPaymentMethod(@Path("cityId") String cityId, @Query("clientId") String clientId);

}
