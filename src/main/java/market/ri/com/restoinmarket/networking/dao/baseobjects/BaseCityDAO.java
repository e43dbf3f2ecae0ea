/*
 * A city id and name with getters and setters. Both are null until set or deserialized, and the
 * class is Serializable so it can be stored or passed as a whole.
 */
package market.ri.com.restoinmarket.networking.dao.baseobjects;

import java.io.Serializable;

public class BaseCityDAO implements Serializable {

    private Integer id;
    private String name;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
