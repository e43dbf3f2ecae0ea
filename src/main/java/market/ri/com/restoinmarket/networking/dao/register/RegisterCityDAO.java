/*
 * A register-side name for the city shape; it adds nothing to BaseCityDAO.
 */
package market.ri.com.restoinmarket.networking.dao.register;

import market.ri.com.restoinmarket.networking.dao.baseobjects.BaseCityDAO;

public class RegisterCityDAO extends BaseCityDAO {

}
