/*
 * Adds nothing to BaseErrorDAO and only gives order-creation errors their own type.
 */
package market.ri.com.restoinmarket.networking.dao.createorder;

import market.ri.com.restoinmarket.networking.dao.baseobjects.BaseErrorDAO;

public class CreateOrderErrorDAO extends BaseErrorDAO {
}
