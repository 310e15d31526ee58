package uk.co.mivotor.utils.P;

import java.util.Objects;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

/**
 * Base for entries identified by their loc.
 */
public abstract class SiteMapEntry implements Located {

  private StringProperty loc;

  protected SiteMapEntry() {
    // Defaults to an empty string rather than null.
    this("");
  }

  protected SiteMapEntry(String loc) {
    this.loc = new SimpleStringProperty("");
    this.loc.set(loc);
  }

  /**
   * Full URL of the link to include in the sitemap.
   */
  public final void setLoc(String loc) {
    this.loc.set(loc);
  }

  @Override
  public final String getLoc() {
    return loc.get();
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("SiteMapEntry [");
    sb.append("mLoc=").append(loc);
    sb.append("]");
    return sb.toString();
  }

  @Override
  public int hashCode() {
    // Always throws, so entries must not be used in hash-based collections even though equals is
    // defined.
    throw new UnsupportedOperationException();
  }

  /**
   * As the loc field is a URL, if two URL's are equal theoretically
   * so are the URL are the same.
   * @return true if two SiteMapEntry objects are the same.
   */
  @Override
  public boolean equals(final Object obj) {
    boolean equals = false;
    if ( this == obj ) {
      equals = true;
    }
    else if ( obj instanceof SiteMapEntry ) {
      equals = Objects.equals(loc.get(), ((SiteMapEntry) obj).loc.get());
    }
    return equals;
  }
}
