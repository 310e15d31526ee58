package uk.co.mivotor.seospider.mcp.export;

import com.fasterxml.jackson.annotation.JsonProperty;

import uk.co.mivotor.seospider.stats.PercentageUtils;

/**
 * Change in the URL count of a response time bucket between the current and previous crawl.
 */
record UrlCountChange(
    @JsonProperty("maxSeconds") int maxSeconds,
    int currentUrls,
    int previousUrls,
    int change,
    double changePercentage
) {

    /**
     * Convenience constructor that computes {@code change} and {@code changePercentage} from the raw counts.
     */
    UrlCountChange(int maxSeconds, int currentUrls, int previousUrls) {
        // The difference is computed as a double before the percentage call, so the subtraction
        // cannot overflow int. For example, current 30 and previous 20 gives change 10, with 10
        // relative to 20 passed on.
        this(maxSeconds, currentUrls, previousUrls, currentUrls - previousUrls,
            PercentageUtils.percentage((double) currentUrls - previousUrls, previousUrls));
    }
}
