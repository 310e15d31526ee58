/*
 * A link record of type SITEMAP_XML, made by a SitemapXmlLinkBuilder, that dispatches itself to a
 * LinkDataVisitor and serialises as the parent's fields followed by one long. readFields consumes
 * that long right after the parent's fields.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class SitemapXmlLink extends AbstractGenericLink {

  private static final long serialVersionUID = 1L;

  SitemapXmlLink(final SitemapXmlLinkBuilder builder) {
    super(LinkType.SITEMAP_XML, builder);
  }

  @Override
  public final void accept(LinkDataVisitor visitor) {
    visitor.visit(this);
  }

  @Override
  public final void writeTo(ObjectOutputStream out) throws IOException {
    super.writeTo(out);
    // The long 1 follows the parent's output, and readFields must read it at the same position or
    // the later data is misread.
    out.writeLong(1);
  }

  @Override
  protected final void readFields(final ObjectInputStream in, final long version)
      throws IOException, ClassNotFoundException {
    super.readFields(in, version);
    in.readLong();
  }

  static SitemapXmlLink readSitemapXmlLink(final ObjectInputStream in, final long version)
      throws IOException, ClassNotFoundException {
    // An empty record comes from a new builder and is then filled field by field from the stream
    // for the given version.
    final SitemapXmlLink record = new SitemapXmlLinkBuilder().buildSitemapXmlLink();
    record.readFields(in, version);
    return record;
  }
}
