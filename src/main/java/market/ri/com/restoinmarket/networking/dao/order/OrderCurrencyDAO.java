/*
 * Order-side currency type with no members beyond those of BaseCurrencyDAO.
 */
package market.ri.com.restoinmarket.networking.dao.order;

import market.ri.com.restoinmarket.networking.dao.baseobjects.BaseCurrencyDAO;

public class OrderCurrencyDAO extends BaseCurrencyDAO {
}
