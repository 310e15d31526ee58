package uk.co.mivotor.seospider.data;

import java.io.IOException;

/**
 * Same as {@link java.util.function.Supplier} but allowing
 * the possibility of exceptions.
 */
interface ThrowingSupplier {
  /**
   * Lets a single read of an AmpResult throw the same checked exceptions as stream
   * deserialisation.
   */
  AmpResult get() throws IOException, ClassNotFoundException;
}
