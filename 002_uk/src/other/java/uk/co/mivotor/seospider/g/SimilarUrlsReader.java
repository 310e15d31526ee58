/*
 * Reads the stored near-duplicate record for a link from its owner's URL store and exposes its
 * instance set and two counters. Each read does its own lookup.
 */
package uk.co.mivotor.seospider.g;

import uk.co.mivotor.seospider.similarity.SimilarUrls;
import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.tables.NearDuplicateColumns;

public final class SimilarUrlsReader {

    public static SimilarUrls getSimilarUrls(final AbstractLink data) {
        // This returns the SimilarUrls type from the similarity package, not the one in this
        // package.
        final ApiMetrics entry = findEntry(data);
        if (entry != null) {
            final ByteArray bytes = (ByteArray) entry.id1986286646(NearDuplicateColumns.nearDuplicateInstances.getName());
            return SimilarUrls.fromByteArray(bytes);
        }
        // A missing record gives an empty set rather than null.
        return new SimilarUrls();
    }

    /**
     * Returns -1 when no record exists, so it is distinct from a stored 0. The (int) cast unboxes,
     * so a null stored value throws NullPointerException.
     */
    public static int getCount(final AbstractLink data) {
        final ApiMetrics entry = findEntry(data);
        if (entry != null) {
            return (int) entry.id1986286646(NearDuplicateColumns.closestMatchPercentage.getName());
        }
        return -1;
    }

    public static int getIndex(final AbstractLink data) {
        final ApiMetrics entry = findEntry(data);
        if (entry != null) {
            return (int) entry.id1986286646(NearDuplicateColumns.numberOfNearDuplicates.getName());
        }
        return -1;
    }

    /**
     * The lookup may return null, and every caller checks for that before reading columns.
     */
    private static ApiMetrics findEntry(final AbstractLink data) {
        return data.getOwner()
                .getUrlStore()
                .id896187477()
                .id142006137(data.id945878610());
    }
}
