/*
 * Provider model within order-detail data, holding an id, name, link, average rating, a large web
 * logo value, a direct category, a list of provider-category wrappers and a country. Compared with
 * OrderProviderDAO, it adds id, link, ratingsAvg and logoWebBig and has no logoAppInternalList.
 * Only providerCategories, ratingsAvg and logoWebBig are renamed from snake_case keys.
 */
package market.ri.com.restoinmarket.networking.dao.orderdetail;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderDetailProviderDAO implements Serializable {

    /**
     * id and ratingsAvg are boxed and stay null when missing from the JSON, so check them before
     * unboxing.
     */
    private Integer id;
    private OrderDetailCategoryDAO category;
    /**
     * Empty list by default, so a provider built directly or parsed without this key can be
     * iterated; a JSON null or setProviderCategories(null) leaves the field null.
     */
    @SerializedName ("provider_categories")
    private List <OrderDetailProviderCategoryDAO> providerCategories = new ArrayList <>();
    private OrderDetailCountryDAO country;
    private String name;
    private String link;
    @SerializedName ("ratings_avg")
    private Double ratingsAvg;
    @SerializedName ("logo_web_big")
    private String logoWebBig;

    public String getLogoWebBig () {
        return logoWebBig;
    }

    public void setLogoWebBig (String logoWebBig) {
        this.logoWebBig = logoWebBig;
    }

    public Integer getId () {
        return id;
    }

    public void setId (Integer id) {
        this.id = id;
    }

    public OrderDetailCategoryDAO getCategory () {
        return category;
    }

    public void setCategory (OrderDetailCategoryDAO category) {
        this.category = category;
    }

    public List <OrderDetailProviderCategoryDAO> getProviderCategories () {
        return providerCategories;
    }

    public void setProviderCategories (List <OrderDetailProviderCategoryDAO> providerCategories) {
        this.providerCategories = providerCategories;
    }

    public OrderDetailCountryDAO getCountry () {
        return country;
    }

    public void setCountry (OrderDetailCountryDAO country) {
        this.country = country;
    }

    public String getName () {
        return name;
    }

    public void setName (String name) {
        this.name = name;
    }

    public String getLink () {
        return link;
    }

    public void setLink (String link) {
        this.link = link;
    }

    public Double getRatingsAvg () {
        return ratingsAvg;
    }

    public void setRatingsAvg (Double ratingsAvg) {
        this.ratingsAvg = ratingsAvg;
    }
}
