/*
 * Saves and loads a page's console data and its five severity counts as one entry in the crawl's
 * URL store, keyed by the link's id945878610() value. save encodes the data to a ByteArray and
 * writes it, together with the error, warning, info, debug and issue counts, into a new ApiMetrics
 * entry that it then puts into the store. load decodes the stored bytes, while loadCounts reads
 * only the counts. The id1575318163 keys must stay the same between save and the two loaders.
 */
package uk.co.mivotor.seospider.d;

import uk.co.mivotor.seospider.chromeconsole.ConsoleData;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.spider.ResponseChecks;

import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.db.id1575318163;
import uk.co.mivotor.seospider.storage.Normaliser;

/**
 * Utility class that helps with the loading and saving of chrome console data
 */
public final class ConsoleDataStorage {
    private static final Logger logger = LogManager.getLogger(ConsoleDataStorage.class);

    private ConsoleDataStorage() {
    }

    /**
     * extract languageErrorCollection from byteArray object in db
     */
    public static ConsoleData load(final AbstractLink uid) {
        // Stays EMPTY when the store has no entry for this link.
        ConsoleData result = ConsoleData.EMPTY;

        final uk.co.mivotor.seospider.api.metrics2.ApiMetrics dataEntry = uid
                .getOwner()
                .getUrlStore()
                .id1088717679()
                .id142006137(uid.id945878610());

        //if entry exists, load the stored data
        if (dataEntry != null) {
            // The value under the data key is cast to ByteArray and decoded by
            // ConsoleData.fromByteArray.
            final ByteArray byteArray = (ByteArray)
                    dataEntry.id1986286646(id1575318163.id142006137.id1986286646());
            result = ConsoleData.fromByteArray(byteArray);
        }

        return result;
    }

    /**
     * Load the overlay count data for a single reference
     *
     * @param uid UIDataRef selected
     * @return CCDC with the severity counts for the UIDataRef
     */
    public static id1193039905 loadCounts(final AbstractLink uid) {
        // Returned unchanged when no entry exists for the link.
        id1193039905 ccdc = id1193039905.id1986286646;

        final seo.spider.results.CrawlSession transaction = uid
                .getOwner();

        final uk.co.mivotor.seospider.api.metrics2.ApiMetrics dataEntry = transaction
                .getUrlStore()
                .id1088717679()
                .id142006137(uid.id945878610());

        //if entry exists, load the stored counts
        if (dataEntry != null) {
            // Each count is read under the key that save used for it. The reads go in the order
            // error, warning, info, debug, issue, which matches the constructor arguments below.
            final Integer errorCount = (Integer)
                    dataEntry.id1986286646(id1575318163.id185793919.id1986286646());
            final Integer warningCount = (Integer)
                    dataEntry.id1986286646(id1575318163.id406866189.id1986286646());
            final Integer infoCount = (Integer)
                    dataEntry.id1986286646(id1575318163.id.id1986286646());
            final Integer debugCount = (Integer)
                    dataEntry.id1986286646(id1575318163.id234677204.id1986286646());
            final Integer issueCount = (Integer)
                    dataEntry.id1986286646(id1575318163.id1434253325.id1986286646());
            ccdc = new id1193039905(errorCount, warningCount, infoCount, debugCount, issueCount);
        }

        return ccdc;

    }

    /**
     * Store consoleErrorCollection as a json in the byte array
     */
    public static void save(final AbstractLink uid, final ConsoleData consoleData) {

        // Writes nothing for links that fail isStorable, or for the EMPTY instance, which is
        // compared by identity.
        if (!isStorable(uid) || consoleData == ConsoleData.EMPTY) {
            return;
        }

        final Normaliser overlayStorage = uid
                .getOwner()
                .id945878610()
                .id995128248();

        final uk.co.mivotor.seospider.api.metrics2.ApiMetrics dataEntry =
                new uk.co.mivotor.seospider.api.metrics2.ApiMetrics(overlayStorage);

        final ConsoleData data = consoleData;

        //store the consoleErrors if data is not too large
        final ByteArray byteArray = ConsoleData.toByteArray(data);
        // The data is stored only when the ByteArray's id185793919() value is at most 500,000,000.
        // Otherwise an error is logged and the entry carries only the counts.
        if (byteArray.id185793919() <= 500_000_000) {
            dataEntry.id1986286646(id1575318163.id142006137.id1986286646(), byteArray);
        } else {
            logger.error(() -> "not storing languageErrorCollection json as it exceeds 500000000 bytes");
        }

        //add counts
        dataEntry.id1986286646(
                id1575318163.id185793919.id1986286646(), data.getErrorCount());
        dataEntry.id1986286646(
                id1575318163.id406866189.id1986286646(), data.getWarningCount());
        dataEntry.id1986286646(
                id1575318163.id.id1986286646(), data.getInfoCount());
        dataEntry.id1986286646(
                id1575318163.id234677204.id1986286646(), data.getDebugCount());
        dataEntry.id1986286646(
                id1575318163.id1434253325.id1986286646(), data.getIssueCount());

        //placed collection into db
        final var db = uid
                .getOwner()
                .getUrlStore()
                .id1088717679();

        // The entry is put under the link's id945878610() value, which is the same key that load
        // and loadCounts look up.
        db.id1986286646(uid.id945878610(), dataEntry);
    }

    public static boolean isStorable(final AbstractLink uid) {
        // All three checks must pass and they short-circuit. Whenever id1970062486() is true, uid
        // must be a PageRecord, or the cast throws ClassCastException.
        return uid.id1970062486()
                && DataChecks.id1986286646((PageRecord) uid) == 2
                && ResponseChecks.isXmlContent((PageRecord) uid);
    }
}
