/*
 * Models a canonical link found in HTML that has no fields of its own beyond the CANONICAL_HTML
 * type. Its stream form is the superclass section followed by a version long of 1. read builds an
 * empty instance through id572566409 and fills it from the stream.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** Canonical defined in HTML */
public class CanonicalHtmlLink extends id1986286646 {

  private static final long CURRENT_VERSION = 1L;

  CanonicalHtmlLink(id572566409 builder) {
    super(LinkType.CANONICAL_HTML, builder);
  }

  @Override
  public final void accept(final id1500234459 visitor) {
    visitor.id1986286646(this);
  }

  /**
   * Writes the object to the given {@link ObjectOutputStream}.
   *
   * <p>Order of written properties matters.
   */
  @Override
  public void writeData(final ObjectOutputStream out) throws IOException {
    super.writeData(out);
    // current version
    out.writeLong(1L);
  }

  @Override
  protected final void readData(ObjectInputStream in, final long objectVersion)
      throws IOException, ClassNotFoundException {
    super.readData(in, objectVersion);
    // The version long is read only to move past it, since there is a single layout to choose
    // from.
    in.readLong();
  }

  static CanonicalHtmlLink read(final ObjectInputStream in, final long objectVersion)
      throws IOException, ClassNotFoundException {
    final CanonicalHtmlLink instance = new id572566409().id185793919();
    instance.readData(in, objectVersion);
    return instance;
  }
}
