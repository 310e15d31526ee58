package uk.co.mivotor.utils.P;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import org.apache.poi.ss.formula.eval.NotImplementedException;

/**
 *
 * A SiteMapUrl represents the sitemap.xml elements.
 *
 */
public final class SiteMapUrl extends id1986286646 {

  /**
   * Properties start as empty strings rather than null, so the getters return "" until set.
   */
  private StringProperty lastMod = new SimpleStringProperty("");
  private StringProperty changeFreq = new SimpleStringProperty("");
  private StringProperty priority = new SimpleStringProperty("");

  /**
   * Both lists are mutable and returned directly by the getters, so callers can modify them in
   * place.
   */
  private final List<id2017611188> hreflangs = new ArrayList<>();
  private final List<id1434253325> images = new ArrayList<>();

  /**
   * Constructor.
   */
  public SiteMapUrl() {
    super();
  }

  /**
   * Constructor.
   *
   * @param theUrl as url element
   * @param theLastMod as lastMod element
   * @param changeFreq as changeFreq element
   * @param priority as priority element
   */
  public SiteMapUrl(String theUrl, String theLastMod,
      String changeFreq, String priority) {
    // The four-argument constructor stores the values as given, including null.
    super(theUrl);
    this.lastMod.set(theLastMod);
    this.changeFreq.set(changeFreq);
    this.priority.set(priority);
  }

  /**
   * Sets the last mod.
   *
   * @param theLastMod as string
   */
  public final void setLastMod(String theLastMod) {
    this.lastMod.set(theLastMod);
  }

  /**
   * Sets change frequency.
   *
   * @param theChangeFreq as string
   */
  public final void setChangeFreq(String theChangeFreq) {
    this.changeFreq.set(theChangeFreq);
  }

  /**
   * Sets priority.
   *
   * @param thePriority as string
   */
  public final void setPriority(String thePriority) {
    this.priority.set(thePriority);
  }

  /**
   * Gets last mod.
   *
   * @return string
   */
  public final String getLastMod() {
    return this.lastMod.get();
  }

  /**
   * Gets change frequency.
   *
   * @return string
   */
  public final String getChangeFreq() {
    return this.changeFreq.get();
  }

  /**
   * Gets priority.
   *
   * @return string
   */
  public final String getPriority() {
    return this.priority.get();
  }

  /**
   * Adds new image to sitemap.
   * @param image id1434253325
   */
  public final void addImage(id1434253325 image) {
    this.images.add(image);
  }

  /**
   * Gets images.
   *
   * @return list of id1434253325
   */
  public final List<id1434253325> getImages() {
    // Returns the internal list itself, not a copy.
    return this.images;
  }

  /**
   * Adds a new id2017611188.
   *
   * @param hreflang id2017611188
   */
  public final void addHreflang(id2017611188 hreflang) {
    this.hreflangs.add(hreflang);
  }

  /**
   * Gets a list of hreflangs.
   *
   * @return list of id2017611188
   */
  public final List<id2017611188> getHreflangs() {
    // Returns the internal list itself, not a copy.
    return this.hreflangs;
  }

  @Override
  public final int hashCode() {
    // Always throws, so instances must not be used as keys in hash-based sets or maps.
    throw new NotImplementedException("hashCode should not be called for SiteMapUrl");
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof SiteMapUrl)) {
      return false;
    }
    SiteMapUrl other = (SiteMapUrl) obj;
    // Compares the superclass state and all fields, including the image and hreflang lists in
    // order.
    return super.equals(other)
        && Objects.equals(this.lastMod.get(), other.lastMod.get())
        && Objects.equals(this.changeFreq.get(), other.changeFreq.get())
        && Objects.equals(this.priority.get(), other.priority.get())
        && Objects.equals(this.images, other.images)
        && Objects.equals(this.hreflangs, other.hreflangs);
  }

  @Override
  public final String toString() {
    return "SiteMapUrl [" + super.toString() + ", mLastMod=" + this.lastMod.get()
        + ", mChangeFreq=" + this.changeFreq.get() + ", mPriority=" + this.priority.get()
        + ", mImages=" + this.images + ", mHreflangs=" + this.hreflangs + "]";
  }

}
