package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;

import java.util.Objects;

/**
 * A scored audit whose numeric value is a total byte count.
 */
public record TotalBytesAudit(
        @SerializedName("score") @MetricKey(key = "score") Double score,
        @SerializedName("details") @MetricKey(key = "details") ItemList details,
        @SerializedName("numericValue") @MetricKey(key = "numericValue") Double totalBytes
) {
    /**
     * Canonical constructor with default for {@code details}.
     */
    public TotalBytesAudit(Double score, ItemList details, Double totalBytes) {
        this.score = score;
        // A null item list becomes an empty ItemList, so details is never null.
        this.details = Objects.requireNonNullElse(details, new ItemList());
        this.totalBytes = totalBytes;
    }

    /**
     * Default constructor with empty details.
     */
    public TotalBytesAudit() {
        this(null, new ItemList(), null);
    }


    /**
     * Total bytes audit attribute as integer
     */
    public Integer getTotalBytesAsInt() {
        // Returns whatever asInteger gives for the stored total, including when it is null.
        return PageSpeedConverter.asInteger(totalBytes);
    }

    /**
     * {@code true} when the total byte weight score of the parsed response
     * is present and below 1.
     */
    public static boolean isScoreBelowOne(final ApiMetrics metrics) {
        // Throws NoSuchElementException when the metrics cannot be parsed into a response, so only
        // call this with a parsed PageSpeed payload.
        final PageSpeedResponse res = PageSpeedConverter.parseResponse(metrics).orElseThrow();
        final Double score = res.getLighthouseResult()
                .getAudits()
                .getTotalByteWeight()
                .score();
        // A missing score counts as not below one, so an absent audit never reports a problem; for
        // example, 0.8 gives true and 1.0 gives false.
        return score != null && score < 1;
    }
}
