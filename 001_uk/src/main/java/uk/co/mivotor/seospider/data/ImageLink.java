/*
 * An image link carrying optional alt text, a title, rendered dimensions and attribute dimensions,
 * each held as a nullable field and exposed through Optional. It is created from an
 * HtmlLinkBuilder, or created blank by readFrom and then filled by deserializeFields. The stored
 * form is the base fields, a placeholder string, this class's version, then alt text, both
 * dimensions and the title. On reading, each part is taken only if the stored version includes it,
 * so streams from older versions still load.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Optional;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.seospider.tables.Truncator;

public final class ImageLink extends AbstractGenericLink {
  private static final long VERSION = 4L;

  private String altText;
  private String title;
  private Dimensions renderedDimensions;
  private Dimensions attributeDimensions;

  ImageLink(final HtmlLinkBuilder builder) {
    super(LinkType.IMAGE, builder);

    altText = builder.altText;
    // The title comes from the builder's note, and the rendered dimensions come from its intrinsic
    // dimensions.
    title = builder.note;
    renderedDimensions = builder.intrinsicDimensions;
    attributeDimensions = builder.dimensions;
  }

  @Override
  public final void copyFrom(LinkCopyVisitor visitor) {
    visitor.visit(this);
  }

  public final Optional<String> getAltText() {
    return Optional.ofNullable(altText);
  }

  public final void setAltText(final String altText) {
    this.altText = altText;
  }

  public final Optional<String> getTitle() {
    return Optional.ofNullable(title);
  }

  public final void setTitle(final String title) {
    this.title = title;
  }

  public final Optional<Dimensions> getRenderedDimensions() {
    return Optional.ofNullable(renderedDimensions);
  }

  public final Optional<Dimensions> getAttributeDimensions() {
    return Optional.ofNullable(attributeDimensions);
  }

  // Of this class's own fields only the attribute dimensions take part in this comparison.
  @Override
  public final boolean isEqualIgnoringPath(final Object obj) {
    if (this == obj) {
      return true;
    }
    // The exact class must match, so a link of another type is never equal here even when its base
    // fields match.
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    ImageLink rhs = (ImageLink) obj;
    return new EqualsBuilder()
        .appendSuper(super.isEqualIgnoringPath(obj))
        .append(attributeDimensions, rhs.attributeDimensions)
        .isEquals();
  }

  @Override
  public final boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    ImageLink rhs = (ImageLink) obj;
    return new EqualsBuilder()
        .appendSuper(super.equals(obj))
        .append(altText, rhs.altText)
        .append(title, rhs.title)
        .append(renderedDimensions, rhs.renderedDimensions)
        .append(attributeDimensions, rhs.attributeDimensions)
        .isEquals();
  }

  @Override
  public final int hashCode() {
    // This uses the same fields as equals, so equal links get equal hash codes. HashCodeBuilder
    // requires both seeds to be odd.
    return new HashCodeBuilder(17, 37)
        .appendSuper(super.hashCode())
        .append(altText)
        .append(title)
        .append(renderedDimensions)
        .append(attributeDimensions)
        .toHashCode();
  }

  @Override
  public final void enforceLimits() {
    super.enforceLimits();

    altText = Truncator.truncate(altText, 4000, "ImageLink mAltText");
    title = Truncator.truncate(title, 4000, "ImageLink mTitle");
  }

  @Override
  public final void serialize(final ObjectOutputStream oostream) throws IOException {
    super.serialize(oostream);

    // Write a dummy value to take the place of the alt text
    // written in previous versions.
    oostream.writeUTF("");

    oostream.writeLong(VERSION);

    final boolean isNull = (this.altText == null);
    // writeUTF cannot take null, so a flag records whether a string follows, and the reader checks
    // the same flag before it reads.
    oostream.writeBoolean(isNull);
    if (!isNull) {
      oostream.writeUTF(this.altText);
    }

    // Rendered dimensions come before attribute dimensions, and deserializeFields reads them in
    // this same order.
    Dimensions.write(renderedDimensions, oostream);
    Dimensions.write(attributeDimensions, oostream);

    final boolean titleIsNull = (this.title == null);
    oostream.writeBoolean(titleIsNull);
    if (!titleIsNull) {
      oostream.writeUTF(this.title);
    }
  }

  @Override
  public final void normalise(final Normaliser normaliser) {
    super.normalise(normaliser);

    altText = normaliser.normalise(altText);
    title = normaliser.normalise(title);
  }

  @Override
  public final String toString() {
    return super.toString() +
        ", mAltText=" + altText +
        ", mTitle=" + title +
        ", mRenderedDimensions=" + renderedDimensions +
        ", mAttributeDimensions=" + attributeDimensions +
        "]";
  }

  @Override
  protected final void deserializeFields(final ObjectInputStream oistream, final long version)
      throws IOException, ClassNotFoundException {
    super.deserializeFields(oistream, version);

    // Every version writes a string here, so it is always read, but only a version 1 stream uses
    // it as the alt text.
    final String altText = oistream.readUTF();
    // This is the class's own version taken from the stream. The version argument goes only to the
    // base class.
    final long altTextVersion = oistream.readLong();

    if (altTextVersion == 1L) {
      this.altText = altText;
    } else if (altTextVersion >= 2L) {
      boolean isNull = oistream.readBoolean();
      if (isNull) {
        this.altText = null;
      } else {
        this.altText = oistream.readUTF();
      }
    }

    // Each later version adds fields. A version 3 stream yields alt text and both dimensions but
    // no title, so the title keeps its value from construction. A version below 1 reads nothing
    // past the version.
    if (altTextVersion >= 3L) {
      this.renderedDimensions = Dimensions.read(oistream);
      this.attributeDimensions = Dimensions.read(oistream);
    }

    if (altTextVersion >= 4L) {
      final boolean titleIsNull = oistream.readBoolean();
      this.title = titleIsNull ? null : oistream.readUTF();
    }
  }

  static ImageLink readFrom(final ObjectInputStream oistream, final long version)
      throws IOException, ClassNotFoundException {
    // The link is first built with builder defaults and then filled from the stream.
    final var result = new HtmlLinkBuilder().buildImageLink();
    result.deserializeFields(oistream, version);
    return result;
  }
}
