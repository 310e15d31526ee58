/*
 * Wraps an audit's items list as TimingEvent entries and gives callers a non-null list.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics.ApiMetricKey;

/**
 * Обёртка списка элементов аудита.
 */
public final class LegacyJavascriptDetails {

    @SerializedName("items")
    @ApiMetricKey(key = "items")
    @Inject
    List<TimingEvent> items = Collections.emptyList();

    public final List<TimingEvent> getItems() {
        // An explicit null in the JSON replaces the empty default, so requireNonNullElse restores
        // an empty list here.
        return Objects.requireNonNullElse(items, Collections.emptyList());
    }

}
