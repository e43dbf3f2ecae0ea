/*
 * Wraps a status code and an InviteFriendsDataDAO object under data; data is null when the key is
 * missing.
 */
package market.ri.com.restoinmarket.networking.dao.invite;

import java.io.Serializable;

public class InviteFriendsDAO implements Serializable {

    private Integer status;
    private InviteFriendsDataDAO data;

    public Integer getStatus() {
        return status;
    }

    public InviteFriendsDataDAO getData() {
        return data;
    }
}
