/*
 * Holds the full description of one provider as Gson parses it from JSON: delivery estimates,
 * ratings and counts, images, description, categories, country, opening schedules, the closest
 * selling point and the list of all selling points. Most fields map from snake_case keys through
 * @SerializedName. Status, id, category, name, link and distance use their Java names as keys. The
 * only logic is the out-of-range flag, which is kept as text and turned into a boolean on read.
 * Every other accessor stores or returns its field unchanged.
 */
package market.ri.com.restoinmarket.networking.dao.provider;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import market.ri.com.restoinmarket.networking.dao.market.MarketSchedulesHoursDAO;

public class ProviderDataDAO implements Serializable {


    /**
     * The annotation fixes the JSON key, so the field can be renamed freely, but changing the
     * annotation string changes what is parsed.
     */
    @SerializedName("estimated_delivery_time")
    private Integer estimatedDeliveryTime;
    /**
     * The average note arrives as a String, apart from the numeric ratingsAvg below, and no
     * conversion happens here.
     */
    @SerializedName("avg_note")
    private String avgNote;
    @SerializedName("num_comments")
    private Integer numComments;
    @SerializedName("next_delivery")
    private String nextDelivery;
    /**
     * Nested object for the nearest selling point, with its own distance, fee and city, separate
     * from the sellingPoints list.
     */
    @SerializedName("closest_selling_point")
    private ProviderClosestSellingPointDAO providerClosestSellingPointDAO;
    /**
     * Integer, not Boolean; no conversion to a flag is done in this class.
     */
    @SerializedName("is_new")
    private Integer isNew;
    private Integer status;
    private Integer id;
    /**
     * Stored as text so that both forms the getter handles are accepted: Gson's String adapter
     * turns a JSON true into "true" and a JSON 1 into "1".
     */
    @SerializedName("is_out_of_range")
    private String isOutOfRange;
    @SerializedName("providers_app_main")
    private String providersAppMain;
    @SerializedName("providers_web_main")
    private String providersWebMain;
    @SerializedName("logo_app_grid")
    private String logoAppGrid;
    @SerializedName("logo_app_list")
    private String logoAppList;
    @SerializedName("logo_web_big")
    private String logoWebBig;
    @SerializedName("short_description")
    private String shortDescription;
    @SerializedName("provider_url")
    private String providerUrl;
    /**
     * A single category, separate from the providerCategories list, which wraps each category in
     * its own holder.
     */
    private ProviderCategoryDAO category;
    @SerializedName("provider_categories")
    private List<ProviderCategoriesDAO> providerCategories = new ArrayList<>();
    @SerializedName("country")
    private ProviderCountryDAO providerCountryDAO;
    private String name;
    private String link;
    /**
     * The rating count and average come from separate keys; the average is a Float and is not
     * computed here from the count.
     */
    @SerializedName("ratings_count")
    private Integer ratingsCount;
    @SerializedName("ratings_avg")
    private Float ratingsAvg;
    @SerializedName("orders_count")
    private Integer ordersCount;
    @SerializedName("comments_count")
    private Integer commentsCount;
    /**
     * The schedule type comes from the market package and is shared with it, not specific to
     * providers.
     */
    @SerializedName("schedules_hours")
    private MarketSchedulesHoursDAO marketSchedulesHoursDAO;
    @SerializedName("is_free_delivery")
    private Boolean isFreeDelivery;
    @SerializedName("delay")
    private Integer delay;
    /**
     * Same empty-list default as providerCategories.
     */
    @SerializedName("selling_points")
    private List<ProviderSellingPointDAO> sellingPoints = new ArrayList<>();
    @SerializedName("max_range")
    private Float maxRange;
    /**
     * Boxed, and separate from the closest selling point's own distance.
     */
    private Float distance;


    public Integer getEstimatedDeliveryTime() {
        return estimatedDeliveryTime;
    }

