/*
 * Wraps a status code and a FacebookLoginDataDAO object under data, in the status-plus-data
 * pattern of the other replies.
 */
package market.ri.com.restoinmarket.networking.dao.login;

import java.io.Serializable;

public class FacebookLoginDAO implements Serializable {

    private Integer status;
    private FacebookLoginDataDAO data;

    public Integer getStatus() {
        return status;
    }

    public FacebookLoginDataDAO getData() {
        return data;
    }
}
