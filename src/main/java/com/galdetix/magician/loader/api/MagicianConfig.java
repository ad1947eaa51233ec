package com.galdetix.magician.loader.api;

/**
 * Settings of the patch framework.
 */
public class MagicianConfig {
    /** Event id the framework's statistics are reported under. */
    public static final String STATISTIC_EVENT_ID = "magician";

    private static final MagicianConfig INSTANCE = new MagicianConfig();

    /** Error logs are written to a file only in debug builds; this build is a release one. */
    private final boolean errorLogEnabled = false;

    public static MagicianConfig getInstance() {
        return INSTANCE;
    }

    public boolean isErrorLogEnabled() {
        return errorLogEnabled;
    }
}
