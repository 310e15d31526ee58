/*
 * A link record of type HREFLANG_HTTP, created from an HttpOriginData, that dispatches itself to a
 * LinkDataVisitor and serialises as the parent's fields plus one trailing long, which reading
 * consumes after the parent's fields.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class HreflangHttpLink extends AbstractHttpLink  {

  private static final long serialVersionUID = 1L;

  HreflangHttpLink(final HttpOriginData origin) {
    super(LinkType.HREFLANG_HTTP, origin);
  }

  @Override
  public final void accept(final LinkDataVisitor visitor) {
    visitor.visit(this);
  }

  @Override
  public final void writeTo(final ObjectOutputStream out) throws IOException {
    super.writeTo(out);
    // Written after the parent's data. readFields reads and discards it in the same position, so
    // both methods must keep this order.
    out.writeLong(1);
  }

  @Override
  protected final void readFields(final ObjectInputStream in, final long version)
      throws IOException, ClassNotFoundException {
    super.readFields(in, version);
    in.readLong();
  }

  static HreflangHttpLink readHreflangHttpLink(final ObjectInputStream in, final long version)
      throws IOException, ClassNotFoundException {
    // The record comes from a fresh HttpOriginData and is then filled from the stream, which must
    // hold this class's write layout.
    final HreflangHttpLink record = new HttpOriginData().createRecord();
    record.readFields(in, version);
    return record;
  }
}
