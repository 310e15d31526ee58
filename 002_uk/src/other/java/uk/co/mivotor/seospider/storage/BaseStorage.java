package uk.co.mivotor.seospider.storage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.function.Consumer;

/**
 * Base storage implementation for shared storage functions.
 *
 */
public abstract class BaseStorage implements KeyedStore {

  private static long version = 1L;

  protected final Sanitizer sanitizer;

  protected BaseStorage(Sanitizer sanitizer) {
    this.sanitizer = sanitizer;
  }

  /**
   * Restores the state from the specified stream.
   *
   * @param in The stream containing the saved state.
   * @param tracker Consumer invoked for each data read from the stream.
   * @param cancellationChecker Method to check if the user has cancelled the restoration task.
   * @throws IOException The state stream contains invalid state.
   * @throws ClassNotFoundException The state stream contains a reference to a class
   *     that cannot be found by the JVM class loader.
   */
  @Override
  public final void readFrom(
      ObjectInputStream in,
      Consumer<uk.co.mivotor.seospider.api.h.id1986286646> tracker,
      uk.co.mivotor.utils.q.id499292051 cancellationChecker)
      throws IOException, ClassNotFoundException {
    // Stored version, not used when reading
    in.readLong();
    // The stream is read in this order: a long version (skipped above), an int count, then a UTF
    // key and an entry state for each entry. A count of zero or less reads no entries.
    final int entries = in.readInt();
    for (int i = 0; i < entries; ++i) {
      String key = in.readUTF();
      uk.co.mivotor.seospider.api.h.id1986286646 state =
          new uk.co.mivotor.seospider.api.h.id1986286646(sanitizer);
      state.id1986286646(in);
      // The tracker sees each entry before it is put. Cancellation is checked only after each
      // entry is stored, so entries read earlier stay in the store.
      tracker.accept(state);
      put(key, state);
      cancellationChecker.check();
    }
  }
}
