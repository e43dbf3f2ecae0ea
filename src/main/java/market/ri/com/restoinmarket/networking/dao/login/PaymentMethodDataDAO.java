/*
 * Describes one payment method with its selectable options and a use_codes flag, which is read
 * into a primitive boolean.
 */
package market.ri.com.restoinmarket.networking.dao.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PaymentMethodDataDAO implements Serializable {

    private Integer id;
    private List<PaymentMethodOptionDAO> options;
    /**
     * A missing use_codes key leaves this false rather than null.
     */
    @SerializedName("use_codes")
    private boolean useCodes;

    public Integer getId() {
        return id;
    }

    public List<PaymentMethodOptionDAO> getOptions() {
        return options;
    }

    public boolean isUseCodes() {
        return useCodes;
    }
}
