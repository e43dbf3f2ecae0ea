/*
 * Holds two strings, code and link, taken unchanged from the data object.
 */
package market.ri.com.restoinmarket.networking.dao.invite;

import java.io.Serializable;

public class InviteFriendsDataDAO implements Serializable {

    private String code;
    private String link;

    public String getCode() {
        return code;
    }

    public String getLink() {
        return link;
    }
}
