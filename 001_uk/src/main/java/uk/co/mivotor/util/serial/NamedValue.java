package uk.co.mivotor.util.serial;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import uk.co.mivotor.utils.serialisation.Serialisers;

/** Pair of {@link String}s: The name of the value and the value itself. */
public record NamedValue(String name, String value) {
  /**
   * Writes a version int before the fields so the stream format can change later; read must
   * consume fields in exactly this order.
   */
  public final void write(final ObjectOutputStream out) throws IOException {
    // Version
    out.writeInt(1);

    out.writeUTF(name);
    Serialisers.stringSerialiser().serialise(value, out);
  }

  /**
   * The version is read and discarded, so any version number is accepted and the rest is parsed
   * with the current layout.
   */
  public static NamedValue read(final ObjectInputStream in) throws IOException, ClassNotFoundException {
    // Version
    in.readInt();

    return new NamedValue(in.readUTF(), Serialisers.stringUnserialiser().unserialise(in));
  }
}
