package uk.co.mivotor.util.serial;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import uk.co.mivotor.utils.serialisation.Serialisers;

/** Pair of {@link String}s: The name of the value and the value itself. */
public record SerialisedValue(String name, String value) {
  /**
   * Same layout as NamedValue: a version int, the name as modified UTF-8, then the value through
   * the shared string serialiser.
   */
  public final void write(final ObjectOutputStream out) throws IOException {
    // Version
    out.writeInt(1);

    out.writeUTF(name);
    Serialisers.stringSerialiser().serialise(value, out);
  }

  /**
   * Skips the version without checking it, then reads name and value in the order write produced
   * them.
   */
  public static SerialisedValue read(final ObjectInputStream in) throws IOException, ClassNotFoundException {
    // Version
    in.readInt();

    return new SerialisedValue(in.readUTF(), Serialisers.stringUnserialiser().unserialise(in));
  }
}
