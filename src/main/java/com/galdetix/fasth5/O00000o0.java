package com.galdetix.fasth5;

import java.util.Arrays;

/**
 * The fast H5 settings as the host builds them, through {@link O000000o}.
 */
public class O00000o0 extends FastH5Options {

    /** Builder of the settings. */
    public static class O000000o {
        private final O00000o0 options = new O00000o0();

        /** Debug logging. */
        public O000000o O000000o(boolean debug) {
            options.debug = debug;
            return this;
        }

        /** Config file urls. */
        public O000000o O000000o(String[] cdnUrls) {
            options.cdnUrls.clear();
            if (cdnUrls != null) {
                options.cdnUrls.addAll(Arrays.asList(cdnUrls));
            }
            return this;
        }

        /** Turns the cache on. */
        public O000000o O00000Oo() {
            options.enabled = true;
            return this;
        }

        /** Cache size in bytes. */
        public O000000o O00000Oo(int cacheSize) {
            options.cacheSize = cacheSize;
            return this;
        }

        /** Download threads; 0 for the default. */
        public O000000o O000000o(int threadCount) {
            options.threadCount = threadCount;
            return this;
        }

        public O000000o O000000o(FastWebViewCreator creator) {
            options.webViewCreator = creator;
            return this;
        }

        public O00000o0 O000000o() {
            return options;
        }
    }
}
