package uk.co.mivotor.seospider.accessibility;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.tables.AxeCoreResultsColumns;
import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.utils.text.TextUtils2;
import uk.co.mivotor.seospider.axe.AxeCoreResult;

/**
 * util class to manage access to data related to accessibility information, the data
 * is saved to the metrics of a {@link AbstractCacheableData#getContext()}'s store with a key given by {@link AbstractCacheableData#getKey()}.
 *
 * @see AbstractCacheableData#getContext()
 */
public final class AccessibilityResultStore {

    private static final Logger logger = LogManager.getLogger(AccessibilityResultStore.class);

    private AccessibilityResultStore() {
        super();
    }

    /**
     * The result is empty when no metrics record exists for the item, and 0 when a record exists
     * but none of the categories are selectable.
     */
    public static Optional<Integer> countViolations(AbstractLink data, Set<WcagCategory> categories) {
        ApiMetrics metricsRecord = data.getOwner().getUrlStore().getKeyStore().get(data.getUrl());
        Integer violations = null;
        if (metricsRecord != null) {
            violations = 0;
            for (WcagCategory category : categories) {
                // Non-selectable categories such as an overview bucket have no count column, so
                // they are skipped.
                if (WcagCategory.getSelectableCategories().contains(category)) {
                    // A record can lack this column, for example when storeResult could not parse
                    // the JSON and wrote only the compressed blob; such a column adds nothing.
                    Integer categoryViolations = (Integer) metricsRecord.get(AxeCoreResultsColumns.toColumn(category).getName());
                    if (categoryViolations != null) {
                        violations += categoryViolations;
                    }
                }
            }
        }
        return Optional.ofNullable(violations);
    }

    /**
     * Items without a stored or parseable result are left out, so the map can have fewer entries
     * than the input list.
     */
    public static Map<AbstractLink, AxeCoreResult> collectResults(List<AbstractLink> items) {
        Map<AbstractLink, AxeCoreResult> data = new HashMap<>();
        items.forEach(item -> loadResult(item).ifPresent(result -> data.put(item, result)));
        return data;
    }

    public static Optional<AxeCoreResult> loadResult(AbstractLink data) {
        // Any missing step (no record, no JSON column, decompression failure, parse failure)
        // yields empty rather than an exception.
        return Optional.ofNullable(data.getOwner().getUrlStore().getKeyStore().get(data.getUrl()))
                .map(metricsRecord -> metricsRecord.get(AxeCoreResultsColumns.compressedJsonColumn.getName()))
                .map(ByteArray.class::cast)
                .map(ByteArray::getByteArray)
                .flatMap(TextUtils2::decompressSafely)
                .flatMap(AxeCoreResult::parse);
    }

    /**
     * stores the given axe-core json compressed in the {@link AxeCoreResultsColumns#compressedJsonColumn} column, and the
     * violation counts per category parsed from it by {@link AxeCoreResult#parse(String)} in the appropriate columns
     */
    public static void storeResult(AbstractLink data, String accessibilityData) {
        // Null or empty input stores nothing, so any existing metrics record for the key stays
        // untouched.
        if (accessibilityData != null && !accessibilityData.isEmpty()) {
            Normaliser pool = data.getOwner().getStorage().getNormaliser();
            ApiMetrics metrics = new ApiMetrics(pool);
            String accessibilityDataJson = accessibilityData;

            // store compressed json if not too big
            byte[] compress = TextUtils2.compress(accessibilityDataJson);
            ByteArray byteArray = new ByteArray(compress);
            // The limit of 1,000,000 applies to the compressed size. When the blob is over the
            // limit, the category counts are still stored, but loadResult will later return empty
            // for this item.
            if (byteArray.size() <= 1000000) {
                metrics.put(AxeCoreResultsColumns.compressedJsonColumn.getName(), byteArray);
            } else {
                logger.error("not storing AxeCoreResult json as it exceeds {} bytes", 1000000);
            }

            // If parsing fails, the record holds at most the compressed JSON and no category
            // counts.
            AxeCoreResult.parse(accessibilityDataJson).ifPresent(result -> {
                // store categories metrics
                for (WcagCategory category : WcagCategory.getSelectableCategories()) {
                    // Each category is counted on its own through a single-element set, so a
                    // violation tagged with several categories is counted once in each of them.
                    metrics.put(AxeCoreResultsColumns.toColumn(category).getName(), result.getViolationsFor(EnumSet.of(category)).size());
                }
            });
            // The new metrics record replaces whatever was stored under this key before; it is not
            // merged with it.
            data.getOwner().getUrlStore().getKeyStore().put2(data.getUrl(), metrics);
        }
    }


}
