/*
 * A serializable link of type REL_NEXT_HTTP. serialize writes the superclass fields and then this
 * class's serialVersionUID as a long, and deserializeFields reads them back in the same order,
 * consuming that long, so the two methods must change together.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class RelNextHttpLink extends AbstractGenericLink {

  private static final long serialVersionUID = 1;

  RelNextHttpLink(HttpLinkBuilder2 builder) {
    super(LinkType.REL_NEXT_HTTP, builder);
  }

  @Override
  public void copyFrom(LinkCopyVisitor linkdata) {
    linkdata.visit(this);
  }

  @Override
  public void serialize(ObjectOutputStream out) throws IOException {
    super.serialize(out);
    out.writeLong(serialVersionUID);
  }

  @Override
  protected void deserializeFields(ObjectInputStream in, long version)
      throws IOException, ClassNotFoundException {
    super.deserializeFields(in, version);
    // The version long is read only to keep the stream aligned with serialize; its value is not
    // checked.
    in.readLong();
  }

  /**
   * An empty link is made from a fresh HttpLinkBuilder2 builder, then its fields are overwritten from
   * the stream.
   */
  static RelNextHttpLink readFrom(ObjectInputStream in, long version)
      throws IOException, ClassNotFoundException {
    HttpLinkBuilder2 builder = new HttpLinkBuilder2();
    RelNextHttpLink link = builder.build();
    link.deserializeFields(in, version);
    return link;
  }
}
