/*
 * Wraps an InputStream and keeps a running total of the bytes consumed by reads and skips. The
 * caller supplies the source's total length, which reset uses to work out the count again.
 * Available, close, mark and markSupported go straight to the source.
 */
package uk.co.mivotor.utils.file;

import java.io.IOException;
import java.io.InputStream;

public final class CountingInputStream extends InputStream  implements ByteCountable {

  private final InputStream source;
  /**
   * Bytes consumed so far, counting both reads and skips.
   */
  private long count;
  /**
   * Total byte length given by the caller; only reset uses it.
   */
  private long length;

  public CountingInputStream(final InputStream source, long length) {
    count = 0L;
    this.source = source;
    this.length = length;
  }

  @Override
  public final int read() throws IOException {
    int read;
    // read() returns the byte value, so a successful read counts as one byte
    if((read = source.read()) >= 0) {
      count = count + 1;
    }

    return read;
  }

  @Override
  public final int read(byte[] buffer) throws IOException {
    int read;
    // End of stream returns -1 and an empty read returns 0, so neither one changes the count.
    if((read = source.read(buffer)) > 0) {
      count = count + (long) read;
    }

    return read;
  }

  @Override
  public final int read(byte[] buffer, int offset, int len) throws IOException {
    int read;
    if((read = source.read(buffer, offset, len)) > 0) {
      count = count + (long) read;
    }

    return read;
  }

  @Override
  public final long skip(long n) throws IOException {
    long skip;
    // A skip counts only the bytes the source reports as actually skipped, which may be fewer than
    // n.
    if ((skip = source.skip(n)) > 0) {
      count += skip;
    }

    return skip;
  }

  @Override
  public final int available() throws IOException {
    return source.available();
  }

  @Override
  public final void close() throws IOException {
    source.close();
  }

  @Override
  public final synchronized void mark(int readLimit) {
    source.mark(readLimit);
  }

  @Override
  public final synchronized void reset() throws IOException {
    // The count is set to length minus the source's available(), which is read before the rewind;
    // with length 100 and 40 bytes available, the count becomes 60.
    count = length - source.available();
    source.reset();
  }

  @Override
  public final boolean markSupported() {
    return source.markSupported();
  }
}
