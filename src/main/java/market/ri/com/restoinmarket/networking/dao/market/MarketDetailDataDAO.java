/*
 * Holds the full detail of one market as read from JSON: descriptive text, rating and comment
 * count, delivery and closing times, image and logo URLs, range and status values, a schedule, and
 * lists of provider categories, selling points, categories and unavailable products and options.
 * Snake_case keys are bound to camelCase fields through @SerializedName; the unannotated fields
 * take their key from the field name under whatever Gson naming policy is in use. Every field has
 * a getter and setter except the two unavailable lists, which have getters only.
 */
package market.ri.com.restoinmarket.networking.dao.market;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MarketDetailDataDAO implements Serializable {
    private String description;
    /**
     * Kept as a String, not a number, so any parsing or formatting of the rating is done by
     * whoever reads it.
     */
    @SerializedName("avg_note")
    private String avgNote;
    @SerializedName("num_comments")
    private Integer numComments;
    @SerializedName("next_delivery")
    private String nextDelivery;
    @SerializedName("next_closing")
    private String nextClosing;
    /**
     * A boxed Integer that stays null when the key is absent, so unboxing it to int needs a null
     * check first.
     */
    @SerializedName("seconds_to_close")
    private Integer secondsToClose;
    /**
     * Stored as an Integer rather than a Boolean, so callers compare the number themselves.
     */
    @SerializedName("is_new")
    private Integer isNew;
    @SerializedName("logo_url")
    private String logoUrl;
    @SerializedName("main_image_url")
    private String mainImageUrl;
    @SerializedName("url_image_provider")
    private String urlImageProvider;
    private Integer status;
    /**
     * A boxed Boolean that stays null when the key is missing; unboxing getIsOutOfRange straight
     * into a boolean would then throw a NullPointerException.
     */
    @SerializedName("is_out_of_range")
    private Boolean isOutOfRange;
    @SerializedName("selling_point_address")
    private String sellingPointAddress;
    @SerializedName("providers_app_main")
    private String providersAppMain;
    @SerializedName("logo_app_grid")
    private String logoAppGrid;
    @SerializedName("logo_app_list")
    private String logoAppList;
    @SerializedName("logo_web_big")
    private String logoWebBig;
    @SerializedName("short_description")
    private String shortDescription;
    @SerializedName("display_type")
    private Integer displayType;
    @SerializedName("provider_url")
    private String providerUrl;
    private Integer id;
    /**
     * A single MarketCategoryLabelDAO, a different type from the MarketCategoryDAO elements of the
     * categories list below.
     */
    private MarketCategoryLabelDAO category;
    private String name;
    private String link;
    /**
     * The key "schedules_hours" fills one MarketSchedulesHoursDAO object, whose hours list holds
     * the individual MarketHourDAO entries.
     */
    @SerializedName("schedules_hours")
    private MarketSchedulesHoursDAO marketSchedulesHoursDAO;
    @SerializedName("provider_categories")
    private List<MarketProviderCategoryDAO> providerCategories = new ArrayList<>();
    @SerializedName("selling_points")
    private List<MarketSellingPointDAO> marketSellingPointDAOs = new ArrayList<>();
    private List<MarketCategoryDAO> categories = new ArrayList<>();
    /**
     * Unlike the lists above, it has no initializer and no setter, so it stays null unless filled
     * from the "unavailable_products" key.
     */
    @SerializedName("unavailable_products")
    private List<MarketUnavailableProductDAO> unavailableProducts;
    /**
     * Also uninitialized and without a setter; each element pairs a selling point id with a list
     * of option ids.
     */
    @SerializedName("unavailable_options")
    private List<MarketUnavailableOptionsDAO> unavailableOptions;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAvgNote() {
        return avgNote;
    }

    public void setAvgNote(String avgNote) {
        this.avgNote = avgNote;
    }

    public Integer getNumComments() {
        return numComments;
    }

    public void setNumComments(Integer numComments) {
        this.numComments = numComments;
    }

    public String getNextDelivery() {
        return nextDelivery;
    }

    public void setNextDelivery(String nextDelivery) {
        this.nextDelivery = nextDelivery;
    }

    public String getNextClosing() {
        return nextClosing;
    }

    public void setNextClosing(String nextClosing) {
        this.nextClosing = nextClosing;
    }

    public Integer getSecondsToClose() {
        return secondsToClose;
    }

    public void setSecondsToClose(Integer secondsToClose) {
        this.secondsToClose = secondsToClose;
    }

    public Integer getIsNew() {
        return isNew;
    }

    public void setIsNew(Integer isNew) {
        this.isNew = isNew;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public void setMainImageUrl(String mainImageUrl) {
        this.mainImageUrl = mainImageUrl;
    }

    public String getUrlImageProvider() {
        return urlImageProvider;
    }

    public void setUrlImageProvider(String urlImageProvider) {
        this.urlImageProvider = urlImageProvider;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public MarketSchedulesHoursDAO getMarketSchedulesHoursDAO() {
        return marketSchedulesHoursDAO;
    }

    public void setMarketSchedulesHoursDAO(MarketSchedulesHoursDAO marketSchedulesHoursDAO) {
        this.marketSchedulesHoursDAO = marketSchedulesHoursDAO;
    }

    /**
     * Returns the boxed value, null included, so callers must not unbox it without a check.
     */
    public Boolean getIsOutOfRange() {
        return isOutOfRange;
    }

    public void setIsOutOfRange(Boolean isOutOfRange) {
        this.isOutOfRange = isOutOfRange;
    }

    public String getSellingPointAddress() {
        return sellingPointAddress;
    }

    public void setSellingPointAddress(String sellingPointAddress) {
        this.sellingPointAddress = sellingPointAddress;
    }

    public String getProvidersAppMain() {
        return providersAppMain;
    }

    public void setProvidersAppMain(String providersAppMain) {
        this.providersAppMain = providersAppMain;
    }

    public String getLogoAppGrid() {
        return logoAppGrid;
    }

    public void setLogoAppGrid(String logoAppGrid) {
        this.logoAppGrid = logoAppGrid;
    }

    public String getLogoAppList() {
        return logoAppList;
    }

    public void setLogoAppList(String logoAppList) {
        this.logoAppList = logoAppList;
    }

    public String getLogoWebBig() {
        return logoWebBig;
    }

    public void setLogoWebBig(String logoWebBig) {
        this.logoWebBig = logoWebBig;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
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

    public MarketCategoryLabelDAO getCategory() {
        return category;
    }

    public void setCategory(MarketCategoryLabelDAO category) {
        this.category = category;
    }

    public List<MarketProviderCategoryDAO> getProviderCategories() {
        return providerCategories;
    }

    public void setProviderCategories(List<MarketProviderCategoryDAO> providerCategories) {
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

    public List<MarketSellingPointDAO> getMarketSellingPointDAOs() {
        return marketSellingPointDAOs;
    }

    public void setMarketSellingPointDAOs(List<MarketSellingPointDAO> marketSellingPointDAOs) {
        this.marketSellingPointDAOs = marketSellingPointDAOs;
    }

    public Integer getDisplayType() {
        return displayType;
    }

    public void setDisplayType(Integer displayType) {
        this.displayType = displayType;
    }

    public List<MarketCategoryDAO> getCategories() {
        return categories;
    }

    public void setCategories(List<MarketCategoryDAO> categories) {
        this.categories = categories;
    }

    /**
     * May return null because the field has no initializer, so callers must check before
     * iterating.
     */
    public List<MarketUnavailableProductDAO> getUnavailableProducts() {
        return unavailableProducts;
    }

    /**
     * May return null for the same reason as getUnavailableProducts.
     */
    public List<MarketUnavailableOptionsDAO> getUnavailableOptions() {
        return unavailableOptions;
    }
}
