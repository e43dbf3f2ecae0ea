/*
 * Gson-mapped account values (email, newsletter flag, birth date, loyalty points and wallet
 * amount), each read and written through a plain getter and setter with no logic. The snake_case
 * JSON keys are bound by @SerializedName.
 */
package market.ri.com.restoinmarket.networking.dao.register;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RegisterChecksDataDAO implements Serializable {

    private String email;
    /**
     * This is a boxed Boolean, so a missing newsletter key reads back as null, and unboxing it
     * into a boolean throws a NullPointerException.
     */
    private Boolean newsletter;
    @SerializedName("birth_date")
    private String birthDate;
    /**
     * Gson reads this as a whole number: 120 fits, while a fractional value such as 12.5 makes the
     * parse fail.
     */
    @SerializedName("fidelity_points")
    private Integer fidelityPoints;
    /**
     * A Double, as in RegisterDataDAO, so a fractional wallet amount parses.
     */
    @SerializedName("wallet_amount")
    private Double walletAmount;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Boolean getNewsletter() {
        return newsletter;
    }

    public void setNewsletter(Boolean newsletter) {
        this.newsletter = newsletter;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public Integer getFidelityPoints() {
        return fidelityPoints;
    }

    public void setFidelityPoints(Integer fidelityPoints) {
        this.fidelityPoints = fidelityPoints;
    }

    public Double getWalletAmount() {
        return walletAmount;
    }

    public void setWalletAmount(Double walletAmount) {
        this.walletAmount = walletAmount;
    }
}
