/*
 * Gson-mapped DOM statistic holding a name, a numeric value read from the "value" key, and an
 * ElementNode. StatisticsAudit falls back to the no-arg form when a named statistic is missing.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.ElementNode;

import java.util.Objects;

import javax.annotation.Nullable;

public record Statistic(
        @SerializedName("statistic")  @MetricKey(key = "statistic") String statistic,
        @SerializedName("value")      @MetricKey(key = "domSizeValue") NumericValue domSizeValue,
                @SerializedName("node") @MetricKey(key = "node") ElementNode node
) {

    public Statistic() {
        this("", null, new ElementNode());
    }

    /**
     * A null name becomes "", so name comparisons in StatisticsAudit cannot throw. domSizeValue
     * may stay null.
     */
    public Statistic(final String statistic, final NumericValue domSizeValue, final ElementNode node) {
        this.statistic = Objects.requireNonNullElse(statistic, "");
        this.domSizeValue = domSizeValue;
        this.node = Objects.requireNonNullElse(node, new ElementNode());
    }

   @Nullable
   public Integer value() {
       // Null when either the value object or its number is missing; otherwise the number's
       // intValue.
       return domSizeValue == null || domSizeValue.value() == null ? null : domSizeValue.value().intValue();
   }
}
