package uk.co.mivotor.seospider.similarity;

import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.db.NearDuplicateColumns;

public final class SimilarUrlsStorage {

    /**
     * URLs without stored metrics get an empty SimilarUrls instead of null.
     */
    public static SimilarUrls load(AbstractCacheableData data) {
        SimilarUrls similarUrls = new SimilarUrls();
        var api = findApi(data);
        if (api != null) {
            var nearDuplicateInstances = (ByteArray) api.get(NearDuplicateColumns.nearDuplicateInstancesColumn.getName());
            similarUrls = SimilarUrls.deserialize(nearDuplicateInstances);
        }
        return similarUrls;
    }

    /**
     * Despite the name this reads the closest match percentage; -1 means no metrics stored.
     */
    public static int readCount(AbstractCacheableData url) {
        int closestMatchPercent = -1;
        var api = findApi(url);
        if (api != null) {
            closestMatchPercent = (Integer) api.get(NearDuplicateColumns.closestMatchPercentageColumn.getName());
        }

        return closestMatchPercent;
    }

    private static ApiMetrics findApi(AbstractCacheableData url) {
        return url.getContext().getMetrics().getApiStorage().get(url.getUrl());
    }

    /**
     * Reads the number of near duplicates; -1 means no metrics stored.
     */
    public static int readLimit(AbstractCacheableData url) {
        int closestMatchPercent = -1;
        var api = findApi(url);
        if (api != null) {
            closestMatchPercent = (Integer) api.get(NearDuplicateColumns.numberOfNearDuplicatesColumn.getName());
        }

        return closestMatchPercent;
    }
}
