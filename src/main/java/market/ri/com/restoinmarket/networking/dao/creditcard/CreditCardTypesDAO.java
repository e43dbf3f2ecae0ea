/*
 * Adds no members; BaseCreditCardDAO uses this type for its card-type field.
 */
package market.ri.com.restoinmarket.networking.dao.creditcard;

import market.ri.com.restoinmarket.networking.dao.creditcard.common.BaseCreditCardTypeDAO;

public class CreditCardTypesDAO extends BaseCreditCardTypeDAO {
}
