/*
 * Immutable pair of integer width and height, compared by value. equals and hashCode both use
 * exactly the two fields, so equal dimensions hash alike and can serve as map or set keys.
 */
package uk.co.mivotor.utils.ui;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

public final class Dimension
{
    private final int mWidth;
    private final int mHeight;

    public Dimension(int pWidth, int pHeight)
    {
        mWidth = pWidth;
        mHeight = pHeight;
    }

    public final int getWidth()
    {
        return mWidth;
    }

    public final int getHeight()
    {
        return mHeight;
    }

    @Override
    final public boolean equals(Object obj)
    {
        if(this == obj)
        {
            return true;
        }
        // Exact class check; since the class is final, this matches an instanceof test.
        if((obj == null) || (getClass() != obj.getClass()))
        {
            return false;
        }
        Dimension lOther = (Dimension)obj;

        return new EqualsBuilder().append(mWidth, lOther.mWidth).append(mHeight, lOther.mHeight).isEquals();
    }

    @Override
    final public int hashCode()
    {
        // 17 and 37 are the builder's starting value and multiplier; changing them changes hash
        // values but not equality.
        return new HashCodeBuilder(17, 37).append(mWidth).append(mHeight).toHashCode();
    }

    @Override
    final public String toString()
    {
        return new PrefixedToStringBuilder("Dimension", this).append("mWidth", mWidth).append("mHeight", mHeight).toString();
    }
}
