package com.selmetix.windad;

public final
class R {
    public static final class xml {
        public static final int network_security_config = 0x7f06000b;
        public static final int sigmob_provider_paths = 0x7f06000c;
    }

    public static final class string {
        public static final int sig_ad = 0x7f0806f0;
        public static final int sig_back = 0x7f0806f1;
        public static final int sig_close = 0x7f0806f2;
        public static final int sig_close_ad_cancel = 0x7f0806f3;
        public static final int sig_close_ad_message = 0x7f0806f4;
        public static final int sig_close_ad_ok = 0x7f0806f5;
        public static final int sig_close_ad_title = 0x7f0806f6;
        public static final int sig_close_args = 0x7f0806f7;
        public static final int sig_skip_ad_args = 0x7f0806f8;
        public static final int sig_skip_args_1 = 0x7f0806f9;
        public static final int sig_skip_args_2 = 0x7f0806fa;
    }
}
