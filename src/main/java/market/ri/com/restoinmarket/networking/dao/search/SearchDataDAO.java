/*
 * Gson-mapped search result entry: matched products, provider display data (logo, provider URL,
 * name, link), the closest selling point, a category and a list of provider categories. Each value
 * is exposed through a plain getter and setter with no logic.
 */
package market.ri.com.restoinmarket.networking.dao.search;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchDataDAO implements Serializable {

    /**
     * This starts as an empty list. When the key is absent and Gson builds the object through its
     * no-argument constructor, the getter returns an empty list, not null. An explicit JSON null
     * or a call to setProductsSearched(null) still stores null.
     */
    @SerializedName("products_searched")
    private List<SearchProductsSearchedDAO> productsSearched = new ArrayList<>();
    @SerializedName("logo_app_list")
    private String logoAppList;
    @SerializedName("provider_url")
    private String providerUrl;
    @SerializedName("closest_selling_poing")
    private SearchClosestSellingPoint closestSellingPoint;
    private Integer id;
    private SearchCategoryDAO category;
    /**
     * The same empty-list default as productsSearched applies here.
     */
    @SerializedName("provider_categories")
    private List<SearchProviderCategoryDAO> providerCategories = new ArrayList<>();
    private String name;
    private String link;

    /**
     * Returns the stored list itself, so any change a caller makes to it also changes this object.
     */
    public List<SearchProductsSearchedDAO> getProductsSearched() {
        return productsSearched;
    }

    public void setProductsSearched(List<SearchProductsSearchedDAO> productsSearched) {
        this.productsSearched = productsSearched;
    }

    public String getLogoAppList() {
        return logoAppList;
    }

    public void setLogoAppList(String logoAppList) {
        this.logoAppList = logoAppList;
    }

    public String getProviderUrl() {
        return providerUrl;
    }

    public void setProviderUrl(String providerUrl) {
        this.providerUrl = providerUrl;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public SearchCategoryDAO getCategory() {
        return category;
    }

    public void setCategory(SearchCategoryDAO category) {
        this.category = category;
    }

    public List<SearchProviderCategoryDAO> getProviderCategories() {
        return providerCategories;
    }

    public void setProviderCategories(List<SearchProviderCategoryDAO> providerCategories) {
        this.providerCategories = providerCategories;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
