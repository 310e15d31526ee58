/*
 * Immutable key pairing a dimension with a sort metric, as used by GA4HeaderIterator's MultiMap.
 * Equality and hashing use both strings, and ordering compares the dimension first, then the sort
 * metric.
 */
package uk.co.mivotor.seospider.api.ga4.headers;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class RequestGroup implements Serializable, Comparable
{
    private static final long serialVersionUID = 1L;

    private final String mDimension;
    private final String mSortMetric;

    public RequestGroup(String dimension, String sortMetric)
    {
        mDimension = dimension;
        mSortMetric = sortMetric;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        // Uses getClass rather than instanceof, so a subclass instance is never equal to a plain
        // RequestGroup.
        if (obj == null || getClass() != obj.getClass())
            return false;
        RequestGroup that = (RequestGroup) obj;
        return new EqualsBuilder().append(mDimension, that.mDimension)
                .append(mSortMetric, that.mSortMetric).isEquals();
    }

    @Override
    public int hashCode()
    {
        return new HashCodeBuilder(17, 37).append(mDimension).append(mSortMetric).toHashCode();
    }

    @Override
    public String toString()
    {
        return new uk.co.mivotor.utils.text.PrefixedToStringBuilder("RequestGroup", this)
                .append("mDimension", mDimension)
                .append("mSortMetric", mSortMetric).toString();
    }

    @Override
    public int compareTo(Object obj)
    {
        RequestGroup other = (RequestGroup) obj;

        // For example, ("a","z") sorts before ("b","a"), and ties on dimension fall back to the
        // sort metric. Both fields must be non-null here, unlike in equals and hashCode, and a
        // non-RequestGroup argument throws ClassCastException.
        int dcompare = mDimension.compareTo(other.mDimension);
        return dcompare == 0 ? mSortMetric.compareTo(other.mSortMetric) : dcompare;
    }
}
