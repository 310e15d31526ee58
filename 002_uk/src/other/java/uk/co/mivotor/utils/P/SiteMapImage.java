/*
 * Holds an image URL in a JavaFX string property and defines equality by that URL string.
 */
package uk.co.mivotor.utils.P;

import java.util.Objects;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import org.apache.poi.ss.formula.eval.NotImplementedException;

public final class SiteMapImage {

  private StringProperty loc;

  public SiteMapImage(String loc) {
    this.loc = new SimpleStringProperty(loc);
  }

  /**
   * full URL of the image
   */
  public final void setLoc(String loc) {
    this.loc.set(loc);
  }

  public final String getLoc() {
    return loc.get();
  }

  @Override
  public final int hashCode() {
    // Always throws, so an instance stored in a hash-based collection or map key fails there even
    // though equals is overridden.
    throw new NotImplementedException("hashCode should not be called for SiteMapImage");
  }

  @Override
  public final boolean equals(final Object obj) {
    boolean equals = false;
    if ( this == obj ) {
      equals = true;
    }
    else if ( obj instanceof SiteMapImage ) {
      // Compares the current property values with Objects.equals, so two images whose locations
      // are both null count as equal.
      equals = Objects.equals(loc.get(), ((SiteMapImage) obj).loc.get());
    }
    return equals;
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("SiteMapImage[");
    sb.append(", mLoc=").append(loc.get());
    sb.append("]");
    return sb.toString();
  }
}
