// Stand-in for the Baidu ad SDK's native request settings (Baidu mobile ads, not served; the app names
// it in its own package).
package com.lanmerio.veltezo;

public class AdLoadConfig {
    private int type;

    public static class Builder {
        private final AdLoadConfig config = new AdLoadConfig();

        public Builder setType(int type) {
            config.type = type;
            return this;
        }

        public AdLoadConfig build() {
            return config;
        }
    }
}
