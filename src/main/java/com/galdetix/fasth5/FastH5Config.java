package com.galdetix.fasth5;

import java.util.Arrays;

/**
 * The fast H5 settings as the host builds them, through {@link Builder}.
 */
public class FastH5Config extends FastH5Options {

    /** Builder of the settings. */
    public static class Builder {
        private final FastH5Config options = new FastH5Config();

        /** Debug logging. */
        public Builder setDebug(boolean debug) {
            options.debug = debug;
            return this;
        }

        /** Config file urls. */
        public Builder setCdnUrls(String[] cdnUrls) {
            options.cdnUrls.clear();
            if (cdnUrls != null) {
                options.cdnUrls.addAll(Arrays.asList(cdnUrls));
            }
            return this;
        }

        /** Turns the cache on. */
        public Builder enable() {
            options.enabled = true;
            return this;
        }

        /** Cache size in bytes. */
        public Builder setCacheSize(int cacheSize) {
            options.cacheSize = cacheSize;
            return this;
        }

        /** Download threads; 0 for the default. */
        public Builder setThreadCount(int threadCount) {
            options.threadCount = threadCount;
            return this;
        }

        public Builder setWebViewCreator(FastWebViewCreator creator) {
            options.webViewCreator = creator;
            return this;
        }

        public FastH5Config build() {
            return options;
        }
    }
}
