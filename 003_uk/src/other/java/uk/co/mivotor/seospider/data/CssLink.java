/*
 * A link record of type CSS, created through an HtmlRedirectBuilder, that dispatches itself to a
 * LinkDataVisitor and serialises by writing the parent's fields followed by one extra long, which
 * readFields consumes in the same order.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class CssLink extends AbstractGenericLink {

  private static final long serialVersionUID = 1L;

  CssLink(final HtmlRedirectBuilder builder) {
    super(LinkType.CSS, builder);
  }

  @Override
  public final void accept(LinkDataVisitor visitor) {
    visitor.visit(this);
  }

  @Override
  public final void writeTo(ObjectOutputStream out) throws IOException {
    super.writeTo(out);
    // The trailing long 1 comes after the parent's fields, and readFields must skip it at the same
    // point.
    out.writeLong(1);
  }

  @Override
  protected final void readFields(final ObjectInputStream in, final long version)
      throws IOException, ClassNotFoundException {
    super.readFields(in, version);
    in.readLong();
  }

  static CssLink readCssLink(final ObjectInputStream in, final long version)
      throws IOException, ClassNotFoundException {
    // A blank record is built first so that readFields can fill it from the stream using the given
    // version.
    final CssLink record = new HtmlRedirectBuilder().buildCssLink();
    record.readFields(in, version);
    return record;
  }
}
