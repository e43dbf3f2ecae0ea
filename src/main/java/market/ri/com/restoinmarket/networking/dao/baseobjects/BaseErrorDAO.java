/*
 * One error entry of a response, holding only a numeric code.
 */
package market.ri.com.restoinmarket.networking.dao.baseobjects;

import java.io.Serializable;

public class BaseErrorDAO implements Serializable {

    private Integer code;

    public Integer getCode() {
        return code;
    }
}
