package uk.co.mivotor.seospider.ui.crawl_config.segments.filter;

import java.util.List;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.query.expression.QueryColumn;
import uk.co.mivotor.seospider.query.match.StringPredicate;
import uk.co.mivotor.seospider.segments.SegmentUtils;

/**
 * Represents the {@code segments} column, matched against the segment names of a URL.
 *
 * <p>
 * All instances are equal. An empty list of segment names is represented as a single empty string
 * for predicate evaluation.
 */
public final class SegmentsColumnItem implements QueryColumn
{
	@Override
	public final String getName()
	{
		return Messages.translate("table.column.segments");
	}

	@Override
	public final String getDisplayName()
	{
		return "segments";
	}

	/** @return {@code true} for any {@code SegmentsColumnItem}, as all instances are equal. */
	@Override
	public boolean equals(final Object o)
	{
		// There is no per-instance state, so any two instances are equal. The hash is always the
		// same constant, which keeps it consistent with equals.
		if (this == o || o instanceof SegmentsColumnItem)
		{
			return true;
		}
		return false;
	}

	@Override
	public int hashCode()
	{
		return new HashCodeBuilder(57, 103)
			.toHashCode();
	}

	/**
	 * Tests the segment-name list against the predicate.
	 *
	 * <p>Resolves segment names via {@link SegmentUtils#listSegmentNames}; an empty result is represented as a
	 * single empty string entry. The predicate passes if any name in the list satisfies it.
	 */
	@Override
	public boolean matches(final Object item, final StringPredicate predicate)
	{
		final AbstractLink link = (AbstractLink) item;
		final List<String> rawValues = SegmentUtils.listSegmentNames(link);

		// Substituting an empty string lets emptiness operators match URLs that are in no segment.
		final List<String> values = rawValues.isEmpty() ? List.of("") : rawValues;

		return values.stream().anyMatch(predicate::test);
	}
}
