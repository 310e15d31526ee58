/*
 * Holds a forced-reflow audit's score and grouped details, and flattens or sums the items inside
 * the groups. isNotPerfect reads the score from the parsed response held in ApiMetrics.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

public record ReflowAudit2(
    @MetricKey(key = "score") @SerializedName("score") Double score,
    @MetricKey(key = "details") @SerializedName("details") GroupItems details
) {
    public ReflowAudit2() {
        this(null, new GroupItems());
    }

    public ReflowAudit2 {
        details = Objects.requireNonNullElse(details, new GroupItems());
    }

    /**
     * Checks whether this audit in the parsed response has a score other than 1.
     *
     * @param metrics The metrics holding the response
     * @return True if the score is present and not exactly 1
     */
    public static boolean isNotPerfect(ApiMetrics metrics) {
        // An empty parse result makes orElseThrow throw instead of returning false.
        final Double score = PageSpeedConverter.parseResponse(metrics).orElseThrow().getLighthouseResult()
            .getAudits().getForcedReflowInsight().score();
        // A null score counts as fine; 0.5 gives true, and exactly 1.0 gives false.
        return (score != null && score != 1d);
    }

    public int getTotalReflowTimeMs() {
        // Adds reflowTime over each item of each group, then rounds to the nearest whole number:
        // 12.4 + 7.3 = 19.7 gives 20, and no items gives 0.
        double total = 0;
        for (ItemGroup2 row : details.items()) {
            for (ReflowAudit item : row.items()) {
                total += item.reflowTime();
            }
        }
        return (int) Math.round(total);
    }

    public List<ReflowAudit> getRowItems() {
        // Builds a new list on each call, keeping the group order and the item order within each
        // group.
        List<ReflowAudit> items = new ArrayList<>();
        for (ItemGroup2 row : details.items()) {
            items.addAll(row.items());
        }
        return items;
    }

}
