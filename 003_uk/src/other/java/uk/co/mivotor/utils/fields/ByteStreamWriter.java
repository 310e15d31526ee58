/*
 * Collects Java-serialised objects in memory: callers write through getObjectStream, then
 * toByteArray returns every byte written so far.
 */
package uk.co.mivotor.utils.fields;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public final class ByteStreamWriter {

  private ByteArrayOutputStream baos = new ByteArrayOutputStream();
  /**
   * Creating the object stream writes its stream header at once, which is why the constructor
   * declares IOException.
   */
  private ObjectOutputStream oos = new ObjectOutputStream(baos);

  public ByteStreamWriter() throws IOException {}

  public final ObjectOutputStream getObjectStream() {
    return this.oos;
  }

  /**
   * Flushing first matters because the object stream buffers data, and unflushed bytes would be
   * missing from the returned array.
   */
  public final byte[] toByteArray() throws IOException {
    this.oos.flush();
    return this.baos.toByteArray();
  }

}
