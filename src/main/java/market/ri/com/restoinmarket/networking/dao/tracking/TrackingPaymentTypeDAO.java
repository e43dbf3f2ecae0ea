/*
 * Serializable type with no fields or methods, so it carries no data of its own.
 */
package market.ri.com.restoinmarket.networking.dao.tracking;

import java.io.Serializable;

public class TrackingPaymentTypeDAO implements Serializable {
}
