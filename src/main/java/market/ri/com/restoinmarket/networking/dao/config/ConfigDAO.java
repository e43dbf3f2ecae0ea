/*
 * Models one flat JSON configuration object as a class of string paths, switches and numbers, with
 * each private field bound to its payload key by a Gson @SerializedName annotation. Gson fills the
 * fields directly by reflection, so the annotation text must match the key, not the Java field
 * name or the accessor name. A key that is absent from the payload leaves its field at the Java
 * default. Callers read values through plain getters, and each setter overwrites only its own
 * field, so no call order is needed. Most keys come in per-environment groups, and choosing a
 * variant is left to callers.
 */
package market.ri.com.restoinmarket.networking.dao.config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Java serialization writes every field below, including the boxed Double. The version id is
 * derived from the class structure, so adding, removing or retyping a field stops older serialized
 * copies from being read back.
 */
public class ConfigDAO implements Serializable {

    /**
     * API base paths come in three environment variants: PROD, PREPROD and DEVEL. Nothing in this
     * class selects among them; a caller picks one by calling the matching getter. Renaming the
     * Java field is harmless, but editing the annotation string breaks the binding to the payload.
     */
    @SerializedName("API_V2_PROD_PATH")
    private String APIV2PRODPATH;
    @SerializedName("API_V2_PREPROD_PATH")
    private String APIV2PREPRODPATH;
    @SerializedName("API_V2_DEVEL_PATH")
    private String APIV2DEVELPATH;
    /**
     * Translation paths form a grid of language code times environment. Here ES, DE, FR and EN
     * each have PROD, PREPROD and DEVEL keys, so fetching one language for one environment means
     * picking one of twelve fields.
     */
    @SerializedName("APP_TRANSLATIONS_ES_PROD_PATH")
    private String APPTRANSLATIONSESPRODPATH;
    @SerializedName("APP_TRANSLATIONS_DE_PROD_PATH")
    private String APPTRANSLATIONSDEPRODPATH;
    @SerializedName("APP_TRANSLATIONS_FR_PROD_PATH")
    private String APPTRANSLATIONSFRPRODPATH;
    @SerializedName("APP_TRANSLATIONS_EN_PROD_PATH")
    private String APPTRANSLATIONSENPRODPATH;
    @SerializedName("APP_TRANSLATIONS_ES_PREPROD_PATH")
    private String APPTRANSLATIONSESPREPRODPATH;
    @SerializedName("APP_TRANSLATIONS_DE_PREPROD_PATH")
    private String APPTRANSLATIONSDEPREPRODPATH;
    @SerializedName("APP_TRANSLATIONS_FR_PREPROD_PATH")
    private String APPTRANSLATIONSFRPREPRODPATH;
    @SerializedName("APP_TRANSLATIONS_EN_PREPROD_PATH")
    private String APPTRANSLATIONSENPREPRODPATH;
    @SerializedName("APP_TRANSLATIONS_ES_DEVEL_PATH")
    private String APPTRANSLATIONSESDEVELPATH;
    @SerializedName("APP_TRANSLATIONS_DE_DEVEL_PATH")
    private String APPTRANSLATIONSDEDEVELPATH;
    @SerializedName("APP_TRANSLATIONS_FR_DEVEL_PATH")
    private String APPTRANSLATIONSFRDEVELPATH;
    @SerializedName("APP_TRANSLATIONS_EN_DEVEL_PATH")
    private String APPTRANSLATIONSENDEVELPATH;
    /**
     * Unlike its neighbours, the legal path has a single key with no per-environment variants, so
     * every environment reads the same value.
     */
    @SerializedName("API_V2_LEGAL_PATH")
    private String APIV2LEGALPATH;
    /**
     * These language-neutral translation paths sit beside the per-language ones as independent
     * fields. Filling one set never fills or falls back to the other.
     */
    @SerializedName("APP_TRANSLATIONS_PROD_PATH")
    private String APPTRANSLATIONSPRODPATH;
    @SerializedName("APP_TRANSLATIONS_PREPROD_PATH")
    private String APPTRANSLATIONSPREPRODPATH;
    @SerializedName("APP_TRANSLATIONS_DEVEL_PATH")
    private String APPTRANSLATIONSDEVELPATH;
    /**
     * The maintenance values are kept as raw strings and are never parsed here. Any meaning, such
     * as on or off, is decided by whoever reads them. An absent key yields null rather than any
     * default text.
     */
    @SerializedName("APP_PROD_MAINTENANCE")
    private String APPPRODMAINTENANCE;
    @SerializedName("APP_PREPROD_MAINTENANCE")
    private String APPPREPRODMAINTENANCE;
    @SerializedName("APP_DEVEL_MAINTENANCE")
    private String APPDEVELMAINTENANCE;
    /**
     * The NL translation keys are declared apart from the other languages but follow the same
     * three-environment pattern. Field order has no effect on Gson binding, which matches by key
     * name alone.
     */
    @SerializedName("APP_TRANSLATIONS_NL_DEVEL_PATH")
    private String APPTRANSLATIONSNLDEVELPATH;
    @SerializedName("APP_TRANSLATIONS_NL_PREPROD_PATH")
    private String APPTRANSLATIONSNLPREPRODPATH;
    @SerializedName("APP_TRANSLATIONS_NL_PROD_PATH")
    private String APPTRANSLATIONSNLPRODPATH;
    /**
     * The room-service API paths repeat the PROD, PREPROD and DEVEL split of the main API paths
     * but are held in separate fields. Setting one group never changes the other.
     */
    @SerializedName("API_V2_PROD_PATH_ROOMSERVICE")
    private String APIV2PRODPATHROOMSERVICE;
    @SerializedName("API_V2_PREPROD_PATH_ROOMSERVICE")
    private String APIV2PREPRODPATHROOMSERVICE;
    @SerializedName("API_V2_DEVEL_PATH_ROOMSERVICE")
    private String APIV2DEVELPATHROOMSERVICE;
    @SerializedName("TEST_TEST_TEST")
    private String TESTTESTTEST;
    /**
     * The MARKET translation keys use PROD and BETA rather than PREPROD and DEVEL. Code that loops
     * over the three environment names used elsewhere would not find these four BETA fields.
     */
    @SerializedName("APP_TRANSLATIONS_MARKET_ES_PROD_PATH")
    private String APPTRANSLATIONSMARKETESPRODPATH;
    @SerializedName("APP_TRANSLATIONS_MARKET_DE_PROD_PATH")
    private String APPTRANSLATIONSMARKETDEPRODPATH;
    @SerializedName("APP_TRANSLATIONS_MARKET_FR_PROD_PATH")
    private String APPTRANSLATIONSMARKETFRPRODPATH;
    @SerializedName("APP_TRANSLATIONS_MARKET_EN_PROD_PATH")
    private String APPTRANSLATIONSMARKETENPRODPATH;
    @SerializedName("APP_TRANSLATIONS_MARKET_ES_BETA_PATH")
    private String APPTRANSLATIONSMARKETESBETAPATH;
    @SerializedName("APP_TRANSLATIONS_MARKET_DE_BETA_PATH")
    private String APPTRANSLATIONSMARKETDEBETAPATH;
    @SerializedName("APP_TRANSLATIONS_MARKET_FR_BETA_PATH")
    private String APPTRANSLATIONSMARKETFRBETAPATH;
    @SerializedName("APP_TRANSLATIONS_MARKET_EN_BETA_PATH")
    private String APPTRANSLATIONSMARKETENBETAPATH;
    /**
     * The key text is stored exactly as received. No parsing, trimming or format check happens
     * here. Because the class is Serializable, this value is written out along with every other
     * field.
     */
    @SerializedName("API_WEB_PUBLIC_KEY")
    private String APIWEBPUBLICKEY;
    /**
     * The market API paths exist only for PROD and PREPROD. There is no DEVEL key in this group.
     */
    @SerializedName("API_V2_PROD_MARKET_PATH")
    private String APIV2PRODMARKETPATH;
    @SerializedName("API_V2_PREPROD_MARKET_PATH")
    private String APIV2PREPRODMARKETPATH;
    /**
     * The driver API paths also have only PROD and PREPROD variants, held apart from the general
     * API paths.
     */
    @SerializedName("API_DRIVER_PROD_PATH")
    private String APIDRIVERPRODPATH;
    @SerializedName("API_DRIVER_PREPROD_PATH")
    private String APIDRIVERPREPRODPATH;
    /**
     * The GPS settings are strings, so callers must convert them to numbers. Gson's String
     * handling accepts a JSON number too: a payload value of 50 arrives here as "50". A caller
     * then running Integer.parseInt on "50" gets 50, while non-numeric text throws
     * NumberFormatException at that caller, not during parsing.
     */
    @SerializedName("DRIVER_APP_GPS_TRIGGER_METERS")
    private String DRIVERAPPGPSTRIGGERMETERS;
    @SerializedName("DRIVER_APP_GPS_MAX_UPDATE_FREQ")
    private String DRIVERAPPGPSMAXUPDATEFREQ;
    /**
     * This download switch is kept as raw text like the maintenance values. Interpreting it is
     * left to the caller.
     */
    @SerializedName("FORCE_RESTOINMARKET_IOS_DOWNLOAD")
    private String FORCERESTOINMARKETIOSDOWNLOAD;
    /**
     * The merchant identifier is held as a string. Any characters or leading zeros in the payload
     * are therefore kept as sent, with no numeric conversion.
     */
    @SerializedName("KOUNT_MERCHANT_ID")
    private String KOUNTMERCHANTID;
    /**
     * The JSON key starts with a digit and so cannot be a Java identifier, which is why the field
     * has a different name. As a primitive int, it reads 0 when the key is missing, which looks
     * the same as an explicit 0 in the payload.
     */
    @SerializedName("3DSECURE")
    private int dsecure;
    /**
     * This field is boxed, unlike dsecure, so a missing key leaves it null instead of 0.0. Reading
     * it into a primitive double without a null check throws NullPointerException.
     */
    @SerializedName("3DSECURE_MIN_ORDER_AMOUNT")
    private Double dsecureMinOrderAmount;

