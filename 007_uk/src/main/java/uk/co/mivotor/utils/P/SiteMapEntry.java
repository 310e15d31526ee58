/*
 * Base for sitemap entries, holding the loc value in a JavaFX string property that starts empty,
 * with equality decided by the loc text alone.
 */
package uk.co.mivotor.utils.P;

import java.util.Objects;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public abstract class SiteMapEntry
{
    private StringProperty loc;

    protected SiteMapEntry()
    {
        this("");
    }

    private SiteMapEntry(final String loc)
    {
        super();

        this.loc = new SimpleStringProperty(loc);
    }

    public final void setLoc(String loc)
    {
        this.loc.set(loc);
    }

    public final String getLoc()
    {
        return loc.get();
    }

    @Override
    public String toString()
    {
        return "SiteMapEntry [mLoc=" + loc + "]";
    }

    @Override
    public int hashCode()
    {
        // Always throws, so entries cannot be put into hash-based sets or used as map keys.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        else if (obj instanceof SiteMapEntry)
        {
            final SiteMapEntry other;

            other = (SiteMapEntry) obj;

            // Compares the property values rather than the property objects, because
            // SimpleStringProperty does not compare by value; two null values count as equal.
            return Objects.equals(loc.get(), other.loc.get());
        }
        else
        {
            return false;
        }
    }
}
