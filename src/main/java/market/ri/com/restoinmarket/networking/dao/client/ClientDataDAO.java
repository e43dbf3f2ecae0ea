/*
 * Holds a client's profile as Gson maps it from backend JSON. @SerializedName ties snake_case keys
 * to fields, and unannotated fields use their own names. The nested civility, country, city and
 * type objects are the Client* subclasses of the base DAOs, and the constructor casts its
 * base-typed arguments to those subclasses. The newsletter and sms flags are nullable wrappers
 * whose getters read an absent value as false. The class implements Serializable.
 */
package market.ri.com.restoinmarket.networking.dao.client;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import market.ri.com.restoinmarket.networking.dao.baseobjects.BaseCityDAO;
import market.ri.com.restoinmarket.networking.dao.baseobjects.BaseClientDAO;
import market.ri.com.restoinmarket.networking.dao.baseobjects.BaseCountryDAO;
import market.ri.com.restoinmarket.networking.dao.baseobjects.BaseTypeDAO;

/**
 * Client Bean
 */

public class ClientDataDAO implements Serializable {

    @SerializedName("wallet_amount")
    private Double walletAmount;
    @SerializedName("login_token_expiration_date")
    private String loginTokenExpirationDate;
    @SerializedName("login_token")
    private String loginToken;
    @SerializedName("fidelity_points")
    private Integer fidelityPoints;
    @SerializedName("birth_date")
    private String birthDate;
    /**
     * Nullable; getNewsletter turns a missing value into false.
     */
    private Boolean newsletter;
    private String mobile;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("first_name")
    private String firstName;
    /**
     * Not set by the constructor, so it is filled only from JSON or by setDeliverRange.
     */
    @SerializedName("delivery_range")
    private Float deliveryRange;
    private ClientImageDAO image;
    private ClientCivilityDAO civility;
    private ClientCountryDAO country;
    private ClientCityDAO city;
    private ClientTypeDAO type;
    private String email;
    private Integer id;
    /**
     * Nullable like newsletter; isSms maps null to false.
     */
    @SerializedName("sms")
    private Boolean sms;
    /**
     * Primitive, so it reads false when the key is absent; with no setter, only deserialization
     * can make it true.
     */
    @SerializedName("gdpr_accept")
    private boolean gdpr_accept;

    /**
     * Leaves deliveryRange, sms and gdpr_accept at their defaults: null, null and false.
     */
    public ClientDataDAO(Double walletAmount, String loginTokenExpirationDate, String loginToken, Integer fidelityPoints,
                         String birthDate, Boolean newsletter, String mobile, String lastName, String firstName, ClientImageDAO image,
                         BaseClientDAO civility, BaseCountryDAO country, BaseCityDAO city, BaseTypeDAO type, String email, Integer id) {
        this.walletAmount = walletAmount;
        this.loginTokenExpirationDate = loginTokenExpirationDate;
        this.loginToken = loginToken;
        this.fidelityPoints = fidelityPoints;
        this.birthDate = birthDate;
        this.newsletter = newsletter;
        this.mobile = mobile;
        this.lastName = lastName;
        this.firstName = firstName;
        this.image = image;
        // Each of these casts needs the matching Client* subclass or null; a plain BaseClientDAO,
        // BaseCountryDAO, BaseCityDAO or BaseTypeDAO instance throws ClassCastException.
        this.civility = (ClientCivilityDAO) civility;
        this.country = (ClientCountryDAO) country;
        this.city = (ClientCityDAO) city;
        this.type = (ClientTypeDAO) type;
        this.email = email;
        this.id = id;
    }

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

    public ClientTypeDAO getType() {
        return type;
    }

    public void setType(ClientTypeDAO type) {
        this.type = type;
    }

    public ClientCityDAO getCity() {
        return city;
    }

    public void setCity(ClientCityDAO city) {
        this.city = city;
    }

    public ClientCountryDAO getCountry() {
        return country;
    }

    public void setCountry(ClientCountryDAO country) {
        this.country = country;
    }

    public ClientCivilityDAO getCivility() {
        return civility;
    }

    public void setCivility(ClientCivilityDAO civility) {
        this.civility = civility;
    }

    public ClientImageDAO getImage() {
        return image;
    }

    public void setImage(ClientImageDAO image) {
        this.image = image;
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

    /**
     * Returns primitive false for null, so callers never unbox a null Boolean.
     */
    public boolean getNewsletter() {
        if (this.newsletter == null) {
            return false;
        } else {
            return newsletter;
        }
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

    public Float getDeliveryRange() {
        return deliveryRange;
    }

    /**
     * Only setter for deliveryRange.
     */
    public void setDeliverRange(Float deliveryRange) {
        this.deliveryRange = deliveryRange;
    }

    public boolean isGdpr_accept() {
        return gdpr_accept;
    }

    /**
     * Follows the same null-to-false rule as getNewsletter.
     */
    public boolean isSms() {
        if (sms == null) {
            return false;
        }
        return sms;
    }

    public void setSms(Boolean sms) {
        this.sms = sms;
    }
}
