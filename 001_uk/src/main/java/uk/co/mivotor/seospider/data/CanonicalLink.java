/*
 * A link of type CANONICAL_HTTP, built from an HttpLinkSource, with no data of its own beyond the
 * base link. It writes the base fields and then its own format version, and reads them back in
 * that same order.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class CanonicalLink extends AbstractGenericLink {
  private static final long VERSION = 1L;

  CanonicalLink(final HttpLinkSource builder) {
    super(LinkType.CANONICAL_HTTP, builder);
  }

  @Override
  public final void copyFrom(final LinkCopyVisitor visitor) {
    visitor.visit(this);
  }

  @Override
  public final void serialize(final ObjectOutputStream oostream) throws IOException {
    super.serialize(oostream);
    oostream.writeLong(VERSION);
  }

  @Override
  protected final void deserializeFields(final ObjectInputStream oistream, final long version)
      throws IOException, ClassNotFoundException {
    super.deserializeFields(oistream, version);
    // The version is read and dropped because nothing depends on it, but it must be consumed so
    // the stream stays aligned with serialize.
    oistream.readLong();
  }

  static CanonicalLink readFrom(final ObjectInputStream oistream, final long version)
      throws IOException, ClassNotFoundException {
    // A default-built link is filled from the stream.
    final var result = new HttpLinkSource().build();
    result.deserializeFields(oistream, version);
    return result;
  }
}
