package uk.co.mivotor.seospider.chromeconsole;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlSession;
import seo.spider.spider.ResponseChecks;

import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.seospider.tables.ChromeConsoleColumns;

/**
 * Manages the storing and retrieval of {@link ConsoleData} to the store. Errors are saved as a json Blob.
 */
public final class IssueStore {

    private static final Logger LOGGER = LogManager.getLogger(IssueStore.class);

    private IssueStore() {}

    /**
     * Load up and return all language errors related to specified {@code link}
     */
    public static ConsoleData loadErrors(final AbstractLink link) {
        // Returned unchanged when the console store has no metrics for the target, so callers get the
        // shared empty instance rather than null.
        ConsoleData engineObject = ConsoleData.EMPTY;

        final CrawlSession crawlSession = link.getOwner();
        final ApiMetrics map = crawlSession.getUrlStore().getErrorTable().get(link.getUrl());
        if (map != null) {
            final ByteArray obj = (ByteArray) map.get(ChromeConsoleColumns.ErrorsJsonKey.getName());
            // The blob may be absent when it was skipped for size on save; what fromByteArray does
            // with that is left to it.
            engineObject = ConsoleData.fromByteArray(obj);
        }

        return engineObject;
    }

    /**
     * Load up and return issue-counts related to specified {@code link}
     */
    public static ErrorCounts loadCounts(final AbstractLink link) {
        final CrawlSession crawlSession = link.getOwner();
        // Used as-is when no metrics exist for the target; the five counts are only read when the
        // map is present.
        ErrorCounts engineCounts = ErrorCounts.ZERO;

        final ApiMetrics map = crawlSession.getUrlStore().getErrorTable().get(link.getUrl());
        if (map != null) {
            // Counts come back boxed, so a key missing from the map reaches the constructor as a
            // null Integer.
            engineCounts = new ErrorCounts((Integer) map.get(ChromeConsoleColumns.ErrorCountKey.getName()),
                    (Integer) map.get(ChromeConsoleColumns.WarningCountKey.getName()),
                    (Integer) map.get(ChromeConsoleColumns.NoticeCountKey.getName()),
                    (Integer) map.get(ChromeConsoleColumns.InfoCountKey.getName()),
                    (Integer) map.get(ChromeConsoleColumns.HintCountKey.getName()));
        }

        return engineCounts;
    }


    /**
     * Save {@code languageErrorCollection} as a json blob together with its counts
     */
    public static void saveErrors(final AbstractLink link, final ConsoleData languageErrorCollection) {
        // The empty instance is compared by identity, so only the shared EMPTY object is skipped,
        // not an equal empty collection.
        if (shouldStore(link) && languageErrorCollection != ConsoleData.EMPTY) {
            final Normaliser normaliser = link.getOwner().getStorage().getNormaliser();
            final ApiMetrics extractedMetric = new ApiMetrics(normaliser);

            // Save the json blob
            final ByteArray json = ConsoleData.toByteArray(languageErrorCollection);
            // Blobs over this size are dropped with an error log, but the counts below are still
            // written, so counts can exist without a json blob.
            Integer maxByteArraySize = 500000000;
            if (json.size() <= maxByteArraySize) {
                extractedMetric.put(ChromeConsoleColumns.ErrorsJsonKey.getName(), json);
            } else {
                LOGGER.error(() -> "not storing languageErrorCollection json as it exceeds "
                    + maxByteArraySize + " bytes");
            }

            // Save counts
            extractedMetric.put(ChromeConsoleColumns.ErrorCountKey.getName(),
                    languageErrorCollection.getErrorCount());
            extractedMetric.put(ChromeConsoleColumns.WarningCountKey.getName(),
                    languageErrorCollection.getWarningCount());
            // The columns are filled from differently named getters (notice from info, info from
            // debug, hint from issue); loadCounts reads them back by column, so any remapping must
            // change here and there together.
            extractedMetric.put(ChromeConsoleColumns.NoticeCountKey.getName(),
                    languageErrorCollection.getInfoCount());
            extractedMetric.put(ChromeConsoleColumns.InfoCountKey.getName(),
                    languageErrorCollection.getDebugCount());
            extractedMetric.put(ChromeConsoleColumns.HintCountKey.getName(),
                    languageErrorCollection.getIssueCount());

            // Replaces the target's metrics with this object, which holds only the console keys.
            link.getOwner().getUrlStore().getErrorTable().put2(link.getUrl(), extractedMetric);
        }
    }

    /**
     * Whether console data should be stored for the specified {@code link}.
     */
    public static boolean shouldStore(final AbstractLink link) {
        // Both casts assume the link is a PageRecord; any other link type throws
        // ClassCastException here.
        final boolean shouldStore =
                    !link.isNofollow() &&
                    DataChecks.statusClass((PageRecord) link) == 2 &&
                    ResponseChecks.isXmlContent((PageRecord) link);
        return shouldStore;
    }
}
