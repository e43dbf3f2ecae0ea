/*
 * Callback that reports a cart item's update result along with the list group position it
 * concerns.
 */
package market.ri.com.restoinmarket.helper.listeners;

import market.ri.com.restoinmarket.networking.dao.order.OrderItem;

public interface UpdateCartListener {
    void onSuccessUpdateCart(OrderItem orderItem, int groupPosition, boolean result);
}
