/*
 * Has no fields, so Gson reads the icon object but keeps none of its values.
 */
package market.ri.com.restoinmarket.networking.dao.search;

import java.io.Serializable;

public class SearchIconDAO implements Serializable {

}
