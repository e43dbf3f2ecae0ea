package market.ri.com.restoinmarket.helper;

/**
 * Callback for the country picker. It receives the chosen country's name and ISO alpha-2 code.
 */
public interface CountryPickerListener {

    /**
     * Method called when a country is picked
     * 
     * @param name name of the country
     * @param code ISO alpha-2 code of the country
     */
    public void onSelectCountry(String name, String code);

}
