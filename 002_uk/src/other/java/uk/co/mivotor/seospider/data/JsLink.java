/*
 * Models a JavaScript resource link with no fields beyond its superclass and the JS type.
 * writeData adds only a version long of 1 after the superclass section, and readData consumes that
 * long without using it. read creates an empty instance through id531321837 before filling it from
 * the stream.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** JS resource */
public final class JsLink extends id1986286646 {

  private static final long CURRENT_VERSION = 1L;

  JsLink(id531321837 builder) {
    super(LinkType.JS, builder);
  }

  @Override
  public final void accept(final id1500234459 visitor) {
    visitor.id1986286646(this);
  }

  /**
   * Writes the object to the given {@link ObjectOutputStream}.
   *
   * <p>Order of written properties matters.
   */
  @Override
  public final void writeData(final ObjectOutputStream out) throws IOException {
    super.writeData(out);
    // current version
    out.writeLong(1L);
  }

  @Override
  protected final void readData(ObjectInputStream in, final long objectVersion)
      throws IOException, ClassNotFoundException {
    super.readData(in, objectVersion);
    in.readLong();
  }

  static JsLink read(final ObjectInputStream in, final long objectVersion)
      throws IOException, ClassNotFoundException {
    final JsLink instance = new id531321837().id185793919();
    instance.readData(in, objectVersion);
    return instance;
  }
}
