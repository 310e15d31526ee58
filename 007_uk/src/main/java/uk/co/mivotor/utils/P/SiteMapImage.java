/*
 * One image attached to a sitemap url, holding only its loc in a JavaFX string property; the
 * parser creates it empty on an image start tag and fills loc from the nested loc text.
 */
package uk.co.mivotor.utils.P;

import java.util.Objects;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import org.apache.poi.ss.formula.eval.NotImplementedException;

public final class SiteMapImage
{
    private StringProperty loc;

    public SiteMapImage(final String loc)
    {
        super();

        this.loc = new SimpleStringProperty(loc);
    }

    public final void setLoc(final String loc)
    {
        this.loc.set(loc);
    }

    @Override
    public final int hashCode()
    {
        // Always throws, so images cannot be placed in hash-based collections; list comparison in
        // SiteMapUrl.equals needs only equals.
        throw new NotImplementedException("hashCode should not be called for SiteMapImage");
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        else if (obj instanceof SiteMapImage)
        {
            SiteMapImage other;

            other = (SiteMapImage) obj;

            return Objects.equals(loc.get(), other.loc.get());
        }
        else
        {
            return false;
        }
    }

    @Override
    public final String toString()
    {
        return "SiteMapImage[, mLoc=" + loc.get() + "]";
    }
}
