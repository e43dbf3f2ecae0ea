/*
 * Coupon model with no fields, so JSON content under coupon_code is dropped.
 */
package market.ri.com.restoinmarket.networking.dao.orderdetail;

import java.io.Serializable;

public class OrderDetailCouponCodeDAO implements Serializable {
}
