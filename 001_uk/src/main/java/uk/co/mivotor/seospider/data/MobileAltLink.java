package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Captures a mobile alternate link.
 */
public final class MobileAltLink extends AbstractGenericLink {
    private static final long serialVersionUID = 1L;

    MobileAltLink(final MobileAltLinkBuilder builder) {
        super(LinkType.MOBILE_ALT, builder);
    }

    /**
     * Accept the copy.
     */
    @Override
    public void copyFrom(final LinkCopyVisitor v) {
        v.visit(this);
    }

  /**
   * Serialize MobileAltLink to ObjectOutputStream.
   */
  @Override
  public void serialize(final ObjectOutputStream out) throws IOException {
    // The trailing long is written after the parent's fields, so deserializeFields must read it in
    // the same position or every later field in the stream shifts.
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
    // Discards the trailing long written by serialize; reading it keeps the stream aligned for the
    // next object.
    in.readLong();
  }

  /**
   * Reading instance of MobileAltLink.
   */
  static MobileAltLink readFrom(final ObjectInputStream in, final long version) throws IOException,
      ClassNotFoundException {
    // A blank builder gives an empty link whose fields are then overwritten from the stream.
    final MobileAltLink link = new MobileAltLinkBuilder().build();
    link.deserializeFields(in, version);
    return link;
  }
}
