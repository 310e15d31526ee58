/*
 * Supplies a MemorySpiderURL from a get that may throw stream-reading exceptions.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;

interface ThrowingSupplier {
  MemorySpiderURL get() throws IOException, ClassNotFoundException;
}
