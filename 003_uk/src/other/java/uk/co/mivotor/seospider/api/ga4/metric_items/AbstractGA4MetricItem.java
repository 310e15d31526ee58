/*
 * Base for typed metric values. setValue hands non-null text to the subclass's parseValue and
 * keeps the parsed object, which getValue, getStringValue and toString then expose. Equality and
 * hashing depend only on that stored value and the exact runtime class.
 */
package uk.co.mivotor.seospider.api.ga4.metric_items;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public abstract class AbstractGA4MetricItem implements GA4MetricItem {

	private static final long serialVersionUID = 1L;

	protected Object mItem;

	protected abstract Object parseValue(String value);

	@Override
	public final void setValue(String value) {
		// A null input leaves any earlier parsed value in place rather than clearing it.
		if (null == value) {
			return;
		}

		mItem = parseValue(value);
	}

	@Override
	public Object getValue() {
		return mItem;
	}

	@Override
	public String getStringValue() {
		return mItem != null ? mItem.toString() : null;
	}

	@Override
	public final String toString() {
		return mItem != null ? mItem.toString() : null;
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) return true;

		// Requires an exact class match, so items of different subclasses that hold equal values
		// are still unequal.
		if (o == null || getClass() !=  o.getClass()) return false;

		AbstractGA4MetricItem that = (AbstractGA4MetricItem) o;

		return new EqualsBuilder().append(mItem, that.mItem).isEquals();
	}

	@Override
	public final int hashCode() {
		return new HashCodeBuilder(17, 37).append(mItem).toHashCode();
	}

}