    /**
     * @return The aPIV2PRODPATH
     */
    public String getAPIV2PRODPATH() {
        // Returns the stored reference as is. The result is null whenever the payload lacked the
        // key and no setter has run since.
        return APIV2PRODPATH;
    }

    /**
     * @param aPIV2PRODPATH The API_V2_PROD_PATH
     */
    public void setAPIV2PRODPATH(String aPIV2PRODPATH) {
        // Gson never calls this setter during parsing. It only matters for instances built or
        // adjusted in code, and it stores the argument without any check, null included.
        this.APIV2PRODPATH = aPIV2PRODPATH;
    }

    /**
     * @return The aPIV2PREPRODPATH
     */
    public String getAPIV2PREPRODPATH() {
        return APIV2PREPRODPATH;
    }

    /**
     * @param aPIV2PREPRODPATH The API_V2_PREPROD_PATH
     */
    public void setAPIV2PREPRODPATH(String aPIV2PREPRODPATH) {
        this.APIV2PREPRODPATH = aPIV2PREPRODPATH;
    }

    /**
     * @return The aPIV2DEVELPATH
     */
    public String getAPIV2DEVELPATH() {
        return APIV2DEVELPATH;
    }

    /**
     * @param aPIV2DEVELPATH The API_V2_DEVEL_PATH
     */
    public void setAPIV2DEVELPATH(String aPIV2DEVELPATH) {
        this.APIV2DEVELPATH = aPIV2DEVELPATH;
    }

