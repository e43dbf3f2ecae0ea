/*
 * A response envelope with a status, timestamp, error list and client data. Only status and data
 * have getters. The errors and timestamp are filled by the constructor or by deserialization but
 * are not read back through this class.
 */
package market.ri.com.restoinmarket.networking.dao.client;

import java.io.Serializable;
import java.util.List;

import market.ri.com.restoinmarket.networking.dao.baseobjects.BaseErrorDAO;

public class ClientDAO implements Serializable {

    private Integer status;
    private List<BaseErrorDAO> errors;
    private Integer timestamp;
    private ClientDataDAO data;

    public ClientDAO(Integer status, Integer timestamp, ClientDataDAO data, List<BaseErrorDAO> errors) {
        this.status = status;
        this.timestamp = timestamp;
        this.data = data;
        this.errors = errors;
    }

    public Integer getStatus() {
        return status;
    }

    public ClientDataDAO getData() {
        return data;
    }
}
