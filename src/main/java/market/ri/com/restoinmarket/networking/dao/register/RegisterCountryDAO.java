/*
 * Adds nothing to BaseCountryDAO; it types the register payload's country field.
 */
package market.ri.com.restoinmarket.networking.dao.register;

import market.ri.com.restoinmarket.networking.dao.baseobjects.BaseCountryDAO;

public class RegisterCountryDAO extends BaseCountryDAO {
}
