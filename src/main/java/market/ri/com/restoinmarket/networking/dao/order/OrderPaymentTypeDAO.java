/*
 * Declares no fields, so a parsed instance holds no data.
 */
package market.ri.com.restoinmarket.networking.dao.order;

import java.io.Serializable;

public class OrderPaymentTypeDAO implements Serializable {
}
