package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Captures a link from OpenGraph.
 */
public final class OpenGraphImageLink extends AbstractGenericLink {
    private static final long serialVersionUID = 1L;

    OpenGraphImageLink(final OpenGraphImageLinkBuilder builder) {
        super(LinkType.OPEN_GRAPH_IMAGE, builder);
    }

    /**
     * Accept the copy.
     */
    @Override
    public void copyFrom(final LinkCopyVisitor v) {
        v.visit(this);
    }

  /**
   * Serialize OpenGraphImageLink to ObjectOutputStream.
   */
  @Override
  public void serialize(final ObjectOutputStream out) throws IOException {
    // The trailing long comes after the parent's fields; deserializeFields consumes it in the same
    // position.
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
    // Discards the trailing long from serialize; the read keeps the following fields aligned.
    in.readLong();
  }

  /**
   * Reading instance of OpenGraphImageLink.
   */
  static OpenGraphImageLink readFrom(final ObjectInputStream in, final long version) throws IOException,
      ClassNotFoundException {
    // A default link is created and then filled from the stream.
    final OpenGraphImageLink link = new OpenGraphImageLinkBuilder().build();
    link.deserializeFields(in, version);
    return link;
  }
}