    public void setEstimatedDeliveryTime(Integer estimatedDeliveryTime) {
        this.estimatedDeliveryTime = estimatedDeliveryTime;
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

    public ProviderClosestSellingPointDAO getProviderClosestSellingPointDAO() {
        return providerClosestSellingPointDAO;
    }

    public void setProviderClosestSellingPointDAO(
            ProviderClosestSellingPointDAO providerClosestSellingPointDAO) {
        this.providerClosestSellingPointDAO = providerClosestSellingPointDAO;
    }

    public Integer getIsNew() {
        return isNew;
    }

    public void setIsNew(Integer isNew) {
        this.isNew = isNew;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Returns true only for the exact texts "true" or "1"; "false", "0", "TRUE" or "1.0" all give
     * false. For example, after setIsOutOfRange(true) the field holds "1" and this returns true.
     */
    public boolean getIsOutOfRange() {
        return isOutOfRange.equals("true") || isOutOfRange.equals("1");
    }

    /**
     * Writes "1" or "0" rather than "true" or "false"; the getter reads these back as true and
     * false.
     */
    public void setIsOutOfRange(Boolean isOutOfRange) {
        if (isOutOfRange) {
            this.isOutOfRange = "1";
        } else {
            this.isOutOfRange = "0";
        }
    }

    public String getProvidersAppMain() {
        return providersAppMain;
    }

    public void setProvidersAppMain(String providersAppMain) {
        this.providersAppMain = providersAppMain;
    }

    public String getProvidersWebMain() {
        return providersWebMain;
    }

    public void setProvidersWebMain(String providersWebMain) {
        this.providersWebMain = providersWebMain;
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

    public ProviderCategoryDAO getCategory() {
        return category;
    }

    public void setCategory(ProviderCategoryDAO category) {
        this.category = category;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it shows up in this object.
     */
    public List<ProviderCategoriesDAO> getProviderCategories() {
        return providerCategories;
    }

    /**
     * Keeps the given list reference; passing null replaces the empty default with null.
     */
    public void setProviderCategories(
            List<ProviderCategoriesDAO> providerCategories) {
        this.providerCategories = providerCategories;
    }

    public ProviderCountryDAO getProviderCountryDAO() {
        return providerCountryDAO;
    }

    public void setProviderCountryDAO(ProviderCountryDAO providerCountryDAO) {
        this.providerCountryDAO = providerCountryDAO;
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

    public Integer getRatingsCount() {
        return ratingsCount;
    }

    public void setRatingsCount(Integer ratingsCount) {
        this.ratingsCount = ratingsCount;
    }

    public Float getRatingsAvg() {
        return ratingsAvg;
    }

    public void setRatingsAvg(Float ratingsAvg) {
        this.ratingsAvg = ratingsAvg;
    }

    public Integer getOrdersCount() {
        return ordersCount;
    }

    public void setOrdersCount(Integer ordersCount) {
        this.ordersCount = ordersCount;
    }

    public Integer getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(Integer commentsCount) {
        this.commentsCount = commentsCount;
    }

    public MarketSchedulesHoursDAO getMarketSchedulesHoursDAO() {
        return marketSchedulesHoursDAO;
    }

    public void setMarketSchedulesHoursDAO(
            MarketSchedulesHoursDAO marketSchedulesHoursDAO) {
        this.marketSchedulesHoursDAO = marketSchedulesHoursDAO;
    }

    /**
     * Named without the is prefix, but reads the isFreeDelivery field, which Gson fills from
     * is_free_delivery.
     */
    public Boolean getFreeDelivery() {
        return isFreeDelivery;
    }

    public void setFreeDelivery(Boolean freeDelivery) {
        isFreeDelivery = freeDelivery;
    }

    /**
     * Returns the live list, like getProviderCategories.
     */
    public List<ProviderSellingPointDAO> getSellingPoints() {
        return sellingPoints;
    }

    public void setSellingPoints(List<ProviderSellingPointDAO> sellingPoints) {
        this.sellingPoints = sellingPoints;
    }

    public Float getDistance() {
        return distance;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }

    /**
     * Null when max_range is missing from the parsed data.
     */
    public Float getMaxRange() {
        return maxRange;
    }

}
