/*
 * A register-side type that adds no fields or methods to BaseClientDAO.
 */
package market.ri.com.restoinmarket.networking.dao.register;

import market.ri.com.restoinmarket.networking.dao.baseobjects.BaseClientDAO;

public class RegisterCivilityDAO extends BaseClientDAO {
}
