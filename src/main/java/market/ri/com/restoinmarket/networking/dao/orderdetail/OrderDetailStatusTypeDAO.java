/*
 * Declares no fields, so any parsed body leaves it empty.
 */
package market.ri.com.restoinmarket.networking.dao.orderdetail;

import java.io.Serializable;

public class OrderDetailStatusTypeDAO implements Serializable {
}
