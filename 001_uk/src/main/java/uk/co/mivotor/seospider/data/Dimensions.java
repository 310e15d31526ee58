/*
 * Immutable width and height pair with an aspect ratio, an area-based scaling of a depth value,
 * value equality, and a null-aware binary form for object streams.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.OptionalDouble;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public final class Dimensions {

  private final static int UNIT = 1;
  private static final int UNSET = -1;

  private static int defaultValue = UNSET;

  private final int width, height;

  private Dimensions(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public static Dimensions of(int width, int height) {
    // Null only when both sides are negative; one negative side still builds an instance.
    if (width < 0 && height < 0) {
      return null;
    }
    return new Dimensions(width, height);
  }

  public final int getWidth() {
    return width;
  }

  public final int getHeight() {
    return height;
  }

  public final OptionalDouble aspectRatio() {
    if (width > 0 && height > 0) {
      // 1920x1080 gives about 1.778; any zero or negative side gives empty.
      return OptionalDouble.of(width / (double) height);
    }
    return OptionalDouble.empty();
  }

  public final long scaledDelta(Dimensions comparer, long depth) {
    if (comparer == null) {
      return 0;
    }
    final long targetArea = area(), sourceArea = comparer.area();
    if (targetArea > 0) {
      // This 200x100 (area 20000) against a 100x100 comparer (area 10000) at depth 10 gives 10 -
      // round(5) = 5.
      return depth - Math.round(depth * (sourceArea / (double) targetArea));
    }
    return 0;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    final Dimensions other = (Dimensions) obj;

    return new EqualsBuilder()
            .append(width, other.width)
            .append(height, other.height)
            .isEquals();
  }

  @Override
  public final int hashCode() {
    return new HashCodeBuilder(17, 37).append(width).append(height).toHashCode();
  }

  @Override
  public final String toString() {
    return getWidth() + "x" + getHeight();
  }

  /**
   * A leading -1 marks null; otherwise 1, then width and height.
   */
  public static void write(Dimensions dim, ObjectOutputStream out) throws IOException {
    if (dim == null) {
      out.writeInt(UNSET);
    } else {
      out.writeInt(UNIT);
      out.writeInt(dim.width);
      out.writeInt(dim.height);
    }
  }

  public static Dimensions read(ObjectInputStream in) throws IOException {
    // Any marker other than -1 means a record follows, restored without the checks in of.
    int vers = in.readInt();
    if (vers == UNSET) {
      return null;
    }
    int width = in.readInt(), height = in.readInt();
    return new Dimensions(width, height);
  }

  private long area() {
    // Widening first keeps 50000x50000 = 2,500,000,000 from overflowing int.
    return ((long) width) * height;
  }

}
