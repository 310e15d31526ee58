package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

import java.util.List;

/**
 * Items audits.
 *
 */
public record ItemListAudit(@SerializedName("items")
@MetricKey(key = "items") List<NodeSnippet> items) {

}
