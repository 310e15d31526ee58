package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Extends HreflangLink and captures the HTTP Header link hreflang.
 */
public final class HreflangHttpLink extends HreflangLink {

    private static final long serialVersionUID = 1L;

    HreflangHttpLink(final HreflangHttpLinkBuilder builder) {
        super(LinkType.HREFLANG_HTTP, builder);
    }

    /**
     * Accept the copy.
     */
    @Override
    public void copyFrom(final LinkCopyVisitor v) {
        v.visit(this);
    }

  /**
   * Serialize HreflangHttpLink to ObjectOutputStream.
   */
  @Override
  public void serialize(final ObjectOutputStream out) throws IOException {
    // The parent's fields go first, then a trailing long; deserializeFields mirrors this order
    // exactly.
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
    // Consumes the trailing long from serialize so the stream stays aligned; its value is not
    // checked.
    in.readLong();
  }

  /**
   * Reading instance of HreflangHttpLink.
   */
  static HreflangHttpLink readFrom(final ObjectInputStream in, final long version) throws IOException,
      ClassNotFoundException {
    // Starts from an empty link built with defaults, then fills it from the stream.
    final HreflangHttpLink link = new HreflangHttpLinkBuilder().build();
    link.deserializeFields(in, version);
    return link;
  }
}
