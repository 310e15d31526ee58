/*
 * Hreflang link of HTML origin that hands itself to LinkDataVisitor and round-trips through object
 * streams on top of AbstractVariantLink. writeTo and readFields each handle the superclass fields
 * first and then one trailing long.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class HreflangHtmlLink extends AbstractVariantLink {
  private static final long VERSION = 1L;

  HreflangHtmlLink(HtmlLinkVariant variant) {
    super(LinkType.HREFLANG_HTML, variant);
  }

  @Override
  public final void accept(LinkDataVisitor visitor) {
    visitor.visit(this);
  }

  @Override
  public final void writeTo(ObjectOutputStream out) throws IOException {
    super.writeTo(out);
    // The trailing long 1 is the only field added here, and readFields consumes exactly this one
    // long.
    out.writeLong(1L);
  }

  @Override
  protected final void readFields(ObjectInputStream in, long inVersion) throws IOException,
      ClassNotFoundException {
    super.readFields(in, inVersion);
    // Reads the trailing long and discards it without checking it; skipping this read would leave
    // the stream misaligned for whatever comes next.
    in.readLong();
  }

  static HreflangHtmlLink readFrom(ObjectInputStream in, long inVersion) throws IOException,
      ClassNotFoundException {
    // Gets an instance through toBuilder and then overwrites its fields from the stream.
    HreflangHtmlLink hreflangHtmlLink = (new HtmlLinkVariant()).toBuilder();
    hreflangHtmlLink.readFields(in, inVersion);
    return hreflangHtmlLink;
  }
}
