package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

import java.util.List;

/**
 * List of font sizes.
 */
public record LayoutEntryList(@SerializedName("items") @MetricKey(key="items") List<FontSizeItem> items) {
}
