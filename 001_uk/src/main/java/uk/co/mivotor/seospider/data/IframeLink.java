package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Represents an iframe link.
 */
public final class IframeLink extends AbstractGenericLink {
    private static final long serialVersionUID = 1L;

    IframeLink(final IframeLinkBuilder builder) {
        super(LinkType.IFRAME, builder);
    }

    /**
     * Accept the copy.
     */
    @Override
    public void copyFrom(final LinkCopyVisitor v) {
        v.visit(this);
    }

  /**
   * Serialize IframeLink to ObjectOutputStream.
   */
  @Override
  public void serialize(final ObjectOutputStream out) throws IOException {
    // The parent's fields are written first and the long last; readers must follow the same order.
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
    // Reads and discards the trailing long so the stream stays aligned with what serialize wrote.
    in.readLong();
  }

  /**
   * Reading instance of IframeLink.
   */
  static IframeLink readFrom(final ObjectInputStream in, final long version) throws IOException,
      ClassNotFoundException {
    // An empty builder gives a default link, which deserializeFields then populates.
    final IframeLink link = new IframeLinkBuilder().build();
    link.deserializeFields(in, version);
    return link;
  }
}
