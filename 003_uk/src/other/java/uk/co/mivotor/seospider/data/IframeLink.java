/*
 * A link record of type IFRAME, built by an HtmlCanonicalBuilder, that dispatches itself to a
 * LinkDataVisitor and writes the parent's fields followed by one long, which readFields reads back
 * and drops after the parent's fields.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class IframeLink extends AbstractGenericLink {

  private static final long serialVersionUID = 1L;

  IframeLink(final HtmlCanonicalBuilder builder) {
    super(LinkType.IFRAME, builder);
  }

  @Override
  public final void accept(LinkDataVisitor visitor) {
    visitor.visit(this);
  }

  @Override
  public final void writeTo(ObjectOutputStream out) throws IOException {
    super.writeTo(out);
    // The extra long 1 follows the parent's output. Reading must consume it after
    // super.readFields, or the next record starts misaligned.
    out.writeLong(1);
  }

  @Override
  protected final void readFields(final ObjectInputStream in, final long version)
      throws IOException, ClassNotFoundException {
    super.readFields(in, version);
    in.readLong();
  }

  static IframeLink readIframeLink(final ObjectInputStream in, final long version)
      throws IOException, ClassNotFoundException {
    // An empty record is built first, then every field is read into it, including the trailing
    // long.
    final IframeLink record = new HtmlCanonicalBuilder().buildIframeLink();
    record.readFields(in, version);
    return record;
  }
}
