/*
 * Maps grouped timing details from JSON. It derives a list of labelled timed items, a localized
 * count message and the summed duration of the timings.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import javax.annotation.Nullable;
import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.i18n.Messages;

public final class AuditSummary {
	@Inject @MetricKey(key = "details")
	@SerializedName("details") private AuditDetailsGroup details = new AuditDetailsGroup();

	/**
	 * Counts only labelled items: none gives null and one uses the singular key. A larger count,
	 * such as 3, is passed into the plural message.
	 */
	@Nullable
	public final String getFoundMessage() {
		final int size = getItems().size();
		return switch (size) {
			case 0 -> null;
			case 1 -> Messages.translate("pagespeed.number_found.one");
			default -> Messages.translate("pagespeed.number_found.multiple", size);
		};
	}

	/**
	 * Flattens each group's items and drops entries whose label is null.
	 */
	public final List<TimedItem> getItems() {
		return details.items.stream()
		                    .flatMap(i -> i.getItems().stream())
		                    .filter(e -> e.label != null)
		                    .toList();
	}

	/**
	 * Sums every timing, labelled or not, and rounds only once at the end, so 1.4 plus 1.4 gives 3
	 * rather than 2.
	 */
	public final int getTotalDuration() {
		double result = 0;
		for (var scriptTiming : details.items) {
			for (var timing : scriptTiming.items) {
				result += timing.duration;
			}
		}
		return (int) Math.round(result);
	}
}
