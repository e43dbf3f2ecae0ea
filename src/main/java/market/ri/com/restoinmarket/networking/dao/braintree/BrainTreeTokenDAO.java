package market.ri.com.restoinmarket.networking.dao.braintree;

import java.io.Serializable;

/**
 * data is the Braintree client token or tokenization key.
 */
public class BrainTreeTokenDAO implements Serializable {

    private String data;

    public String getData() {
        return data;
    }
}
