/*
 * Immutable holder for one image's dimensions, with equality based only on those dimensions. A
 * static writer frames a possibly null instance for an object stream by writing a marker int ahead
 * of the payload.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Objects;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.tostring.StyledToStringBuilderAdapter;

public final class ImageInfo {
  /**
   * Markers written ahead of the payload: 1 means dimensions follow, and -1 means the value was
   * null and nothing follows.
   */
  private static final int PRESENT = 1;
  private static final int ABSENT = -1;
  private final ImageDimensions dimensions;

  public ImageInfo(ImageDimensions dimensions) {
    // Null dimensions are rejected with NullPointerException, so getDimensions never returns null.
    this.dimensions = Objects.requireNonNull(dimensions);
  }

  public final ImageDimensions getDimensions() {
    return dimensions;
  }

  @Override
  public final String toString() {
    return (new StyledToStringBuilderAdapter("ImageInfo", this)).appendField("mDimensions", this.dimensions)
        .toString();
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    } else if (o != null && this.getClass() == o.getClass()) {
      ImageInfo other = (ImageInfo) o;
      // Only dimensions take part, which matches hashCode, so two infos with equal dimensions are
      // equal and hash alike.
      return (new EqualsBuilder()).append(this.dimensions, other.dimensions).isEquals();
    } else {
      return false;
    }
  }

  @Override
  public final int hashCode() {
    return (new HashCodeBuilder(37, 131)).append(this.dimensions).toHashCode();
  }

  public static void writeImageInfo(ImageInfo obj, ObjectOutputStream out) throws IOException {
    if (obj == null) {
      // A null ImageInfo becomes the single int -1, so a reader must check the marker before it
      // reads any dimensions.
      out.writeInt(ABSENT);
    } else {
      out.writeInt(PRESENT);
      ImageDimensions.write(obj.dimensions, out);
    }

  }
}