    /**
     * @return The aPPTRANSLATIONSESPRODPATH
     */
    public String getAPPTRANSLATIONSESPRODPATH() {
        // The getters in this grid map one to one onto the annotated fields. A wrong language or
        // environment in the method name returns a different path with no error.
        return APPTRANSLATIONSESPRODPATH;
    }

    /**
     * @param aPPTRANSLATIONSESPRODPATH The APP_TRANSLATIONS_ES_PROD_PATH
     */
    public void setAPPTRANSLATIONSESPRODPATH(String aPPTRANSLATIONSESPRODPATH) {
        this.APPTRANSLATIONSESPRODPATH = aPPTRANSLATIONSESPRODPATH;
    }

    /**
     * @return The aPPTRANSLATIONSDEPRODPATH
     */
    public String getAPPTRANSLATIONSDEPRODPATH() {
        return APPTRANSLATIONSDEPRODPATH;
    }

    /**
     * @param aPPTRANSLATIONSDEPRODPATH The APP_TRANSLATIONS_DE_PROD_PATH
     */
    public void setAPPTRANSLATIONSDEPRODPATH(String aPPTRANSLATIONSDEPRODPATH) {
        this.APPTRANSLATIONSDEPRODPATH = aPPTRANSLATIONSDEPRODPATH;
    }

    /**
     * @return The aPPTRANSLATIONSFRPRODPATH
     */
    public String getAPPTRANSLATIONSFRPRODPATH() {
        return APPTRANSLATIONSFRPRODPATH;
    }

    /**
     * @param aPPTRANSLATIONSFRPRODPATH The APP_TRANSLATIONS_FR_PROD_PATH
     */
    public void setAPPTRANSLATIONSFRPRODPATH(String aPPTRANSLATIONSFRPRODPATH) {
        this.APPTRANSLATIONSFRPRODPATH = aPPTRANSLATIONSFRPRODPATH;
    }

    /**
     * @return The aPPTRANSLATIONSENPRODPATH
     */
    public String getAPPTRANSLATIONSENPRODPATH() {
        return APPTRANSLATIONSENPRODPATH;
    }

