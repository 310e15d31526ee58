package uk.co.mivotor.seospider.ui.crawl_config.segments.filter;

import java.util.Objects;
import java.util.function.Predicate;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.query.expression.QueryColumn;
import uk.co.mivotor.seospider.query.match.StringPredicate;

/**
 * A column wrapper that applies an item-level precondition before delegating to an inner column's matching
 * logic. If the precondition does not pass the item, evaluates as {@code false} regardless of the inner
 * column's result.
 *
 * <p>
 * Identity ({@link #equals}/{@link #hashCode}) is determined by the inner delegate alone.
 */
public final class ConditionalFilterItem implements QueryColumn
{

	private final QueryColumn<AbstractLink> delegate;

	private final Predicate<AbstractLink> precondition;

	/**
	 * Creates a conditional wrapper around {@code delegate} guarded by {@code precondition}.
	 *
	 * @param delegate  the inner column to evaluate on items that satisfy the precondition
	 * @param precondition  predicate tested against each item before the delegate; items that fail always
	 *   match {@code false}
	 */
	public ConditionalFilterItem(final QueryColumn<AbstractLink> delegate,
								 final Predicate<AbstractLink> precondition)
	{
		this.delegate = delegate;
		this.precondition = precondition;
	}

	@Override
	public final String getName()
	{
		return this.delegate.getName();
	}

	@Override
	public final String getDisplayName()
	{
		return this.delegate.getDisplayName();
	}

	@Override
	public boolean equals(final Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (!(o instanceof ConditionalFilterItem that))
		{
			return false;
		}
		// Wrapping the same delegate with different preconditions produces equal instances.
		return Objects.equals(this.delegate, that.delegate);
	}

	@Override
	public int hashCode()
	{
		return new HashCodeBuilder(57, 103)
			.append(this.delegate)
			.toHashCode();
	}

	@Override
	public boolean matches(final Object item, final StringPredicate predicate)
	{
		final AbstractLink link = (AbstractLink) item;
		// The precondition is checked first, so the delegate never runs on items that fail it.
		// Such items give false even for predicates that would accept an empty value.
		if (this.precondition.test(link) && this.delegate.matches(link, predicate))
		{
			return true;
		}

		return false;
	}
}
