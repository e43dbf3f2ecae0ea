/*
 * Adds nothing to BaseSellingPointDAO and only gives search results a separate type.
 */
package market.ri.com.restoinmarket.networking.dao.search;

import market.ri.com.restoinmarket.networking.dao.baseobjects.BaseSellingPointDAO;

public class SearchClosestSellingPoint extends BaseSellingPointDAO {
}
