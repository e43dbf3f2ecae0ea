package market.ri.com.restoinmarket.helper;

/**
 * A country of the picker: its display name and ISO 3166 alpha-2 code.
 */
public class Country {

    private String code;
    private String name;

    public Country(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
