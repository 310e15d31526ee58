/*
 * Reads near-duplicate data for a link from the API metrics that the link's owner stores under its
 * URL. Each reader falls back to an empty holder or -1 when no metrics exist for that URL.
 */
package uk.co.mivotor.seospider.similarity;

import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.tables.NearDuplicateColumns;

public final class SimilarUrlsStorage {

    public static SimilarUrls load(AbstractLink data) {
        SimilarUrls similarUrls = new SimilarUrls();
        var api = findApi(data);
        if (api != null) {
            var nearDuplicateInstances = (ByteArray) api.get(NearDuplicateColumns.nearDuplicateInstances.getName());
            similarUrls = SimilarUrls.fromByteArray(nearDuplicateInstances);
        }
        return similarUrls;
    }

    public static int readCount(AbstractLink url) {
        // The -1 result means no metrics are stored for this URL, which keeps that case apart from
        // a real 0.
        int closestMatchPercent = -1;
        var api = findApi(url);
        if (api != null) {
            closestMatchPercent = (Integer) api.get(NearDuplicateColumns.closestMatchPercentage.getName());
        }

        return closestMatchPercent;
    }

    private static ApiMetrics findApi(AbstractLink url) {
        return url.getOwner().getMetrics().getApiStorage().get(url.getUrl());
    }

    public static int readLimit(AbstractLink url) {
        int closestMatchPercent = -1;
        var api = findApi(url);
        if (api != null) {
            // This reads the number-of-near-duplicates column, again using -1 when no metrics are
            // stored.
            closestMatchPercent = (Integer) api.get(NearDuplicateColumns.numberOfNearDuplicates.getName());
        }

        return closestMatchPercent;
    }
}
