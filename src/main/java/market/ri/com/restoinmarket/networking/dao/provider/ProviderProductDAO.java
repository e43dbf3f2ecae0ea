/*
 * Describes one product: id, name, description, final_price, image_app_list and its option groups.
 * Gson maps the two snake_case keys, and id and description also have setters so the product can
 * be altered after parsing.
 */
package market.ri.com.restoinmarket.networking.dao.provider;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProviderProductDAO implements Serializable {

    private Integer id;
    private String name;
    private String description;
    @SerializedName("final_price")
    private Double finalPrice;
    @SerializedName("image_app_list")
    private String imageAppList;
    /**
     * Null when the product has no options key. Each entry is a ProviderProductOptionDAO with its
     * own list of values.
     */
    private List<ProviderProductOptionDAO> options;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Double getFinalPrice() {
        return finalPrice;
    }

    public String getImageAppList() {
        return imageAppList;
    }

    public List<ProviderProductOptionDAO> getOptions() {
        return options;
    }
}
