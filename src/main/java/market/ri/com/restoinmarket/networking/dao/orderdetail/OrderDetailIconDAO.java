/*
 * Order-detail icon model with no fields; JSON content for it is ignored.
 */
package market.ri.com.restoinmarket.networking.dao.orderdetail;

import java.io.Serializable;

public class OrderDetailIconDAO implements Serializable {
}
