/*
 * Describes one option group of a product: its id, name, single_choice, limit, required and the
 * list of selectable values.
 */
package market.ri.com.restoinmarket.networking.dao.provider;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProviderProductOptionDAO implements Serializable {

    private Integer id;
    private String name;
    @SerializedName("single_choice")
    private Integer singleChoice;
    private Integer limit;
    private Integer required;
    private List<ProviderProductOptionValueDAO> values;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getSingleChoice() {
        return singleChoice;
    }

    public Integer getLimit() {
        return limit;
    }

    public Integer getRequired() {
        return required;
    }

    public List<ProviderProductOptionValueDAO> getValues() {
        return values;
    }
}
