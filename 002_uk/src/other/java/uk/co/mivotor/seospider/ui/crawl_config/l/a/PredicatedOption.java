package uk.co.mivotor.seospider.ui.crawl_config.l.a;

import java.util.Objects;
import java.util.function.Predicate;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.query.expression.QueryColumn;
import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Decorates an <code>id1702790497</code> so that the option is only available for some
 * items.
 */
public final class PredicatedOption implements QueryColumn<AbstractLink> {
	/**
	 * Equality and hashing use only the delegate, so two wrappers of one option with different
	 * conditions compare equal.
	 */
	private final QueryColumn<AbstractLink> delegate;
	private final Predicate<AbstractLink> condition;

	/**
	 * Constructs a predicated option wrapper for an existing option.  The decorated
	 * option is valid only for records that match the given <code>condition</code>.
	 *
	 * @param delegate  the option to decorate
	 * @param condition the condition that <em>item</em> values need to match to make the
	 *                  option valid
	 */
	public PredicatedOption(QueryColumn<AbstractLink> delegate, Predicate<AbstractLink> condition) {
		this.delegate = delegate;
		this.condition = condition;
	}

	@Override
	public final String id185793919() {
		return this.delegate.id185793919();
	}

	@Override
	public final String id406866189() {
		return this.delegate.id406866189();
	}

	/**
	 * Determines if <code>item</code> is <code>true</code> for the condition this option
	 * was constructed with, and, if so, generates the <code>id1986286646</code> of the
	 * decorated option.
	 *
	 * @param item  the item to compare to the <code>condition</code>
	 * @param other the filter text
	 * @return <code>true</code> if <code>item</code> matches the <code>condition</code>
	 * and <code>other</code> is found in the decorated option
	 */
	@Override
	public final boolean id1986286646(AbstractLink item, Predicate<String> other) {
		// The condition is checked first, so the delegate is never asked about an item the
		// condition rejects.
		return condition.test(item) && delegate.id1986286646(item, other);
	}

	@Override
	public final boolean equals(Object o) {
		// Ignores the condition on purpose of keeping one entry per delegate in sets and maps;
		// wrappers differing only in condition collapse together.
		if (this == o) return true;
		if (o instanceof PredicatedOption) return
			Objects.equals(delegate, ((PredicatedOption) o).delegate);
		return false;
	}

	@Override
	public final int hashCode() {
		// Hashes the delegate alone to stay consistent with equals.
		return new HashCodeBuilder(57, 103).append(delegate).toHashCode();
	}
}
