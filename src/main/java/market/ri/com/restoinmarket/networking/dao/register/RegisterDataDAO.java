/*
 * Gson-mapped holder for a registered account: an id, email and contact details, nested type,
 * city, country and civility objects, loyalty and wallet figures, and a login token with its
 * expiry. Each value is a private field with a plain getter and setter pair, so the class applies
 * no rules of its own. Snake_case keys bind through @SerializedName and the rest bind by field
 * name. Every field is a boxed type or a reference, so any key missing from the JSON reads back as
 * null rather than as a default value.
 */
package market.ri.com.restoinmarket.networking.dao.register;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Java serialization also writes each non-null nested object, so the nested type, city, country
 * and civility classes must be serializable as well.
 */
public class RegisterDataDAO implements Serializable {

    private Integer id;
    private String email;
    /**
     * Gson builds each nested object from the JSON object under its key, and a missing key leaves
     * the field null. Callers that chain calls such as getCity() followed by a getter need a null
     * check.
     */
    private RegisterTypeDAO type;
    private RegisterCityDAO city;
    private RegisterCountryDAO country;
    private RegisterCivilityDAO civility;
    /**
     * Keys such as first_name bind only through the annotation string. Renaming the Java field
     * keeps the mapping, but editing the string breaks it.
     */
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    private String mobile;
    private Boolean newsletter;
    @SerializedName("birth_date")
    private String birthDate;
    /**
     * This accepts whole numbers only: 120 parses, while 12.5 fails the Gson parse.
     */
    @SerializedName("fidelity_points")
    private Integer fidelityPoints;
    /**
     * The token and its expiry arrive as raw strings. Nothing here parses the expiry or compares
     * it with the current time.
     */
    @SerializedName("login_token")
    private String loginToken;
    @SerializedName("login_token_expiration_date")
    private String loginTokenExpirationDate;
    /**
     * This is a Double, like the same key in the checks payload.
     */
    @SerializedName("wallet_amount")
    private Double walletAmount;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public RegisterTypeDAO getType() {
        return type;
    }

    public void setType(RegisterTypeDAO type) {
        this.type = type;
    }

    public RegisterCityDAO getCity() {
        return city;
    }

    public void setCity(RegisterCityDAO city) {
        this.city = city;
    }

    public RegisterCountryDAO getCountry() {
        return country;
    }

    public void setCountry(RegisterCountryDAO country) {
        this.country = country;
    }

    public RegisterCivilityDAO getCivility() {
        return civility;
    }

    public void setCivility(RegisterCivilityDAO civility) {
        this.civility = civility;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    public Double getWalletAmount() {
        return walletAmount;
    }

    public void setWalletAmount(Double walletAmount) {
        this.walletAmount = walletAmount;
    }
}
