/*
 * Holds an image's dimensions as a non-null id1730246999 and compares, hashes and prints by that
 * one value. The static write puts an int marker first so that a null ImageInfo can also be
 * stored. A null writes ABSENT alone; otherwise it writes PRESENT followed by the dimensions.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Objects;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/** Information about an image: its dimensions */
public final class ImageInfo {

  private static final int PRESENT = 1;

  private static final int ABSENT = -1;

  private final id1730246999 dimensions;

  public ImageInfo(final id1730246999 dimensions) {
    // Passing null throws NullPointerException here, so no instance ever has null dimensions.
    this.dimensions = Objects.requireNonNull(dimensions);
  }

  public final id1730246999 getDimensions() {
    return dimensions;
  }

  @Override
  public final String toString() {
    return new uk.co.mivotor.utils.R.id406866189("ImageInfo", this)
        .id1986286646("mDimensions", dimensions)
        .toString();
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    final ImageInfo rhs = (ImageInfo) obj;
    return new EqualsBuilder().append(dimensions, rhs.dimensions).isEquals();
  }

  @Override
  public final int hashCode() {
    return new HashCodeBuilder(37, 131).append(dimensions).toHashCode();
  }

  /**
   * Writes specified image information to stream.
   *
   * @param imageInfo image information, might be {@code null}
   */
  public static void write(final ImageInfo imageInfo, final ObjectOutputStream out)
      throws IOException {
    if (imageInfo == null) {
      out.writeInt(ABSENT);
    } else {
      out.writeInt(PRESENT);
      // The dimensions' own encoding is left to id1730246999. A reader must check the marker
      // before reading them.
      id1730246999.id1986286646(imageInfo.dimensions, out);
    }
  }

}