    /**
     * @param aPPTRANSLATIONSENPRODPATH The APP_TRANSLATIONS_EN_PROD_PATH
     */
    public void setAPPTRANSLATIONSENPRODPATH(String aPPTRANSLATIONSENPRODPATH) {
        this.APPTRANSLATIONSENPRODPATH = aPPTRANSLATIONSENPRODPATH;
    }

    /**
     * @return The aPPTRANSLATIONSESPREPRODPATH
     */
    public String getAPPTRANSLATIONSESPREPRODPATH() {
        return APPTRANSLATIONSESPREPRODPATH;
    }

    /**
     * @param aPPTRANSLATIONSESPREPRODPATH The APP_TRANSLATIONS_ES_PREPROD_PATH
     */
    public void setAPPTRANSLATIONSESPREPRODPATH(String aPPTRANSLATIONSESPREPRODPATH) {
        this.APPTRANSLATIONSESPREPRODPATH = aPPTRANSLATIONSESPREPRODPATH;
    }

    /**
     * @return The aPPTRANSLATIONSDEPREPRODPATH
     */
    public String getAPPTRANSLATIONSDEPREPRODPATH() {
        return APPTRANSLATIONSDEPREPRODPATH;
    }

    /**
     * @param aPPTRANSLATIONSDEPREPRODPATH The APP_TRANSLATIONS_DE_PREPROD_PATH
     */
    public void setAPPTRANSLATIONSDEPREPRODPATH(String aPPTRANSLATIONSDEPREPRODPATH) {
        this.APPTRANSLATIONSDEPREPRODPATH = aPPTRANSLATIONSDEPREPRODPATH;
    }

    /**
     * @return The aPPTRANSLATIONSFRPREPRODPATH
     */
    public String getAPPTRANSLATIONSFRPREPRODPATH() {
        return APPTRANSLATIONSFRPREPRODPATH;
    }

    /**
     * @param aPPTRANSLATIONSFRPREPRODPATH The APP_TRANSLATIONS_FR_PREPROD_PATH
     */
    public void setAPPTRANSLATIONSFRPREPRODPATH(String aPPTRANSLATIONSFRPREPRODPATH) {
        this.APPTRANSLATIONSFRPREPRODPATH = aPPTRANSLATIONSFRPREPRODPATH;
    }

    /**
     * @return The aPPTRANSLATIONSENPREPRODPATH
     */
    public String getAPPTRANSLATIONSENPREPRODPATH() {
        return APPTRANSLATIONSENPREPRODPATH;
    }

    /**
     * @param aPPTRANSLATIONSENPREPRODPATH The APP_TRANSLATIONS_EN_PREPROD_PATH
     */
    public void setAPPTRANSLATIONSENPREPRODPATH(String aPPTRANSLATIONSENPREPRODPATH) {
        this.APPTRANSLATIONSENPREPRODPATH = aPPTRANSLATIONSENPREPRODPATH;
    }

    /**
     * @return The aPPTRANSLATIONSESDEVELPATH
     */
    public String getAPPTRANSLATIONSESDEVELPATH() {
        return APPTRANSLATIONSESDEVELPATH;
    }

    /**
     * @param aPPTRANSLATIONSESDEVELPATH The APP_TRANSLATIONS_ES_DEVEL_PATH
     */
    public void setAPPTRANSLATIONSESDEVELPATH(String aPPTRANSLATIONSESDEVELPATH) {
        this.APPTRANSLATIONSESDEVELPATH = aPPTRANSLATIONSESDEVELPATH;
    }

    /**
     * @return The aPPTRANSLATIONSDEDEVELPATH
     */
    public String getAPPTRANSLATIONSDEDEVELPATH() {
        return APPTRANSLATIONSDEDEVELPATH;
    }

    /**
     * @param aPPTRANSLATIONSDEDEVELPATH The APP_TRANSLATIONS_DE_DEVEL_PATH
     */
    public void setAPPTRANSLATIONSDEDEVELPATH(String aPPTRANSLATIONSDEDEVELPATH) {
        this.APPTRANSLATIONSDEDEVELPATH = aPPTRANSLATIONSDEDEVELPATH;
    }

    /**
     * @return The aPPTRANSLATIONSFRDEVELPATH
     */
    public String getAPPTRANSLATIONSFRDEVELPATH() {
        return APPTRANSLATIONSFRDEVELPATH;
    }

    /**
     * @param aPPTRANSLATIONSFRDEVELPATH The APP_TRANSLATIONS_FR_DEVEL_PATH
     */
    public void setAPPTRANSLATIONSFRDEVELPATH(String aPPTRANSLATIONSFRDEVELPATH) {
        this.APPTRANSLATIONSFRDEVELPATH = aPPTRANSLATIONSFRDEVELPATH;
    }

