/*
 * Turns the number of detail items read from JSON into a localised message through
 * Messages.translate.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.i18n.Messages;

public final class NumberFoundDetails {
	/**
	 * Starts non-null, so numberFoundText() can call details.items() when the JSON lacks the key.
	 */
	@MetricKey(key = "details")
	@SerializedName("details")
    private DetailsItems details = new DetailsItems();
	
	// Localised count text, or null when there are no items
	public final String numberFoundText() {
		final List<?> items = this.details.items();
		if (items.isEmpty()) return null;
		
		// Exactly one item uses its own message key with no count. Three items use the "multiple"
		// key with 3 passed as the argument.
		if (items.size() == 1) {
			return Messages.translate("pagespeed.number_found.one");
		}
		
		return Messages.translate("pagespeed.number_found.multiple", items.size());
	}

	public final DetailsItems details() {
		return this.details;
	}
}
