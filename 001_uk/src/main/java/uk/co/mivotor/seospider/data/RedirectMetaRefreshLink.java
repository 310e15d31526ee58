package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Captures a link to a MetaRefresh url.
 */
public final class RedirectMetaRefreshLink extends AbstractGenericLink {
    private static final long serialVersionUID = 1L;

    RedirectMetaRefreshLink(final HtmlLinkBuilder2 builder) {
        super(LinkType.REDIRECT_META_REFRESH, builder);
    }

    /**
     * Accept the copy.
     */
    @Override
    public void copyFrom(final LinkCopyVisitor v) {
        v.visit(this);
    }

  /**
   * Serialize RedirectMetaRefreshLink to ObjectOutputStream.
   */
  @Override
  public void serialize(final ObjectOutputStream out) throws IOException {
    // The trailing long must follow the parent's fields so that deserializeFields, which reads it
    // last, stays in step.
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
    // Skips the trailing long written by serialize; dropping this read would misalign every
    // following field.
    in.readLong();
  }

  /**
   * Reading instance of RedirectMetaRefreshLink.
   */
  static RedirectMetaRefreshLink readFrom(final ObjectInputStream in, final long version) throws IOException,
      ClassNotFoundException {
    // The link is built with defaults and then overwritten field by field from the stream.
    final RedirectMetaRefreshLink link = new HtmlLinkBuilder2().build();
    link.deserializeFields(in, version);
    return link;
  }
}
