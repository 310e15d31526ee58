/*
 * One sitemap url entry: loc from the base class plus lastmod, changefreq and priority kept as
 * text without parsing dates or numbers, and ordered lists of hreflang alternates and images that
 * the parser appends as it reads nested elements.
 */
package uk.co.mivotor.utils.P;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import org.apache.poi.ss.formula.eval.NotImplementedException;

public final class SiteMapUrl extends SiteMapEntry
{
    private StringProperty lastMod;
    private StringProperty changeFreq;
    private StringProperty priority;
    private final List<SiteMapHreflang> hreflangs;
    private final List<SiteMapImage> images;

    public SiteMapUrl()
    {
        super();

        // Text fields start empty rather than null, so a url with no lastmod, changefreq or
        // priority element reads as empty strings.
        this.lastMod = new SimpleStringProperty("");
        this.changeFreq = new SimpleStringProperty("");
        this.priority = new SimpleStringProperty("");

        this.hreflangs = new ArrayList<>();
        this.images = new ArrayList<>();
    }

    public final void setLastMod(final String lastMod)
    {
        this.lastMod.set(lastMod);
    }

    public final void setChangeFreq(final String changeFreq)
    {
        this.changeFreq.set(changeFreq);
    }

    public final void setPriority(final String priority)
    {
        this.priority.set(priority);
    }

    public final void addImage(final SiteMapImage image)
    {
        images.add(image);
    }

    public final void addHreflang(final SiteMapHreflang hreflang)
    {
        hreflangs.add(hreflang);
    }

    @Override
    public final int hashCode()
    {
        // Always throws, so urls cannot be kept in hash-based collections and are compared through
        // equals only.
        throw new NotImplementedException("hashCode should not be called for SiteMapUrl");
    }

    @Override
    public final boolean equals(final Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        else if (obj instanceof SiteMapUrl)
        {
            final SiteMapUrl other;

            other = (SiteMapUrl) obj;

            // Two urls are equal only if loc, all three text values and both lists match; list
            // equality is order-sensitive and compares each image and hreflang with its own
            // equals.
            return super.equals(other)
                    && Objects.equals(lastMod.get(), other.lastMod.get())
                    && Objects.equals(changeFreq.get(), other.changeFreq.get())
                    && Objects.equals(priority.get(), other.priority.get())
                    && Objects.equals(images, other.images)
                    && Objects.equals(hreflangs, other.hreflangs);
        }
        else
        {
            return false;
        }
    }

    @Override
    public final String toString()
    {
        // Includes the base toString, which prints the loc property object rather than its plain
        // value.
        return "SiteMapUrl [" +
                super.toString() +
                ", mLastMod=" + lastMod.get() +
                ", mChangeFreq=" + changeFreq.get() +
                ", mPriority=" + priority.get() +
                ", mImages=" + images +
                ", mHreflangs=" + hreflangs + "]";
    }
}
