/*
 * Presents one Ahrefs metric as a table column. The wrapped metric item supplies the column
 * header, the display title and whether values are numeric. Each row's value is fetched from the
 * link through the metric lookup. Numbers are formatted with the user number format, and a dollar
 * sign is put in front when the metric's API name contains "cost".
 */
package uk.co.mivotor.seospider.columns;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.columndata.AhrefsMetricsItem;
import uk.co.mivotor.seospider.api.ahrefs.AhrefsMetricLookup;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.utils.utils.NumberFormat;

/**
 * Ahrefs column
 */
public final class AhrefsMetricColumn extends BaseColumn {
	/**
	 * Set once per instance. Equality and hash come only from the base class, so this field is not
	 * compared between columns.
	 */
	private final AhrefsMetricsItem metric;
	private static final String costMarker = "cost";

	public AhrefsMetricColumn(AhrefsMetricsItem metric) {
		super(metric.getColumnHeader(), metric.getDisplayTitle());
		this.metric = metric;
	}

	@Override
	public boolean isNumeric() {
		return metric.isNumeric();
	}

	@Override
	public int getWidth() {
		return 200;
	}

	@Nullable
	@Override
	public Object extractValue(AbstractLink link) {
		return AhrefsMetricLookup.lookupMetric(link, metric);
	}

	@Nonnull
	@Override
	public String formatValue(@Nonnull Object value) {
		return switch (value) {
			case String s -> s;
			case Number n -> {
				var formatted = NumberFormat.USER.format(n);
				// Example: for a metric whose API name contains "cost", a formatted number gets
				// "$" in front of it. Other metrics keep the plain formatted text.
				if (metric.getApiName().contains(costMarker)) {
					formatted = "$" + formatted;
				}
				yield formatted;
			}
			// Any value that is neither a String nor a Number fails with an AssertionError naming
			// its class.
			default -> throw new AssertionError("Unhandled type " + value.getClass().getName());
		};
	}

	@Override
	public boolean equals(final Object other) {
		if (this == other) return true;
		if (other == null || getClass() != other.getClass()) return false;
		return new EqualsBuilder()
				.appendSuper(super.equals(other))
				.isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37).appendSuper(super.hashCode()).toHashCode();
	}

	@Nullable
	@Override
	public Object computeValue(Object item) {
		// Casts the row item to AbstractLink, so an item of any other type throws
		// ClassCastException.
		return extractValue((AbstractLink) item);
	}
}