    /**
     * @return The aPPTRANSLATIONSENDEVELPATH
     */
    public String getAPPTRANSLATIONSENDEVELPATH() {
        return APPTRANSLATIONSENDEVELPATH;
    }

    /**
     * @param aPPTRANSLATIONSENDEVELPATH The APP_TRANSLATIONS_EN_DEVEL_PATH
     */
    public void setAPPTRANSLATIONSENDEVELPATH(String aPPTRANSLATIONSENDEVELPATH) {
        this.APPTRANSLATIONSENDEVELPATH = aPPTRANSLATIONSENDEVELPATH;
    }

    /**
     * @return The aPIV2LEGALPATH
     */
    public String getAPIV2LEGALPATH() {
        return APIV2LEGALPATH;
    }

    /**
     * @param aPIV2LEGALPATH The API_V2_LEGAL_PATH
     */
    public void setAPIV2LEGALPATH(String aPIV2LEGALPATH) {
        this.APIV2LEGALPATH = aPIV2LEGALPATH;
    }

    /**
     * @return The aPPTRANSLATIONSPRODPATH
     */
    public String getAPPTRANSLATIONSPRODPATH() {
        // Returns the language-neutral translation path, which is independent of the per-language
        // getters above.
        return APPTRANSLATIONSPRODPATH;
    }

    /**
     * @param aPPTRANSLATIONSPRODPATH The APP_TRANSLATIONS_PROD_PATH
     */
    public void setAPPTRANSLATIONSPRODPATH(String aPPTRANSLATIONSPRODPATH) {
        this.APPTRANSLATIONSPRODPATH = aPPTRANSLATIONSPRODPATH;
    }

    /**
     * @return The aPPTRANSLATIONSPREPRODPATH
     */
    public String getAPPTRANSLATIONSPREPRODPATH() {
        return APPTRANSLATIONSPREPRODPATH;
    }

    /**
     * @param aPPTRANSLATIONSPREPRODPATH The APP_TRANSLATIONS_PREPROD_PATH
     */
    public void setAPPTRANSLATIONSPREPRODPATH(String aPPTRANSLATIONSPREPRODPATH) {
        this.APPTRANSLATIONSPREPRODPATH = aPPTRANSLATIONSPREPRODPATH;
    }

    /**
     * @return The aPPTRANSLATIONSDEVELPATH
     */
    public String getAPPTRANSLATIONSDEVELPATH() {
        return APPTRANSLATIONSDEVELPATH;
    }

    /**
     * @param aPPTRANSLATIONSDEVELPATH The APP_TRANSLATIONS_DEVEL_PATH
     */
    public void setAPPTRANSLATIONSDEVELPATH(String aPPTRANSLATIONSDEVELPATH) {
        this.APPTRANSLATIONSDEVELPATH = aPPTRANSLATIONSDEVELPATH;
    }

    /**
     * @return The aPPPRODMAINTENANCE
     */
    public String getAPPPRODMAINTENANCE() {
        // Returns the raw maintenance text. A caller that compares it with a literal must handle
        // null first, or the comparison may throw.
        return APPPRODMAINTENANCE;
    }

    /**
     * @param aPPPRODMAINTENANCE The APP_PROD_MAINTENANCE
     */
    public void setAPPPRODMAINTENANCE(String aPPPRODMAINTENANCE) {
        this.APPPRODMAINTENANCE = aPPPRODMAINTENANCE;
    }

    /**
     * @return The aPPPREPRODMAINTENANCE
     */
    public String getAPPPREPRODMAINTENANCE() {
        return APPPREPRODMAINTENANCE;
    }

    /**
     * @param aPPPREPRODMAINTENANCE The APP_PREPROD_MAINTENANCE
     */
    public void setAPPPREPRODMAINTENANCE(String aPPPREPRODMAINTENANCE) {
        this.APPPREPRODMAINTENANCE = aPPPREPRODMAINTENANCE;
    }

    /**
     * @return The aPPDEVELMAINTENANCE
     */
    public String getAPPDEVELMAINTENANCE() {
        return APPDEVELMAINTENANCE;
    }

    /**
     * @param aPPDEVELMAINTENANCE The APP_DEVEL_MAINTENANCE
     */
    public void setAPPDEVELMAINTENANCE(String aPPDEVELMAINTENANCE) {
        this.APPDEVELMAINTENANCE = aPPDEVELMAINTENANCE;
    }

    /**
     * @return The aPPTRANSLATIONSNLDEVELPATH
     */
    public String getAPPTRANSLATIONSNLDEVELPATH() {
        return APPTRANSLATIONSNLDEVELPATH;
    }

