/*
 * Holds one url entry of a sitemap. loc lives in the superclass, while lastMod, changeFreq and
 * priority are JavaFX string properties, and image and hreflang entries collect in lists. equals
 * compares all of these plus the superclass fields, but hashCode always throws, so instances
 * cannot serve as keys in hash-based collections.
 */
package uk.co.mivotor.utils.sitemap;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import org.apache.poi.ss.formula.eval.NotImplementedException;

/*
 Represents a URL entry within a sitemap. 
 
 The <loc> tag is required, all other tags are optional.
 
 */
public class SiteMapUrl extends AbstractSiteMapEntry {

    /**
     * These start as empty strings, so the getters return "" until set, although the four-argument
     * constructor can still store null.
     */
    private StringProperty lastMod = new SimpleStringProperty("");
    private StringProperty changeFreq = new SimpleStringProperty("");
    private StringProperty priority = new SimpleStringProperty("");
    private final List<SitemapHreflang> hreflangs = new ArrayList<>();
    private final List<SiteMapImage> images = new ArrayList<>();

    public SiteMapUrl() {
        super();
    }

    public SiteMapUrl(String loc) {
        super(loc);
    }

    public SiteMapUrl(String loc, String lastMod, String changeFreq, String priority) {
        super(loc);
        this.lastMod.set(lastMod);
        this.changeFreq.set(changeFreq);
        this.priority.set(priority);
    }

    public void setLastMod(String lastMod) {
        this.lastMod.set(lastMod);
    }

    public void setChangeFreq(String changeFreq) {
        this.changeFreq.set(changeFreq);
    }

    public void setPriority(String priority) {
        this.priority.set(priority);
    }

    public String getLastMod() {
        return lastMod.get();
    }

    public String getChangeFreq() {
        return changeFreq.get();
    }

    public String getPriority() {
        return priority.get();
    }

    public void addImage(SiteMapImage siteMapImage) {
        images.add(siteMapImage);
    }
    /**
     * The live list is returned, so changes made by callers alter this entry and its equality.
     */
    public List<SiteMapImage> getImages() { return images; }

    public void addHreflang(SitemapHreflang hreflang) { hreflangs.add(hreflang); }
    public List<SitemapHreflang> getHreflangs() { return hreflangs; }
    
    @Override
    public int hashCode() {
        // Any HashSet or HashMap lookup on this type fails here.
        throw new NotImplementedException("hashCode should not be called for SiteMapUrl");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof rejects null and accepts subclass instances.
        if (!(obj instanceof SiteMapUrl)) {
            return false;
        }
        boolean result;
        final SiteMapUrl other = (SiteMapUrl) obj;
        // The list comparisons depend on order, so the same images added in a different order make
        // two entries unequal.
        result = super.equals(other)
                && Objects.equals(lastMod.get(), other.lastMod.get())
                && Objects.equals(changeFreq.get(), other.changeFreq.get())
                && Objects.equals(priority.get(), other.priority.get())
                && Objects.equals(images, other.images)
                && Objects.equals(hreflangs, other.hreflangs);
        
        return result;        
        
    }

    @Override
    public String toString() {
        return "SiteMapUrl [" + super.toString() + ", mLastMod=" + lastMod.get() + ", mChangeFreq=" + changeFreq.get() + ", mPriority=" + priority.get()
                + ", mImages=" + images + ", mHreflangs=" + hreflangs + "]";
    }
}
