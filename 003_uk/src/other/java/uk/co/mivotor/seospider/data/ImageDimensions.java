package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/** Represents image dimensions, such as width and height. */
public final class ImageDimensions {

  private final int width;
  private final int height;

  private static final int PRESENT_MARKER = 1;
  private static final int NULL_MARKER = -1;

  private static int cachedArea = -1;

  private ImageDimensions(int width, int height) {
    this.width = width;
    this.height = height;
  }

  /**
   * Only when both values are negative is null returned. One negative side still gives an object,
   * whose area is then zero or negative.
   */
  public static ImageDimensions of(int width, int height) {
    // Both dimensions negative: no dimensions.
    if (width < 0 && height < 0) {
      return null;
    }
    return new ImageDimensions(width, height);
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  /**
   * Widened to long before multiplying so that large dimensions cannot overflow int.
   */
  private long area() {
    return ((long) width) * ((long) height);
  }

  /**
   * Scales `from` by the ratio of the area of `diff` to this area and returns how much smaller the
   * scaled value is than `from`.
   *
   * @return the difference between `from` and the scaled value, 0 if the supplied `diff`
   *     ImageDimensions is null or this area is not positive
   */
  public long proportionalDelta(ImageDimensions diff, long from) {
    long deltaDimension = 0;

    if (diff != null) {
      long areaSource = area();
      long areaDiff = diff.area();
      if (areaSource > 0) {
        double areaRatio = areaDiff / ((double) areaSource);
        long adjustedFrom = Math.round(from * areaRatio);
        deltaDimension = from - adjustedFrom;
      }
    }

    return deltaDimension;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    ImageDimensions imageDimensions = (ImageDimensions) o;
    return new EqualsBuilder()
        .append(width, imageDimensions.width)
        .append(height, imageDimensions.height)
        .isEquals();
  }

  @Override
  public int hashCode() {
    return new HashCodeBuilder(17, 37).append(width).append(height).toHashCode();
  }

  @Override
  public String toString() {
    return getWidth() + "x" + getHeight();
  }

  /**
   * A null marker stands alone; a present marker is followed by width then height. read depends on
   * this layout.
   */
  public static void write(ImageDimensions dims, ObjectOutputStream out) throws IOException {
    if (dims == null) {
      out.writeInt(NULL_MARKER);
    } else {
      out.writeInt(PRESENT_MARKER);
      out.writeInt(dims.width);
      out.writeInt(dims.height);
    }
  }

  public static ImageDimensions read(ObjectInputStream in) throws IOException {
    int marker = in.readInt();
    // Any marker other than NULL_MARKER is treated as present.
    if (marker == NULL_MARKER) {
      return null;
    }
    int width = in.readInt();
    int height = in.readInt();
    // The constructor is used directly, so negative pairs stored in the stream come back as
    // objects rather than null.
    return new ImageDimensions(width, height);
  }
}
