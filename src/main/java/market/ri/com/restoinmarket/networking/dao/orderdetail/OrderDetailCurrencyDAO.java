/*
 * Order-detail currency type with no members beyond BaseCurrencyDAO.
 */
package market.ri.com.restoinmarket.networking.dao.orderdetail;

import market.ri.com.restoinmarket.networking.dao.baseobjects.BaseCurrencyDAO;

public class OrderDetailCurrencyDAO extends BaseCurrencyDAO {
}
