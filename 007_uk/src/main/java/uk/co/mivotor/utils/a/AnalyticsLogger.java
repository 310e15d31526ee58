/*
 * Entry point for analytics. Plain AnalyticsData records go to a buffer in the analytics directory
 * to be sent later. A run record is built from the licence, account, mode and memory figures and
 * is sent at once on a background thread.
 */
package uk.co.mivotor.utils.a;

import uk.co.mivotor.utils.analytics.AnalyticsData;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.D.LeaseStatus;
import uk.co.mivotor.utils.D.LicenseCredentials;
import uk.co.mivotor.utils.utils.AppDirs;

/**
 * Public interface to log analytics data.
 * <p/>
 * Logged AnalyticsData records are buffered in the analytics folder; run data is sent straight away.
 */
public class AnalyticsLogger {
    private static final Logger LOGGER = LogManager.getLogger(AnalyticsLogger.class);

    private final AppDirs context;
    private final AnalyticsBuffer buffer;

    public AnalyticsLogger(final AppDirs context) {
        this.context = context;
        // The analytics directory is read once, here, and is fixed for this logger's buffer.
        this.buffer = new AnalyticsBuffer(context.getAnalyticsDir());
    }

    public final void log(final AnalyticsData analyticsData) {
        LOGGER.debug("AnalyticsData logged {}", analyticsData);
        buffer.store(analyticsData);
    }

    public final void log(final LeaseStatus licence, final LicenseCredentials account, final boolean databaseMode, final int physicalMemory, final int configuredMemory) {
        final AnalyticsPayload builder = new RunPayload(licence, account, databaseMode, physicalMemory, configuredMemory);
        // The run record is never buffered, so if the send fails the record is lost.
        AnalyticsClient.sendAsync(context.getProductDir(), builder.build());
    }
}