    /**
     * @param aPPTRANSLATIONSNLDEVELPATH The APP_TRANSLATIONS_NL_DEVEL_PATH
     */
    public void setAPPTRANSLATIONSNLDEVELPATH(String aPPTRANSLATIONSNLDEVELPATH) {
        this.APPTRANSLATIONSNLDEVELPATH = aPPTRANSLATIONSNLDEVELPATH;
    }

    /**
     * @return The aPPTRANSLATIONSNLPREPRODPATH
     */
    public String getAPPTRANSLATIONSNLPREPRODPATH() {
        return APPTRANSLATIONSNLPREPRODPATH;
    }

    /**
     * @param aPPTRANSLATIONSNLPREPRODPATH The APP_TRANSLATIONS_NL_PREPROD_PATH
     */
    public void setAPPTRANSLATIONSNLPREPRODPATH(String aPPTRANSLATIONSNLPREPRODPATH) {
        this.APPTRANSLATIONSNLPREPRODPATH = aPPTRANSLATIONSNLPREPRODPATH;
    }

    /**
     * @return The aPPTRANSLATIONSNLPRODPATH
     */
    public String getAPPTRANSLATIONSNLPRODPATH() {
        return APPTRANSLATIONSNLPRODPATH;
    }

    /**
     * @param aPPTRANSLATIONSNLPRODPATH The APP_TRANSLATIONS_NL_PROD_PATH
     */
    public void setAPPTRANSLATIONSNLPRODPATH(String aPPTRANSLATIONSNLPRODPATH) {
        this.APPTRANSLATIONSNLPRODPATH = aPPTRANSLATIONSNLPRODPATH;
    }

    /**
     * @return The aPIV2PRODPATHROOMSERVICE
     */
    public String getAPIV2PRODPATHROOMSERVICE() {
        return APIV2PRODPATHROOMSERVICE;
    }

    /**
     * @param aPIV2PRODPATHROOMSERVICE The API_V2_PROD_PATH_ROOMSERVICE
     */
    public void setAPIV2PRODPATHROOMSERVICE(String aPIV2PRODPATHROOMSERVICE) {
        this.APIV2PRODPATHROOMSERVICE = aPIV2PRODPATHROOMSERVICE;
    }

    /**
     * @return The aPIV2PREPRODPATHROOMSERVICE
     */
    public String getAPIV2PREPRODPATHROOMSERVICE() {
        return APIV2PREPRODPATHROOMSERVICE;
    }

    /**
     * @param aPIV2PREPRODPATHROOMSERVICE The API_V2_PREPROD_PATH_ROOMSERVICE
     */
    public void setAPIV2PREPRODPATHROOMSERVICE(String aPIV2PREPRODPATHROOMSERVICE) {
        this.APIV2PREPRODPATHROOMSERVICE = aPIV2PREPRODPATHROOMSERVICE;
    }

    /**
     * @return The aPIV2DEVELPATHROOMSERVICE
     */
    public String getAPIV2DEVELPATHROOMSERVICE() {
        return APIV2DEVELPATHROOMSERVICE;
    }

    /**
     * @param aPIV2DEVELPATHROOMSERVICE The API_V2_DEVEL_PATH_ROOMSERVICE
     */
    public void setAPIV2DEVELPATHROOMSERVICE(String aPIV2DEVELPATHROOMSERVICE) {
        this.APIV2DEVELPATHROOMSERVICE = aPIV2DEVELPATHROOMSERVICE;
    }

    /**
     * The plain accessor pair for TEST_TEST_TEST. It behaves like the documented pairs: it returns
     * the field, or null if the key was absent.
     */
    public String getTESTTESTTEST() {
        return TESTTESTTEST;
    }

    public void setTESTTESTTEST(String TESTTESTTEST) {
        this.TESTTESTTEST = TESTTESTTEST;
    }

    /**
     * @return The aPPTRANSLATIONSMARKETESPRODPATH
     */
    public String getAPPTRANSLATIONSMARKETESPRODPATH() {
        // The MARKET getters return BETA variants further down, not PREPROD or DEVEL, so the
        // environment names must match this group's keys.
        return APPTRANSLATIONSMARKETESPRODPATH;
    }

    /**
     * @param aPPTRANSLATIONSMARKETESPRODPATH The APP_TRANSLATIONS_MARKET_ES_PROD_PATH
     */
    public void setAPPTRANSLATIONSMARKETESPRODPATH(String aPPTRANSLATIONSMARKETESPRODPATH) {
        this.APPTRANSLATIONSMARKETESPRODPATH = aPPTRANSLATIONSMARKETESPRODPATH;
    }

