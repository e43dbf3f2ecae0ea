/*
 * Holds the fields shared by AddCreditCardDataDAO and CreditCardsDataDAO: a numeric id, a nested
 * CreditCardTypesDAO, a name and the card's four digits, with accessors that store and return
 * values unchanged.
 */
package market.ri.com.restoinmarket.networking.dao.creditcard.common;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import market.ri.com.restoinmarket.networking.dao.creditcard.CreditCardTypesDAO;

public class BaseCreditCardDAO implements Serializable {
    private Integer id;
    /**
     * Maps the key "credit_card_types" to a single CreditCardTypesDAO object, not a list, despite
     * the plural key.
     */
    @SerializedName("credit_card_types")
    private CreditCardTypesDAO creditCardTypes;
    private String name;
    /**
     * Kept as a String so leading zeros survive: "0042" stays four characters, where an integer
     * would hold 42.
     */
    @SerializedName("four_digits")
    private String fourDigits;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public CreditCardTypesDAO getCreditCardTypes() {
        return creditCardTypes;
    }

    public void setCreditCardTypes(CreditCardTypesDAO creditCardTypes) {
        this.creditCardTypes = creditCardTypes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFourDigits() {
        return fourDigits;
    }

    public void setFourDigits(String fourDigits) {
        this.fourDigits = fourDigits;
    }
}
