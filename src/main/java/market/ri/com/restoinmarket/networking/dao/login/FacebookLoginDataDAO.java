/*
 * Holds the account fields of a login reply. Snake_case JSON keys such as login_token, first_name
 * and last_name are mapped onto camelCase fields.
 */
package market.ri.com.restoinmarket.networking.dao.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FacebookLoginDataDAO implements Serializable {

    private Integer id;
    @SerializedName("login_token")
    private String loginToken;
    /**
     * This is a primitive boolean, so a missing is_client key reads as false rather than null and
     * cannot be told apart from an explicit false.
     */
    @SerializedName("is_client")
    private boolean isClient;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    private String email;

    public Integer getId() {
        return id;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public boolean getIsClient() {
        return isClient;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }
}
