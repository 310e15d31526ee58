/*
 * Exposes a list-valued property of a link as a named query column, using a caller-supplied
 * extractor to pull the strings from each link. The query engine matches the column when any
 * extracted string satisfies its predicate.
 */
package uk.co.mivotor.seospider.ui.crawl_config.segments.filter;

import java.util.List;
import java.util.Objects;
import java.util.function.Function;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.query.expression.QueryColumn;
import uk.co.mivotor.seospider.query.match.StringPredicate;

public final class FunctionListItem implements QueryColumn
{
	private final String label;
	private final String key;
	private final Function<AbstractLink, List<String>> extractor;

	public FunctionListItem(final String label, final String key, final Function<AbstractLink, List<String>> extractor)
	{
		this.label = label;
		this.key = key;
		this.extractor = extractor;
	}

	@Override
	public final String getName()
	{
		return this.label;
	}

	@Override
	public final String getDisplayName()
	{
		return this.key;
	}

	@Override
	public boolean equals(final Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (!(o instanceof FunctionListItem))
		{
			return false;
		}
		FunctionListItem that = (FunctionListItem) o;
		// Equality uses only label and key and ignores the extractor, so two items with the same
		// label and key but different extractors count as equal.
		return Objects.equals(label, that.label) &&
			   Objects.equals(key, that.key);
	}

	@Override
	public int hashCode()
	{
		return new HashCodeBuilder(57, 103)
			.append(label)
			.append(key)
			.toHashCode();
	}

	@Override
	public boolean matches(final Object item, final StringPredicate predicate)
	{
		final AbstractLink link = (AbstractLink) item;
		final List<String> rawValues = this.extractor.apply(link);

		// An empty list is tested as a single empty string
		final List<String> values = rawValues.isEmpty() ? List.of("") : rawValues;

		// For example, with extracted values ["a","b"] and a predicate that tests equality with
		// "b", the result is true.
		return values.stream().anyMatch(predicate::test);
	}
}
