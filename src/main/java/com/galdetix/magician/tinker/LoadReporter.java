package com.galdetix.magician.tinker;

import com.galdetix.magician.loader.api.EventReporter2;
import com.galdetix.magician.loader.api.MagicianConfig;
import com.galdetix.magician.loader.api.MagicianLog;

/**
 * Reports problems met while the app loads its data after a patch or an update.
 */
public class LoadReporter {
    private static final String TAG = "Magician.LoadReporter";

    /** A database file of a newer schema than the running code was found and rebuilt. */
    public void onDbDowngradeError(String dbName, int oldVersion, int newVersion) {
        MagicianLog.e(TAG, "database %s downgraded from %d to %d", dbName, oldVersion, newVersion);
        EventReporter2.reportEvent(MagicianConfig.STATISTIC_EVENT_ID, "magician_db_downgrade_" + dbName);
    }
}
