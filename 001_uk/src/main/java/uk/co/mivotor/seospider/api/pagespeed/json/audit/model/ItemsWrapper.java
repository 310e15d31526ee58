/*
 * Gson-mapped wrapper around the ResponseChecks under an "items" key. The field may be null, and
 * the package-private Optional accessor lets callers handle its absence.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

import java.util.Optional;

/**
 * Holds the response checks stored under an `items` key.
 */
public record ItemsWrapper(
        @SerializedName("items") @MetricKey(key = "items") ResponseChecks items
) {

    public ItemsWrapper() {
        this(null);
    }


    final Optional<ResponseChecks> getItemsAsOpt() {
        return Optional.ofNullable(items);
    }
}
