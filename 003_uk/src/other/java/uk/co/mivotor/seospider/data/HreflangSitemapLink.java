/*
 * A sitemap link of type HREFLANG_SITEMAP. writeTo appends this class's version long after the
 * superclass fields, and readFields consumes it at the same place; readFrom builds an empty link
 * from a new SitemapLinkBuilder, then fills its fields from the stream.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class HreflangSitemapLink extends SitemapLink {

  private static final long serialVersionUID = 1;

  HreflangSitemapLink(SitemapLinkBuilder builder) {
    super(LinkType.HREFLANG_SITEMAP, builder);
  }

  @Override
  public void accept(LinkDataVisitor linkdata) {
    linkdata.visit(this);
  }

  @Override
  public void writeTo(ObjectOutputStream out) throws IOException {
    super.writeTo(out);
    out.writeLong(serialVersionUID);
  }

  @Override
  protected void readFields(ObjectInputStream in, long version)
      throws IOException, ClassNotFoundException {
    super.readFields(in, version);
    // Read only to keep the stream aligned with writeTo; the value is discarded.
    in.readLong();
  }

  static HreflangSitemapLink readFrom(ObjectInputStream in, long version)
      throws IOException, ClassNotFoundException {
    SitemapLinkBuilder builder = new SitemapLinkBuilder();
    HreflangSitemapLink link = builder.buildSitemapLink();
    link.readFields(in, version);
    return link;
  }
}
