package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;

/**
 * Holds audit data with a list of items, each of which may report wasted bytes.
 */
public record ItemsAudit(
        @SerializedName("score")   @MetricKey(key = "score") Double score,
        @SerializedName("details") @MetricKey(key = "details") ItemsDetails details
) {

    public ItemsAudit() {
        this(null, new ItemsDetails());
    }

    /**
     * Keeps details non-null so getSavingsBytes can always stream its items.
     */
    public ItemsAudit(final Double score, final ItemsDetails details) {
        this.score = score;
        this.details = Objects.requireNonNullElse(details, new ItemsDetails());
    }

    /**
     * @return the total wasted bytes, summed over all items that report a value.
     */
    @Nullable
    public Integer getSavingsBytes() {
        // Items with no value are skipped, and an empty list sums to 0, so this never returns
        // null. The int sum can overflow past Integer.MAX_VALUE.
        return details.items().stream()
                .map(ResourceSummary::getWastedBytesAsInt)
                .filter(Objects::nonNull)
                .mapToInt(Integer::intValue).sum();
    }

    /**
     * @return true, if this page's score indicates a lower-than-perfect score. Signals our class that potential
     * improvements can be made.
     */
    public static boolean isImperfect(final ApiMetrics metrics) {
        // Throws if the metrics cannot be parsed; a null score does not count as imperfect.
        final Optional<PageSpeedResponse> res = PageSpeedConverter.parseResponse(metrics);
        final Double insightScore = res.orElseThrow().getLighthouseResult().getAudits().getImageDeliveryInsight().score();
        return insightScore != null && insightScore != 1.0d;
    }

}
