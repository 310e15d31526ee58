package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

import java.util.List;

/**
 * Simple list of {@link NodeItem}s.
 */
public record AuditItems(
        @SerializedName("items") @MetricKey(key = "items") List<NodeItem> items
) {}
