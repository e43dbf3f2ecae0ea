/*
 * Holds a market's opening schedule: a days description kept as a String and a list of
 * MarketHourDAO entries. MarketDetailDataDAO holds this object under its schedules field.
 */
package market.ri.com.restoinmarket.networking.dao.market;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MarketSchedulesHoursDAO implements Serializable {
    private String daysStr;
    /**
     * Starts empty, so getHours returns an empty list rather than null until setHours replaces it.
     */
    private List<MarketHourDAO> hours = new ArrayList<>();

    public String getDaysStr() {
        return daysStr;
    }

    public void setDaysStr(String daysStr) {
        this.daysStr = daysStr;
    }

    public List<MarketHourDAO> getHours() {
        return hours;
    }

    public void setHours(List<MarketHourDAO> hours) {
        this.hours = hours;
    }
}
