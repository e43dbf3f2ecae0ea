/*
 * Exposes one string read from the JSON key credct_type; the key must match the input spelling
 * exactly for Gson to fill it.
 */
package market.ri.com.restoinmarket.networking.dao.creditcard.common;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseCreditCardTypeDAO implements Serializable {

    @SerializedName("credct_type")
    private String credctType;

    public String getCredctType() {
        return credctType;
    }
}
