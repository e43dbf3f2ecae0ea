/*
 * Holds the result of a login: a client id, a login token and that token's expiration date, with
 * the date kept as an unparsed String.
 */
package market.ri.com.restoinmarket.networking.dao.login;

import java.io.Serializable;

public class LoginDataDAO implements Serializable {
    private Integer clientId;
    private String loginToken;
    private String loginTokenExpirationDate;

    /**
     * This is the only constructor, so every instance starts with all three values supplied by the
     * caller, each of which may be null. The setters can replace them afterwards.
     */
    public LoginDataDAO(Integer clientId, String loginToken, String loginTokenExpirationDate) {
        this.clientId = clientId;
        this.loginToken = loginToken;
        this.loginTokenExpirationDate = loginTokenExpirationDate;
    }

    public Integer getClientId() {
        return clientId;
    }

    public void setClientId(Integer clientId) {
        this.clientId = clientId;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public String getLoginTokenExpirationDate() {
        return loginTokenExpirationDate;
    }

    public void setLoginTokenExpirationDate(String loginTokenExpirationDate) {
        this.loginTokenExpirationDate = loginTokenExpirationDate;
    }
}
