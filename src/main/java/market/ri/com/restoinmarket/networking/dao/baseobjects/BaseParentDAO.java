/*
 * Refers to a parent by id only, and the id is read-only.
 */
package market.ri.com.restoinmarket.networking.dao.baseobjects;

import java.io.Serializable;

public class BaseParentDAO implements Serializable {

    private Integer id;

    public Integer getId() {
        return id;
    }
}
