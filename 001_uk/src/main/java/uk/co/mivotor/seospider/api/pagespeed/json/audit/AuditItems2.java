/*
 * Gson-mapped record holding the performance timings found under an "items" key, exposed through
 * an accessor that never returns null.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public record AuditItems2(
        @SerializedName("items") @MetricKey(key = "items") List<PerformanceTiming> items
) {
    public AuditItems2() {
        this(Collections.emptyList());
    }

    /**
     * A null field becomes an immutable empty list, so callers can stream the result without
     * checking.
     */
    public List<PerformanceTiming> items() {
        return Objects.requireNonNullElse(items, Collections.emptyList());
    }
}
