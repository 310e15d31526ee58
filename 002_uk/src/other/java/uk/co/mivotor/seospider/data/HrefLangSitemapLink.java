/*
 * Models an hreflang link taken from a sitemap, with no fields of its own and the HREFLANG_SITEMAP
 * type. Its stream form is the superclass section plus a version long of 1. read rebuilds it from
 * an empty id1887808913 builder.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** Hreflang link defined in sitemap */
public final class HrefLangSitemapLink extends id185793919 {

  private static final long CURRENT_VERSION = 1L;

  HrefLangSitemapLink(id1887808913 builder) {
    super(LinkType.HREFLANG_SITEMAP, builder);
  }

  @Override
  public final void accept(final LinkCopyVisitor visitor) {
    visitor.visit(this);
  }

  /**
   * Writes the object to the given {@link ObjectOutputStream}.
   *
   * <p>Order of written properties matters.
   */
  @Override
  public final void writeData(final ObjectOutputStream out) throws IOException {
    super.writeData(out);
    // current version
    out.writeLong(1L);
  }

  @Override
  protected final void readData(ObjectInputStream in, final long objectVersion)
      throws IOException, ClassNotFoundException {
    super.readData(in, objectVersion);
    // The version long is consumed and ignored so that the stream position lands after this
    // object.
    in.readLong();
  }

  static HrefLangSitemapLink read(final ObjectInputStream in, final long objectVersion)
      throws IOException, ClassNotFoundException {
    final HrefLangSitemapLink instance = new id1887808913().id185793919();
    instance.readData(in, objectVersion);
    return instance;
  }
}
