/*
 * Writer that forwards characters to a target while totalling how many have passed through write.
 */
package uk.co.mivotor.utils.file;

import java.io.IOException;
import java.io.Writer;

public final class CountingWriter extends Writer {

  private Writer target;
  private int count;

  public CountingWriter(final Writer target) {
    this.target = target;
    this.count = 0;
  }

  @Override
  public final void close() throws IOException {
    target.close();
  }

  @Override
  public final void flush() throws IOException {
    target.flush();
  }

  @Override
  public final void write(char[] chars, int off, int len) throws IOException {
    // Writer's other write overloads route through this method, so this is the only place the
    // count grows; it grows before the write, so a failing write is still counted. The int total
    // wraps past Integer.MAX_VALUE.
    count += len;
    target.write(chars, off, len);
  }

  public final int getCount() {
    return count;
  }
}
