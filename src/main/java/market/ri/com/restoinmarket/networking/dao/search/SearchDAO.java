/*
 * Pairs a status code with a list of SearchDataDAO entries, which is null when data is absent.
 */
package market.ri.com.restoinmarket.networking.dao.search;

import java.io.Serializable;
import java.util.List;

public class SearchDAO implements Serializable {

    private Integer status;
    private List<SearchDataDAO> data;

    public Integer getStatus() {
        return status;
    }

    public List<SearchDataDAO> getData() {
        return data;
    }
}
