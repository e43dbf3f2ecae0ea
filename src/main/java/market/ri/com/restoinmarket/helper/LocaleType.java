/*
 * Picks one of three locale tags for requests from the device's default locale: French or Spanish
 * when its text starts with fr or es, and English for any other language.
 */
package market.ri.com.restoinmarket.helper;

import java.util.Locale;

public class LocaleType {
    private static final String SPANISH = "es_RI";
    private static final String ENGLISH = "en_RS";
    private static final String FRENCH = "fr_RI";

    private static final String FRENCH_LANGUAGE = "fr";
    private static final String SPANISH_LANGUAGE = "es";
    private static final String ENGLISH_LANGUAGE = "en";

    public static String getDefault(){
        // Example: a device locale of es_MX yields es_RI, and de_DE yields en_RS.
        if (Locale.getDefault().toString().startsWith(FRENCH_LANGUAGE))
            return FRENCH;
        else if (Locale.getDefault().toString().startsWith(SPANISH_LANGUAGE))
            return SPANISH;
        else
            return ENGLISH;
    }
}
