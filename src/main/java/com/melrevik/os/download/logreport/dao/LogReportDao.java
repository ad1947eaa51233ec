package com.melrevik.os.download.logreport.dao;

import com.melrevik.os.ActivityLifecycleManager;

import org.greenrobot.greendao.query.LazyList;

/**
 * Access to the download log records kept until they are reported.
 */
public class LogReportDao {
    private static final String DB_NAME = "download_report.db";

    private static volatile LogReportDao instance;

    private DownloadReportDao reportDao;

    private LogReportDao() {
    }

    public static LogReportDao getInstance() {
        if (instance == null) {
            synchronized (LogReportDao.class) {
                if (instance == null) {
                    instance = new LogReportDao();
                }
            }
        }
        return instance;
    }

    private synchronized DownloadReportDao getDao() {
        if (reportDao == null) {
            try {
                reportDao = DownloadReportDaoMaster.newDevSession(ActivityLifecycleManager.getContext(), DB_NAME)
                        .getDownloadReportDao();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return reportDao;
    }

    /** The records with the given status; the caller closes the list. Null if the db can't open. */
    public LazyList<LogReportRecord> listByStatus(int status) {
        DownloadReportDao dao = getDao();
        if (dao == null) {
            return null;
        }
        return dao.queryBuilder().where(DownloadReportDao.Properties.Status.eq(status)).build().listLazy();
    }
}
