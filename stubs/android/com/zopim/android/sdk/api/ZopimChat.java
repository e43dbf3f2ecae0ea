// Stand-in for the Zopim chat SDK's set-up calls: the configuration is ignored, no chat starts.
package com.zopim.android.sdk.api;

public class ZopimChat {

    public static DefaultConfig init(String accountKey) {
        return new DefaultConfig();
    }

    public static class DefaultConfig {

        public DefaultConfig department(String department) {
            return this;
        }

        public void build() {
        }
    }
}
