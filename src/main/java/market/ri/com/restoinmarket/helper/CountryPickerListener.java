package market.ri.com.restoinmarket.helper;

/**
 * Callback for the country picker. It receives the chosen country's name and dial code.
 */
public interface CountryPickerListener {

    /**
     * Method called when a country is picked
     * 
     * @param name name of the country
     * @param dialCode dial code of the country
     */
    public void onSelectCountry(String name, String dialCode);

}
