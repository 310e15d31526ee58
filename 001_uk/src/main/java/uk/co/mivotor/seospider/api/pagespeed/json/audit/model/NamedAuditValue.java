/*
 * Gson-mapped pair of an audit title and its network request chains; the title may be null, while
 * a missing value is replaced by an empty NetworkRequestChains.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public record NamedAuditValue(
    @MetricKey(key = "title") @SerializedName("title") String title,
    @MetricKey(key = "value") @SerializedName("value") NetworkRequestChains value
) {
    public NamedAuditValue() {
        this(null, new NetworkRequestChains());
    }

    public NamedAuditValue {
        value = Objects.requireNonNullElse(value, new NetworkRequestChains());
    }

}
