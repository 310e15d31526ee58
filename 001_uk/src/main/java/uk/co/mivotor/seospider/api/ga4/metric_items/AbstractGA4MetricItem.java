/*
 * Holds one typed GA4 metric value: setValue passes a non-null raw string to the subclass's
 * parseValue and keeps the parsed object in mItem. getItem, getValue, toString, equals and
 * hashCode all read that one field. Subclasses choose only the parsed type and whether it is
 * numeric.
 */
package uk.co.mivotor.seospider.api.ga4.metric_items;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public abstract class AbstractGA4MetricItem implements GA4MetricItem {

    private static final long serialVersionUID = 1L;
    protected Object mItem;

    protected abstract Object parseValue(String rawValue);

    @Override
    public final void setValue(String rawValue) {
        // A null raw value leaves any earlier value in place, and a parse exception from the
        // subclass propagates before mItem is assigned, so the old value also stays.
        if (rawValue != null) {
            mItem = parseValue(rawValue);
        }
    }

    @Override
    public Object getItem () {

        return mItem;
    }

    @Override
    public final boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }
        // The exact-class test means two different item subclasses holding equal parsed values are
        // still unequal.
        if ((obj == null) || (this.getClass() != obj.getClass())) {
            return false;
        }

        AbstractGA4MetricItem rhs = (AbstractGA4MetricItem) obj;
        return new EqualsBuilder().append(mItem, rhs.mItem).isEquals();
    }

    @Override
    public final int hashCode() {

        return new HashCodeBuilder(17, 37).append(mItem).toHashCode();
    }

    @Override
    public final String toString() {
        // Returns null, not a string, while no value has been set.
        if(mItem != null) {
            return mItem.toString();
        } else {
            return null;
        }
    }

    @Override
    public String getValue() {
        if(mItem != null) {
            return mItem.toString();
        } else {
            return null;
        }
    }
}
