/*
 * Callback contract that reports a network failure with an integer code and message text.
 */
package market.ri.com.restoinmarket.networking.listeners;

public interface BaseListener {
    void onNetworkError(int errorCode, String errorMassage);

}
