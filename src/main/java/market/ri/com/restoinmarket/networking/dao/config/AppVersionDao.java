/*
 * Wraps a version string and a build string under one public data field.
 */
package market.ri.com.restoinmarket.networking.dao.config;

public class AppVersionDao {

    public AppVersion data;

    public class AppVersion {

        public String version;
        public String build;

    }

}
