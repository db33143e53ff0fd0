// Stand-in for the NGA ad SDK (cn.sirius.nga), written from AdvenueJiuyouApi's calls: a plain replacement so the
// project's code runs; not the vendor's code.
package cn.sirius.nga.config;

public class NGAdConfig {
    public final String appId;

    private NGAdConfig(String appId) {
        this.appId = appId;
    }

    /** The app name and the debug flag change nothing in the stand-in. */
    public static class Builder {
        private String appId;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppName(String appName) {
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public NGAdConfig build() {
            return new NGAdConfig(appId);
        }
    }
}
