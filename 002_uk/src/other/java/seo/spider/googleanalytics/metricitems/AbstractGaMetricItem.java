/*
 * Holds one parsed metric value: setValue passes non-null text to the subclass's parseValue and
 * stores the result in mItem, which getValue, getValueAsString and toString then read back.
 */
package seo.spider.googleanalytics.metricitems;

import java.util.Objects;

/**
 * General helper for GA metric list
 */
public abstract class AbstractGaMetricItem implements GAMetricItem {

	private static final long serialVersionUID = 1L;
	protected Object mItem;

	protected abstract Object parseValue(String aValue);

	// Set Value to result item
	public final void setValue(String aValue) {
		// A null input keeps any earlier value rather than clearing it.
		if (aValue != null) {
			mItem = parseValue(aValue);
		}
	}

	public Object getValue() {
		return mItem;
	}

	public String getValueAsString() {
		String result = null;
		if (mItem != null) {
			result = mItem.toString();
		}
		return result;
	}

	@Override
	public String toString() {
		String result = null;
		if (mItem != null) {
			result = mItem.toString();
		}
		return result;
	}

	@Override
	public int hashCode() {
		// Hashing is unsupported, so items cannot serve as keys in hash-based collections.
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean equals(Object obj) {
		boolean result = this == obj;
		// Items of any two subclasses are equal when their stored values are equal, including both
		// null.
		if (!result && obj instanceof AbstractGaMetricItem) {
			result = Objects.equals(this.mItem, ((AbstractGaMetricItem) obj).mItem);
		}
		return result;
	}

}
