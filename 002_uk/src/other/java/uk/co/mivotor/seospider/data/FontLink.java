/*
 * A FONT-type link that hands itself to a visitor and stores its own fields after the superclass
 * ones.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class FontLink extends id1986286646 {
  private static final long VERSION = 1L;

  FontLink(id1193039905 builder) {
    super(LinkType.FONT, builder);
  }

  @Override
  public final void id1986286646(id1500234459 visitor) {
    visitor.id1986286646(this);
  }

  /**
   * Writes the superclass fields, then a long marker that the read override reads back and
   * discards; the two methods must change together.
   */
  @Override
  public final void id1986286646(ObjectOutputStream stream) throws IOException {
    super.id1986286646(stream);
    stream.writeLong(1L);
  }

  @Override
  protected final void id1986286646(ObjectInputStream stream, long version) throws IOException, ClassNotFoundException {
    super.id1986286646(stream, version);
    stream.readLong();
  }

  /**
   * Gets a FontLink from a fresh id1193039905 and then fills it from the stream.
   */
  static FontLink readFontLink(ObjectInputStream stream, long version) throws IOException, ClassNotFoundException {
    FontLink link = (new id1193039905()).id185793919();
    link.id1986286646(stream, version);
    return link;
  }
}
