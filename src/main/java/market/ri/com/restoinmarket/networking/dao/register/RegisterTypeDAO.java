package market.ri.com.restoinmarket.networking.dao.register;

import market.ri.com.restoinmarket.networking.dao.baseobjects.BaseTypeDAO;

/**
 * This class adds nothing to BaseTypeDAO and serves as a distinct type for the register type
 * field.
 */
public class RegisterTypeDAO extends BaseTypeDAO {
}
