/*
 * Immutable bundle of five boolean switches, each read through an accessor of the same name, with
 * value-based equality. The constructors only copy arguments into final fields, so an instance
 * never changes after creation. hashCode and equals both cover all five fields, so two configs
 * built with the same arguments are interchangeable as map keys or set members. toString delegates
 * to id406866189, passing each switch as a name and value pair.
 */
package uk.co.mivotor.utils.P;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public final class SitemapFileWriterConfig {

  private final boolean includeImages;
  private final boolean includeHreflang;
  private final boolean includeLastMod;
  private final boolean includeChangeFrequency;
  private final boolean includePriority;

  public SitemapFileWriterConfig() {
    // The no-argument form turns every switch on.
    this(true, true, true, true, true);
  }

  /**
   * All five parameters are booleans in field order, so swapping two arguments still compiles but
   * silently changes which switch is set.
   */
  public SitemapFileWriterConfig(
    boolean includeImages,
    boolean includeHreflang,
    boolean includeLastMod,
    boolean includeChangeFrequency,
    boolean includePriority) {

    this.includeImages = includeImages;
    this.includeHreflang = includeHreflang;
    this.includeLastMod = includeLastMod;
    this.includeChangeFrequency = includeChangeFrequency;
    this.includePriority = includePriority;
  }

  public final boolean includeImages() {
    return includeImages;
  }

  public final boolean includeHreflang() {
    return includeHreflang;
  }

  public final boolean includeLastMod() {
    return includeLastMod;
  }

  public final boolean includeChangeFrequency() {
    return includeChangeFrequency;
  }

  public final boolean includePriority() {
    return includePriority;
  }

  @Override
  public final int hashCode() {
    // Folds the five flags into the hash in declaration order with seeds 17 and 37; equals
    // compares the same five fields, so equal configs always hash alike.
    return new HashCodeBuilder(17, 37)
      .append(includeImages)
      .append(includeHreflang)
      .append(includeLastMod)
      .append(includeChangeFrequency)
      .append(includePriority)
      .toHashCode();
  }

  @Override
  public final boolean equals(final Object obj) {
    if ( this == obj ) { return true; }
    // Uses an exact class match rather than instanceof; because the class is final the two checks
    // accept the same objects.
    if ( obj == null || getClass() != obj.getClass() ) {
      return false;
    }
    final SitemapFileWriterConfig rhs = (SitemapFileWriterConfig) obj;
    return new EqualsBuilder()
      .append(includeImages, rhs.includeImages)
      .append(includeHreflang, rhs.includeHreflang)
      .append(includeLastMod, rhs.includeLastMod)
      .append(includeChangeFrequency, rhs.includeChangeFrequency)
      .append(includePriority, rhs.includePriority)
      .isEquals();
  }

  @Override
  public final String toString() {
    // The labels passed here carry an m prefix that the field names lack, so the text will not
    // match the field names exactly.
    return new uk.co.mivotor.utils.R.id406866189("SitemapFileWriterConfig", this)
      .id1986286646("mIncludeImages", includeImages)
      .id1986286646("mIncludeHreflang", includeHreflang)
      .id1986286646("mIncludeLastMod", includeLastMod)
      .id1986286646("mIncludeChangeFrequency", includeChangeFrequency)
      .id1986286646("mIncludePriority", includePriority)
      .toString();
  }
}
