/*
 * Callbacks for fetching an order tracking path: success passes its URL string, failure passes
 * nothing.
 */
package market.ri.com.restoinmarket.networking.listeners;

public interface GetOrderTrackingPathListener extends BaseListener {
    void onSuccessGetOrderTrackingPath(String pathUrl);

    void onFailedGetOrderTrackingPath();

}