    /**
     * @return The aPPTRANSLATIONSMARKETDEPRODPATH
     */
    public String getAPPTRANSLATIONSMARKETDEPRODPATH() {
        return APPTRANSLATIONSMARKETDEPRODPATH;
    }

    /**
     * @param aPPTRANSLATIONSMARKETDEPRODPATH The APP_TRANSLATIONS_MARKET_DE_PROD_PATH
     */
    public void setAPPTRANSLATIONSMARKETDEPRODPATH(String aPPTRANSLATIONSMARKETDEPRODPATH) {
        this.APPTRANSLATIONSMARKETDEPRODPATH = aPPTRANSLATIONSMARKETDEPRODPATH;
    }

    /**
     * @return The aPPTRANSLATIONSMARKETFRPRODPATH
     */
    public String getAPPTRANSLATIONSMARKETFRPRODPATH() {
        return APPTRANSLATIONSMARKETFRPRODPATH;
    }

    /**
     * @param aPPTRANSLATIONSMARKETFRPRODPATH The APP_TRANSLATIONS_MARKET_FR_PROD_PATH
     */
    public void setAPPTRANSLATIONSMARKETFRPRODPATH(String aPPTRANSLATIONSMARKETFRPRODPATH) {
        this.APPTRANSLATIONSMARKETFRPRODPATH = aPPTRANSLATIONSMARKETFRPRODPATH;
    }

    /**
     * @return The aPPTRANSLATIONSMARKETENPRODPATH
     */
    public String getAPPTRANSLATIONSMARKETENPRODPATH() {
        return APPTRANSLATIONSMARKETENPRODPATH;
    }

    /**
     * @param aPPTRANSLATIONSMARKETENPRODPATH The APP_TRANSLATIONS_MARKET_EN_PROD_PATH
     */
    public void setAPPTRANSLATIONSMARKETENPRODPATH(String aPPTRANSLATIONSMARKETENPRODPATH) {
        this.APPTRANSLATIONSMARKETENPRODPATH = aPPTRANSLATIONSMARKETENPRODPATH;
    }

    /**
     * @return The aPPTRANSLATIONSMARKETESBETAPATH
     */
    public String getAPPTRANSLATIONSMARKETESBETAPATH() {
        return APPTRANSLATIONSMARKETESBETAPATH;
    }

    /**
     * @param aPPTRANSLATIONSMARKETESBETAPATH The APP_TRANSLATIONS_MARKET_ES_BETA_PATH
     */
    public void setAPPTRANSLATIONSMARKETESBETAPATH(String aPPTRANSLATIONSMARKETESBETAPATH) {
        this.APPTRANSLATIONSMARKETESBETAPATH = aPPTRANSLATIONSMARKETESBETAPATH;
    }

    /**
     * @return The aPPTRANSLATIONSMARKETDEBETAPATH
     */
    public String getAPPTRANSLATIONSMARKETDEBETAPATH() {
        return APPTRANSLATIONSMARKETDEBETAPATH;
    }

    /**
     * @param aPPTRANSLATIONSMARKETDEBETAPATH The APP_TRANSLATIONS_MARKET_DE_BETA_PATH
     */
    public void setAPPTRANSLATIONSMARKETDEBETAPATH(String aPPTRANSLATIONSMARKETDEBETAPATH) {
        this.APPTRANSLATIONSMARKETDEBETAPATH = aPPTRANSLATIONSMARKETDEBETAPATH;
    }

    /**
     * @return The aPPTRANSLATIONSMARKETFRBETAPATH
     */
    public String getAPPTRANSLATIONSMARKETFRBETAPATH() {
        return APPTRANSLATIONSMARKETFRBETAPATH;
    }

    /**
     * @param aPPTRANSLATIONSMARKETFRBETAPATH The APP_TRANSLATIONS_MARKET_FR_BETA_PATH
     */
    public void setAPPTRANSLATIONSMARKETFRBETAPATH(String aPPTRANSLATIONSMARKETFRBETAPATH) {
        this.APPTRANSLATIONSMARKETFRBETAPATH = aPPTRANSLATIONSMARKETFRBETAPATH;
    }

    /**
     * @return The aPPTRANSLATIONSMARKETENBETAPATH
     */
    public String getAPPTRANSLATIONSMARKETENBETAPATH() {
        return APPTRANSLATIONSMARKETENBETAPATH;
    }

