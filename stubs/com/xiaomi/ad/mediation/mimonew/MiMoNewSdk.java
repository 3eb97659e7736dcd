// Stand-in for the ad SDK's global switches (the SDK is not served by any registry).
package com.xiaomi.ad.mediation.mimonew;

public class MiMoNewSdk {

    private static final AdSdkConfig CONFIG = new AdSdkConfig();

    public static AdSdkConfig getMMIMOAdSdkConfig() {
        return CONFIG;
    }

    public static void setDebugLog(boolean debug) {
        CONFIG.isDebug = debug;
    }

    public static void setStaging(boolean staging) {
        CONFIG.isStaging = staging;
    }

    public static class AdSdkConfig {
        public boolean isDebug;
        public boolean isStaging;
    }
}
