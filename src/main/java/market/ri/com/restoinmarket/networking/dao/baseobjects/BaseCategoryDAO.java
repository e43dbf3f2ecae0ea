/*
 * A category id and label with getters only. Both stay null until they are filled from a response.
 */
package market.ri.com.restoinmarket.networking.dao.baseobjects;

import java.io.Serializable;

public class BaseCategoryDAO implements Serializable {

    private Integer id;
    private String label;

    public Integer getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }
}
