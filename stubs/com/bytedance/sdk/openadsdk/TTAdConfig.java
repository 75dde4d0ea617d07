// Stand-in for the Pangle (TT) ad SDK (not served by any registry): the init configuration.
package com.bytedance.sdk.openadsdk;

public final class TTAdConfig {

    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
