/*
 * A REDIRECT_HTTP_REFRESH link that passes itself to a copy visitor and stores its fields after
 * the AbstractGenericLink ones, with the same layout as FontLink.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class RedirectLink extends AbstractGenericLink {
  private static final long VERSION = 1L;

  RedirectLink(id2127871556 builder) {
    super(LinkType.REDIRECT_HTTP_REFRESH, builder);
  }

  @Override
  public final void copyFrom(LinkCopyVisitor visitor) {
    visitor.visit(this);
  }

  /**
   * Superclass fields first, then a long marker that deserializeFields reads back and drops; the
   * two must change together.
   */
  @Override
  public final void serialize(ObjectOutputStream stream) throws IOException {
    super.id1986286646(stream);
    stream.writeLong(1L);
  }

  @Override
  protected final void deserializeFields(ObjectInputStream stream, long version) throws IOException, ClassNotFoundException {
    super.id1986286646(stream, version);
    stream.readLong();
  }

  /**
   * Gets a RedirectLink from a fresh id2127871556, then fills it through deserializeFields.
   */
  static RedirectLink readRedirectLink(ObjectInputStream stream, long version) throws IOException, ClassNotFoundException {
    RedirectLink link = (new id2127871556()).id185793919();
    link.deserializeFields(stream, version);
    return link;
  }
}