    /**
     * @param aPPTRANSLATIONSMARKETENBETAPATH The APP_TRANSLATIONS_MARKET_EN_BETA_PATH
     */
    public void setAPPTRANSLATIONSMARKETENBETAPATH(String aPPTRANSLATIONSMARKETENBETAPATH) {
        this.APPTRANSLATIONSMARKETENBETAPATH = aPPTRANSLATIONSMARKETENBETAPATH;
    }

    /**
     * Returns the key string exactly as Gson stored it, with no decoding or conversion.
     */
    public String getAPIWEBPUBLICKEY() {
        return APIWEBPUBLICKEY;
    }

    public void setAPIWEBPUBLICKEY(String APIWEBPUBLICKEY) {
        this.APIWEBPUBLICKEY = APIWEBPUBLICKEY;
    }

    /**
     * The market and driver getters below also return null for any environment whose key the
     * payload omitted.
     */
    public String getAPIV2PRODMARKETPATH() {
        return APIV2PRODMARKETPATH;
    }

    public void setAPIV2PRODMARKETPATH(String APIV2PRODMARKETPATH) {
        this.APIV2PRODMARKETPATH = APIV2PRODMARKETPATH;
    }

    public String getAPIV2PREPRODMARKETPATH() {
        return APIV2PREPRODMARKETPATH;
    }

    public void setAPIV2PREPRODMARKETPATH(String APIV2PREPRODMARKETPATH) {
        this.APIV2PREPRODMARKETPATH = APIV2PREPRODMARKETPATH;
    }


    public String getAPIDRIVERPRODPATH() {
        return APIDRIVERPRODPATH;
    }

    public void setAPIDRIVERPRODPATH(String APIDRIVERPRODPATH) {
        this.APIDRIVERPRODPATH = APIDRIVERPRODPATH;
    }

    public String getAPIDRIVERPREPRODPATH() {
        return APIDRIVERPREPRODPATH;
    }

    public void setAPIDRIVERPREPRODPATH(String APIDRIVERPREPRODPATH) {
        this.APIDRIVERPREPRODPATH = APIDRIVERPREPRODPATH;
    }

    /**
     * The caller receives text, not a number, and does any parsing and range checks itself.
     */
    public String getDRIVERAPPGPSTRIGGERMETERS() {
        return DRIVERAPPGPSTRIGGERMETERS;
    }

    public void setDRIVERAPPGPSTRIGGERMETERS(String DRIVERAPPGPSTRIGGERMETERS) {
        this.DRIVERAPPGPSTRIGGERMETERS = DRIVERAPPGPSTRIGGERMETERS;
    }

    public String getDRIVERAPPGPSMAXUPDATEFREQ() {
        return DRIVERAPPGPSMAXUPDATEFREQ;
    }

    public void setDRIVERAPPGPSMAXUPDATEFREQ(String DRIVERAPPGPSMAXUPDATEFREQ) {
        this.DRIVERAPPGPSMAXUPDATEFREQ = DRIVERAPPGPSMAXUPDATEFREQ;
    }

    public String getFORCERESTOINMARKETIOSDOWNLOAD() {
        return FORCERESTOINMARKETIOSDOWNLOAD;
    }

    public void setFORCERESTOINMARKETIOSDOWNLOAD(String FORCERESTOINMARKETIOSDOWNLOAD) {
        this.FORCERESTOINMARKETIOSDOWNLOAD = FORCERESTOINMARKETIOSDOWNLOAD;
    }

    /**
     * Returns the merchant identifier text exactly as delivered.
     */
    public String getKOUNTMERCHANTID() {
        return KOUNTMERCHANTID;
    }

    public void setKOUNTMERCHANTID(String KOUNTMERCHANTID) {
        this.KOUNTMERCHANTID = KOUNTMERCHANTID;
    }

    /**
     * Returns 0 both when the payload sent 0 and when it had no 3DSECURE key at all. This getter
     * cannot tell those two cases apart.
     */
    public int getDsecure() {
        return dsecure;
    }

    /**
     * Accepts any int with no range check. The value is stored as is and replaces whatever Gson
     * set.
     */
    public void setDsecure(int dsecure) {
        this.dsecure = dsecure;
    }

    /**
     * May return null. A check such as total >= getDsecureMinOrderAmount() unboxes the result and
     * throws NullPointerException when the key was missing, so test for null before comparing.
     */
    public Double getDsecureMinOrderAmount() {
        return dsecureMinOrderAmount;
    }

    /**
     * Passing null puts the field back into the same state as a payload that omitted
     * 3DSECURE_MIN_ORDER_AMOUNT.
     */
    public void setDsecureMinOrderAmount(Double dsecureMinOrderAmount) {
        this.dsecureMinOrderAmount = dsecureMinOrderAmount;
    }
}
