/*
 * A link record of type MOBILE_ALT, built by an HtmlLinkBuilder2, that hands itself to a
 * LinkDataVisitor and serialises as the parent's fields plus one trailing long. readFields reads
 * that long back and discards it after the parent's fields.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class MobileAltLink extends AbstractGenericLink {

  private static final long serialVersionUID = 1L;

  MobileAltLink(final HtmlLinkBuilder2 builder) {
    super(LinkType.MOBILE_ALT, builder);
  }

  @Override
  public final void accept(LinkDataVisitor visitor) {
    visitor.visit(this);
  }

  @Override
  public final void writeTo(ObjectOutputStream out) throws IOException {
    super.writeTo(out);
    // Appended after the parent's fields. readFields must skip it at the same position for the
    // stream to stay aligned.
    out.writeLong(1);
  }

  @Override
  protected final void readFields(final ObjectInputStream in, final long version)
      throws IOException, ClassNotFoundException {
    super.readFields(in, version);
    in.readLong();
  }

  static MobileAltLink readMobileAltLink(final ObjectInputStream in, final long version)
      throws IOException, ClassNotFoundException {
    // The builder provides an empty record, and readFields then fills it from the stream for the
    // given version.
    final MobileAltLink record = new HtmlLinkBuilder2().buildHtmlLink();
    record.readFields(in, version);
    return record;
  }
}
