/*
 * JS-type link that adds only a version long after its parent's serialized fields.
 * deserializeFields reads and discards that long so the stream stays aligned, and readFrom fills a
 * freshly built instance from the stream.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class JsLinkData extends AbstractGenericLink {

  private static final long VERSION = 1L;

  JsLinkData(HreflangLinkBuilder builder) {
    super(LinkType.JS, builder);
  }

  @Override
  public final void copyFrom(LinkCopyVisitor copier) {
    copier.visit(this);
  }

  @Override
  public final void serialize(ObjectOutputStream out) throws IOException {
    super.serialize(out);
    out.writeLong(VERSION);
  }

  @Override
  protected final void deserializeFields(ObjectInputStream in, long version)
      throws IOException, ClassNotFoundException {
    super.deserializeFields(in, version);
    in.readLong();
  }

  static JsLinkData readFrom(ObjectInputStream in, long version)
      throws IOException, ClassNotFoundException {
    // Builds an empty link first, then overwrites its fields in stream order.
    JsLinkData link = new HreflangLinkBuilder().buildJsLinkData();
    link.deserializeFields(in, version);
    return link;
  }

}
