package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Captures a html alternate link.
 */
public final class HreflangHtmlLink extends HreflangLink {
    private static final long serialVersionUID = 1L;

    HreflangHtmlLink(final HtmlAlternateLinkBuilder builder) {
        super(LinkType.HREFLANG_HTML, builder);
    }

    /**
     * Accept the copy.
     */
    @Override
    public void copyFrom(final LinkCopyVisitor v) {
        v.visit(this);
    }

  /**
   * Serialize HreflangHtmlLink to ObjectOutputStream.
   */
  @Override
  public void serialize(final ObjectOutputStream out) throws IOException {
    // The parent's fields are written first, then the long that deserializeFields reads last.
    super.serialize(out);
    /**
     * Placeholder for version.
     */
    out.writeLong(1L);
  }

  /**
   * Reads the fields of this link, then its version.
   */
  @Override
  protected void deserializeFields(final ObjectInputStream in, final long version) throws IOException,
      ClassNotFoundException {
    super.deserializeFields(in, version);
    // Skips the trailing long; without this read the next object in the stream would be misread.
    in.readLong();
  }

  /**
   * Reading instance of HreflangHtmlLink.
   */
  static HreflangHtmlLink readFrom(final ObjectInputStream in, final long version) throws IOException,
      ClassNotFoundException {
    // The link is built by HtmlAlternateLinkBuilder with defaults, then overwritten from the
    // stream.
    final HreflangHtmlLink link = new HtmlAlternateLinkBuilder().build();
    link.deserializeFields(in, version);
    return link;
  }
}
