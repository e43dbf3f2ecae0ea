/*
 * Adds no members; it only gives BaseCreditCardTypeDAO's fields a separate type name.
 */
package market.ri.com.restoinmarket.networking.dao.creditcard;

import market.ri.com.restoinmarket.networking.dao.creditcard.common.BaseCreditCardTypeDAO;

public class AddCreditCardTypesDAO extends BaseCreditCardTypeDAO {
}
