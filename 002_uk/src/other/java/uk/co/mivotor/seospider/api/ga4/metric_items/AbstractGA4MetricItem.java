/*
 * Base for metric items that hold one parsed value. Subclasses supply doParse to turn the raw
 * string into an object, and parse stores it; getValue, getDbString, toString, equals and hashCode
 * all work from that stored value.
 */
package uk.co.mivotor.seospider.api.ga4.metric_items;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public abstract class AbstractGA4MetricItem implements GA4MetricItem
{
    private static final long serialVersionUID = 1L;

    protected Object mItem;

    /**
     * Convert the raw value into the stored object
     * 
     * @param value The raw value returned by GA
     * @return The converted object
     */
    protected abstract Object doParse(String value);

    @Override
    public void parse(String value)
    {
        // A null input leaves any earlier value in place rather than clearing it. Exceptions from
        // doParse propagate and also leave it unchanged.
        if (value != null)
        {
            mItem = doParse(value);
        }
    }

    @Override
    public Object getValue()
    {
        return mItem;
    }

    @Override
    public String getDbString()
    {
        return mItem != null ? mItem.toString() : null;
    }

    @Override
    public final String toString()
    {
        return mItem != null ? mItem.toString() : null;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        // Class must match exactly, so items of different subclasses holding equal values are not
        // equal.
        if (obj == null || getClass() != obj.getClass())
            return false;
        AbstractGA4MetricItem that = (AbstractGA4MetricItem) obj;
        return new EqualsBuilder().append(mItem, that.mItem).isEquals();
    }

    @Override
    public final int hashCode()
    {
        return new HashCodeBuilder(17, 37).append(mItem).toHashCode();
    }
}
